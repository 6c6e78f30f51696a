/*
 * Shows a filterable single-column list of library items loaded from a remote service, and opens
 * an item's detail screen when its row is tapped. onResume fetches the full list into listLibrary,
 * and setFilter copies the items that match the current level, style and music filters into
 * listClass. setClasses then binds listClass to a fresh adapter. Two pop-ups set the filters: the
 * style pop-up sets either a style code or a music code and clears the other, and the level pop-up
 * sets a level. After each choice the list is re-filtered and the pop-up is toggled. A row tap
 * fetches that item's details, copies them onto the row's CustomClass and hands it to the drawer
 * activity.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.Bookshop.Implementations

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralsanex.qiclubnew.Models.CustomClass
import com.ralsanex.qiclubnew.Presentation.Base.BaseFragment
import com.ralsanex.qiclubnew.Presentation.DrawerMenu.DrawerMenu
import com.ralsanex.qiclubnew.Presentation.Exercise.Bookshop.Interfaces.IBookshopView
import com.ralsanex.qiclubnew.Presentation.Exercise.Class.Implementations.ClassCellAdapter
import com.ralsanex.qiclubnew.R
import com.ralsanex.qiclubnew.Repositories.NewConnection.ResultService
import com.ralsanex.qiclubnew.Utils.Constants
import com.ralsanex.qiclubnew.Utils.closeProgress
import com.ralsanex.qiclubnew.Utils.getColorResource
import com.ralsanex.qiclubnew.Utils.getObject
import com.ralsanex.qiclubnew.Utils.getResponse
import com.ralsanex.qiclubnew.Utils.requestService

class BookshopFragment : BaseFragment(), IBookshopView {
    interface OnBookshopListener {
    }

    /**
     * Replaced with a new instance on every setClasses call, so a click listener set on an older
     * adapter no longer receives taps.
     */
    internal var adapter: ClassCellAdapter? = null

    /**
     * Rows currently shown. The same list object is handed to each adapter, and setFilter clears
     * and refills it in place. A tapped row's object is later filled with detail fields.
     */
    var listClass: ArrayList<CustomClass> = ArrayList()
    /**
     * Full result of the last GET_LIBRARIES reply. It is replaced, not merged, and stays empty
     * until the first reply arrives.
     */
    private var listLibrary: ArrayList<Library> = ArrayList()

 /**
  * Null means no filter of that kind. The click handlers never leave filterStyle and filterMusic
  * both set, because each one that sets one clears the other.
  */
 private var filterLevel : String? = null
    private var filterStyle : String? = null
    private var filterMusic : String? = null

    /**
     * The option currently painted purple in each pop-up, so the next choice can repaint it gray
     * before highlighting itself.
     */
    private var lastView: TextView? = null
    private var lastButton: Button? = null

    /**
     * Index of the last tapped row. The scroll restore reads it later, not at tap time.
     */
    var position = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_bookshop, container, false)

        //Setup

        view.findViewById<ConstraintLayout>(R.id.layout_style).setOnClickListener{
            // Tapping the style header opens the style pop-up, or closes it if it is already
            // showing.
            onClickStyle()
        }

        // Tapping the level header does the same for the level pop-up.
        view.findViewById<ConstraintLayout>(R.id.layout_level).setOnClickListener{
            onClickLevel()
        }

        // A new view starts with "All" highlighted in both pop-ups.
        lastView = view.findViewById<TextView>(R.id.text_view_all)
        lastButton = view.findViewById<Button>(R.id.bt_view_all)
        // A new view shows "All" in both pop-ups, so the filters start cleared with it, and the
        // scroll restore goes to the tapped row's place in the whole list.
        listClass.getOrNull(position)?.let { tapped -> position = listLibrary.indexOfFirst { it.id.toInt() == tapped.qiformance_id } }
        // Example of the remap above: if listClass row 1 holds qiformance_id 7 and that item is
        // listLibrary[4], position becomes 4. With the filters cleared, the next setFilter puts
        // that item at row 4. If no item has that id, indexOfFirst gives -1. On the first creation
        // both lists are empty, so position stays 0.
        filterLevel = null; filterStyle = null; filterMusic = null

        // Every style and music option follows the same order: gray out the old highlight,
        // highlight this option, set the filter fields, copy the label into the header, re-filter,
        // then toggle the pop-up.
        view.findViewById<TextView>(R.id.text_view_st).setOnClickListener{
            if (lastView != null) {
                lastView!!.setTextColor(context!!.getColorResource(R.color.gray_text))
            }
            view.findViewById<TextView>(R.id.text_view_st)?.setTextColor(context!!.getColorResource(R.color.purple))
            lastView = view.findViewById<TextView>(R.id.text_view_st)
            // Clearing filterMusic keeps style and music exclusive, which is what setFilter's case
            // order relies on.
            filterStyle = "St"
            filterMusic = null


            view.findViewById<TextView>(R.id.text_view_program).text = view.findViewById<TextView>(R.id.text_view_st).text

            setFilter()
            // Called after setFilter. Because the pop-up is showing while its option is tapped,
            // this toggle closes it.
            onClickStyle()
        }

        // Same pattern as above with the style code "Co".
        view.findViewById<TextView>(R.id.text_view_co).setOnClickListener{
            if (lastView != null) {
                lastView!!.setTextColor(context!!.getColorResource(R.color.gray_text))
            }
            view.findViewById<TextView>(R.id.text_view_co)?.setTextColor(context!!.getColorResource(R.color.purple))
            lastView = view.findViewById<TextView>(R.id.text_view_co)
            filterMusic = null
            filterStyle = "Co"

            view.findViewById<TextView>(R.id.text_view_program).text = view.findViewById<TextView>(R.id.text_view_co).text

            setFilter()
            onClickStyle()
        }

        view.findViewById<TextView>(R.id.text_view_qc).setOnClickListener{
            if (lastView != null) {
                lastView!!.setTextColor(context!!.getColorResource(R.color.gray_text))
            }
            view.findViewById<TextView>(R.id.text_view_qc)?.setTextColor(context!!.getColorResource(R.color.purple))
            lastView = view.findViewById<TextView>(R.id.text_view_qc)
            filterMusic = null
            filterStyle = "Qc"

            view.findViewById<TextView>(R.id.text_view_program).text = view.findViewById<TextView>(R.id.text_view_qc).text

            setFilter()
            onClickStyle()
        }

        view.findViewById<TextView>(R.id.text_view_as).setOnClickListener{
            if (lastView != null) {
                lastView!!.setTextColor(context!!.getColorResource(R.color.gray_text))
            }
            view.findViewById<TextView>(R.id.text_view_as)?.setTextColor(context!!.getColorResource(R.color.purple))
            lastView = view.findViewById<TextView>(R.id.text_view_as)
            filterMusic = null
            filterStyle = "As"

            view.findViewById<TextView>(R.id.text_view_program).text = view.findViewById<TextView>(R.id.text_view_as).text

            setFilter()
            onClickStyle()
        }

        view.findViewById<TextView>(R.id.text_view_ss).setOnClickListener{
            if (lastView != null) {
                lastView!!.setTextColor(context!!.getColorResource(R.color.gray_text))
            }
            view.findViewById<TextView>(R.id.text_view_ss)?.setTextColor(context!!.getColorResource(R.color.purple))
            lastView = view.findViewById<TextView>(R.id.text_view_ss)
            filterMusic = null
            filterStyle = "Ss"

            view.findViewById<TextView>(R.id.text_view_program).text = view.findViewById<TextView>(R.id.text_view_ss).text

            setFilter()
            onClickStyle()
        }

        view.findViewById<TextView>(R.id.text_view_py).setOnClickListener{
            if (lastView != null) {
                lastView!!.setTextColor(context!!.getColorResource(R.color.gray_text))
            }
            view.findViewById<TextView>(R.id.text_view_py)?.setTextColor(context!!.getColorResource(R.color.purple))
            lastView = view.findViewById<TextView>(R.id.text_view_py)
            filterMusic = null
            filterStyle = "Py"

            view.findViewById<TextView>(R.id.text_view_program).text = view.findViewById<TextView>(R.id.text_view_py).text

            setFilter()
            onClickStyle()
        }

        view.findViewById<TextView>(R.id.text_view_in).setOnClickListener{
            if (lastView != null) {
                lastView!!.setTextColor(context!!.getColorResource(R.color.gray_text))
            }
            view.findViewById<TextView>(R.id.text_view_in)?.setTextColor(context!!.getColorResource(R.color.purple))
            lastView = view.findViewById<TextView>(R.id.text_view_in)
            filterMusic = null
            filterStyle = "In"

            view.findViewById<TextView>(R.id.text_view_program).text = view.findViewById<TextView>(R.id.text_view_in).text

            setFilter()
            onClickStyle()
        }

        // Music options set filterMusic and clear filterStyle. setFilter matches filterMusic
        // against each item's style field, not its type field.
        view.findViewById<TextView>(R.id.text_view_pop).setOnClickListener{
            if (lastView != null) {
                lastView!!.setTextColor(context!!.getColorResource(R.color.gray_text))
            }
            view.findViewById<TextView>(R.id.text_view_pop)?.setTextColor(context!!.getColorResource(R.color.purple))
            lastView = view.findViewById<TextView>(R.id.text_view_pop)
            filterStyle = null
            filterMusic = "3"

            view.findViewById<TextView>(R.id.text_view_program).text = view.findViewById<TextView>(R.id.text_view_pop).text

            setFilter()
            onClickStyle()
        }

        view.findViewById<TextView>(R.id.text_view_latin).setOnClickListener{
            if (lastView != null) {
                lastView!!.setTextColor(context!!.getColorResource(R.color.gray_text))
            }
            view.findViewById<TextView>(R.id.text_view_latin)?.setTextColor(context!!.getColorResource(R.color.purple))
            lastView = view.findViewById<TextView>(R.id.text_view_latin)
            filterStyle = null
            filterMusic = "1"

            view.findViewById<TextView>(R.id.text_view_program).text = view.findViewById<TextView>(R.id.text_view_latin).text

            setFilter()
            onClickStyle()
        }

        view.findViewById<TextView>(R.id.text_view_etnic).setOnClickListener{
            if (lastView != null) {
                lastView!!.setTextColor(context!!.getColorResource(R.color.gray_text))
            }
            view.findViewById<TextView>(R.id.text_view_etnic)?.setTextColor(context!!.getColorResource(R.color.purple))
            lastView = view.findViewById<TextView>(R.id.text_view_etnic)
            filterStyle = null
            filterMusic = "2"

            view.findViewById<TextView>(R.id.text_view_program).text = view.findViewById<TextView>(R.id.text_view_etnic).text

            setFilter()
            onClickStyle()
        }

        // "All" clears both style and music but leaves filterLevel as it is, so a chosen level
        // still applies.
        view.findViewById<TextView>(R.id.text_view_all).setOnClickListener{
            if (lastView != null) {
                lastView!!.setTextColor(context!!.getColorResource(R.color.gray_text))
            }
            view.findViewById<TextView>(R.id.text_view_all)?.setTextColor(context!!.getColorResource(R.color.purple))
            lastView = view.findViewById<TextView>(R.id.text_view_all)
            filterMusic = null
            filterStyle = null

            view.findViewById<TextView>(R.id.text_view_program).text = view.findViewById<TextView>(R.id.text_view_all).text

            setFilter()
            onClickStyle()
        }

        //levels
        view.findViewById<Button>(R.id.bt_lvl_1).setOnClickListener{
            // Level options follow the same pattern with lastButton and the level pop-up. The
            // level is kept independently, so it combines with a style or music choice.
            if (lastButton != null) {
                lastButton!!.setTextColor(context!!.getColorResource(R.color.gray_text))
            }
            view.findViewById<Button>(R.id.bt_lvl_1)?.setTextColor(context!!.getColorResource(R.color.purple))
            lastButton = view.findViewById<Button>(R.id.bt_lvl_1)
            // Compared as a string with each item's level, so an item whose level is "01" would
            // not match "1".
            filterLevel = "1"

            view.findViewById<TextView>(R.id.text_view_level).text = view.findViewById<Button>(R.id.bt_lvl_1).text

            setFilter()
            onClickLevel()
        }

        view.findViewById<Button>(R.id.bt_lvl_2).setOnClickListener{
            if (lastButton != null) {
                lastButton!!.setTextColor(context!!.getColorResource(R.color.gray_text))
            }
            view.findViewById<Button>(R.id.bt_lvl_2)?.setTextColor(context!!.getColorResource(R.color.purple))
            lastButton = view.findViewById<Button>(R.id.bt_lvl_2)
            filterLevel = "2"

            view.findViewById<TextView>(R.id.text_view_level).text = view.findViewById<Button>(R.id.bt_lvl_2).text

            setFilter()
            onClickLevel()
        }

        view.findViewById<Button>(R.id.bt_view_all).setOnClickListener{
            if (lastButton != null) {
                lastButton!!.setTextColor(context!!.getColorResource(R.color.gray_text))
            }
            view.findViewById<Button>(R.id.bt_view_all)?.setTextColor(context!!.getColorResource(R.color.purple))
            lastButton = view.findViewById<Button>(R.id.bt_view_all)
            // Clears only the level, keeping any style or music choice.
            filterLevel = null

            view.findViewById<TextView>(R.id.text_view_level).text = view.findViewById<Button>(R.id.bt_view_all).text

            setFilter()
            onClickLevel()
        }

        return view
    }

    /**
     * Reloads the list on every resume, so coming back to the screen refreshes it with the filters
     * currently held in the fields.
     */
    override fun onResume() {
        super.onResume()

        requestService(null, Constants.RepositoriesTags.GET_LIBRARIES, resultService = object: ResultService{
            override fun onDataReturn(`object`: Any?, tag: Constants.RepositoriesTags) {
                // If the payload, its response or its result is null, nothing below runs and the
                // list already shown stays unchanged.
                val body = `object`?.let { it.getResponse() }?.result
                // The safe cast yields null when getObject returns some other type, which skips
                // the update in the same way.
                val responseLibrary: ResponseLibrary? = body?.let { it.getObject(ResponseLibrary::class.java) } as? ResponseLibrary

                responseLibrary?.apply{
                    // setFilter rebuilds the list from every item with the chosen filters, which
                    // a screen resumed with its pop-ups kept still shows.
                    listLibrary = qiformances
                    setFilter()
                }
            }

            // A failed request is ignored, leaving the previous list and filters on screen.
            override fun onFailedResponse(`object`: Any?, tag: Constants.RepositoriesTags) {}
        })
    }

    /**
     * Rebuilds listClass from listLibrary by checking six filter cases in order: no filter, level
     * only, style only, level plus style, music with no level, and level plus music. Whatever the
     * result, it ends by calling setClasses, so an empty match still rebinds an empty list.
     */
    private fun setFilter(){
        listClass.clear()
        // Unfiltered case: every item is copied in listLibrary order, which is why an index into
        // listLibrary equals a row index here.
        if (filterLevel == null && filterStyle == null && filterMusic == null){
            for(lib in listLibrary){
                listClass.add(CustomClass().apply {
                    qiformance_id = lib.id.toInt()
                    // Strips every ".m3u8" from the stream name, e.g. "flow.m3u8" becomes "flow".
                    m3u8 = lib.m3u8.replace(".m3u8", "")
                    // A missing, empty or "0" level shows only the title. Otherwise the level word
                    // and number are appended, e.g. title "Flow" with level "2" becomes "Flow",
                    // the level string, then "2", separated by spaces.
                    name = if(lib.level.isNullOrEmpty() || lib.level == "0"){
                        lib.title
                    } else {
                        lib.title + " " + resources.getString(R.string.level) + " " +  lib.level
                    }
                    description = lib.description
                    thumb = lib.thumb
                    duration = lib.time.toInt()
                })
            }
        } else {
            // Level only: keeps items whose level equals filterLevel.
            if (filterLevel != null && filterStyle == null && filterMusic == null){
                val filterList = ArrayList<Library>()
                for (lib in listLibrary){
                    if (lib.level == filterLevel){
                        filterList.add(lib)
                    }
                }

                for(lib in filterList){
                    listClass.add(CustomClass().apply {
                        qiformance_id = lib.id.toInt()
                        m3u8 = lib.m3u8.replace(".m3u8", "")
                        name = if(lib.level.isNullOrEmpty() || lib.level == "0"){
                            lib.title
                        } else {
                            lib.title + " " + resources.getString(R.string.level) + " " +  lib.level
                        }
                        description = lib.description
                        thumb = lib.thumb
                        duration = lib.time.toInt()
                    })
                }

            } else{
                // Style only: the style code is matched against each item's type field.
                if (filterStyle != null && filterLevel == null && filterMusic == null){
                    val filterList = ArrayList<Library>()
                    for (lib in listLibrary){
                        if (lib.type == filterStyle){
                            filterList.add(lib)
                        }
                    }

                    for(lib in filterList){
                        listClass.add(CustomClass().apply {
                            qiformance_id = lib.id.toInt()
                            m3u8 = lib.m3u8.replace(".m3u8", "")
                            name = if(lib.level.isNullOrEmpty() || lib.level == "0"){
                                lib.title
                            } else {
                                lib.title + " " + resources.getString(R.string.level) + " " +  lib.level
                            }
                            description = lib.description
                            thumb = lib.thumb
                            duration = lib.time.toInt()
                        })
                    }

                }   else{
                    // Level plus style: both the type and the level must match.
                    if (filterLevel != null && filterStyle != null && filterMusic == null){
                        val filterList = ArrayList<Library>()
                        for (lib in listLibrary){
                            if (lib.type == filterStyle && lib.level == filterLevel){
                                filterList.add(lib)
                            }
                        }

                        for(lib in filterList){
                            listClass.add(CustomClass().apply {
                                qiformance_id = lib.id.toInt()
                                m3u8 = lib.m3u8.replace(".m3u8", "")
                                name = if(lib.level.isNullOrEmpty() || lib.level == "0"){
                                    lib.title
                                } else {
                                    lib.title + " " + resources.getString(R.string.level) + " " +  lib.level
                                }
                                description = lib.description
                                thumb = lib.thumb
                                duration = lib.time.toInt()
                            })
                        }

                    } else{
                        // Music with no level: matches the item's style field. filterStyle is not
                        // checked here, since the handlers clear it whenever music is set.
                        if (filterLevel == null && filterMusic != null){
                            val filterList = ArrayList<Library>()
                            for (lib in listLibrary){
                                if (lib.style == filterMusic){
                                    filterList.add(lib)
                                }
                            }

                            for(lib in filterList){
                                listClass.add(CustomClass().apply {
                                    qiformance_id = lib.id.toInt()
                                    m3u8 = lib.m3u8.replace(".m3u8", "")
                                    name = if(lib.level.isNullOrEmpty() || lib.level == "0"){
                                        lib.title
                                    } else {
                                        lib.title + " " + resources.getString(R.string.level) + " " +  lib.level
                                    }
                                    description = lib.description
                                    thumb = lib.thumb
                                    duration = lib.time.toInt()
                                })
                            }

                        } else{
                            // Level plus music: both the style field and the level must match.
                            if (filterLevel != null && filterMusic != null){
                                val filterList = ArrayList<Library>()
                                for (lib in listLibrary){
                                    if (lib.style == filterMusic && lib.level == filterLevel){
                                        filterList.add(lib)
                                    }
                                }

                                for(lib in filterList){
                                    listClass.add(CustomClass().apply {
                                        qiformance_id = lib.id.toInt()
                                        m3u8 = lib.m3u8.replace(".m3u8", "")
                                        name = if(lib.level.isNullOrEmpty() || lib.level == "0"){
                                            lib.title
                                        } else {
                                            lib.title + " " + resources.getString(R.string.level) + " " +  lib.level
                                        }
                                        description = lib.description
                                        thumb = lib.thumb
                                        duration = lib.time.toInt()
                                    })
                                }

                            }
                        }
                    }

                }
            }
        }

        // Runs for every case, including an empty result, so the screen never keeps showing rows
        // from an earlier filter.
        setClasses()
    }

    /**
     * Binds listClass to a new adapter in a one-column grid, wires row taps to the detail request,
     * scrolls to position and closes the progress indicator. It is called from setFilter after
     * each rebuild.
     */
    fun setClasses() {
        try {
                // A fresh adapter is created each time, but it wraps the same listClass object
                // that setFilter refills.
                adapter = ClassCellAdapter(context!!, listClass, "Exercise")
                view!!.findViewById<RecyclerView>(R.id.rv_bookshop).adapter = adapter
                // A span count of 1 lays the rows out as a single column.
                view!!.findViewById<RecyclerView>(R.id.rv_bookshop).layoutManager =
                    GridLayoutManager(context, 1)

                // The listener runs later, on a tap, so exceptions thrown inside it are not caught
                // by the surrounding try.
                adapter!!.setOnClickListener {
                    // Position comes from the tapped child view and is stored in the field for the
                    // scroll restore; the callback below fills and opens the item tapped here.
                    position = view!!.findViewById<RecyclerView>(R.id.rv_bookshop).getChildAdapterPosition(it)
                    // Captured before the request, so the reply fills this exact object even if
                    // setFilter clears listClass in the meantime.
                    val tapped = listClass[position]
                    // qiformance_id is set for every row setFilter builds, so it holds a value for
                    // rows of this list.
                    requestService(RequestLibraryId(tapped.qiformance_id!!), Constants.RepositoriesTags.GET_LIBRARY_ID, resultService = object :
                        ResultService {
                        override fun onDataReturn(`object`: Any?, tag: Constants.RepositoriesTags) {
                            val body = `object`?.let { it.getResponse() }?.result
                            val responseLibraryId: ResponseLibraryId? = body?.let { it.getObject(ResponseLibraryId::class.java) } as? ResponseLibraryId
                            responseLibraryId?.apply {
                                qiformance?.let { qiformance ->
                                    tapped.apply {
                                        facebook_uri = qiformance.facebook_uri
                                        // The detail reply's own id becomes workout_id.
                                        // qiformance_id keeps the library id the row was built
                                        // from.
                                        workout_id = qiformance.id.toInt()
                                        calories = qiformance.calories.toInt()
                                        instructor_image  = qiformance.instructor_image
                                        instructor_first_name = qiformance.instructor_first_name
                                        instructor_last_name = qiformance.instructor_last_name
                                        instructor_title = qiformance.instructor_title
                                    }
                                    // A screen left before the answer has no activity to open it in.
                                    (activity as? DrawerMenu)?.navigateToPrototype(false, true, false, false, tapped)
                                }
                            }
                        }

                        override fun onFailedResponse(`object`: Any?, tag: Constants.RepositoriesTags) {}

                    })
                }

            // Reuses the last stored position. After a re-filter it can point past the end of the
            // shorter list, or at a different item than before.
            view!!.findViewById<RecyclerView>(R.id.rv_bookshop).scrollToPosition(position)
            // Closes the progress indicator once the list is bound.
            activity!!.closeProgress()
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Toggles the style pop-up. Opening it also hides the level pop-up, so opening through these
     * two methods never leaves both showing.
     */
    private fun onClickStyle(){
        if(view!!.findViewById<ConstraintLayout>(R.id.layout_popup_style).visibility == View.GONE) {
            view!!.findViewById<ConstraintLayout>(R.id.layout_popup_style).visibility = View.VISIBLE
            view!!.findViewById<ConstraintLayout>(R.id.layout_popup_level).visibility = View.GONE
        } else{
            view!!.findViewById<ConstraintLayout>(R.id.layout_popup_style).visibility = View.GONE
        }
    }

    /**
     * Mirror of onClickStyle for the level pop-up: opening it hides the style pop-up, and a second
     * call closes it.
     */
    private fun onClickLevel(){
        if(view!!.findViewById<ConstraintLayout>(R.id.layout_popup_level).visibility == View.GONE) {
            view!!.findViewById<ConstraintLayout>(R.id.layout_popup_level).visibility = View.VISIBLE
            view!!.findViewById<ConstraintLayout>(R.id.layout_popup_style).visibility = View.GONE
        } else{
            view!!.findViewById<ConstraintLayout>(R.id.layout_popup_level).visibility = View.GONE
        }
    }
}
