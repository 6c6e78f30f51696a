/*
 * Shows the challenge classes in a one-column list and opens the one the user taps. Each resume
 * requests GET_CHALLENGES, maps every returned Library into a CustomClass kept in listClass, and
 * rebuilds the list through setClasses. A tap requests GET_LIBRARY_ID for that class, copies the
 * returned performance details onto the same CustomClass object, and hands it to the hosting
 * DrawerMenu. listClass and position are shared by both response callbacks and setClasses, which
 * needs the fragment's view to exist because it dereferences view!!.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.Class.Implementations

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

import com.ralsanex.qiclubnew.Models.CustomClass
import com.ralsanex.qiclubnew.Presentation.Base.BaseFragment
import com.ralsanex.qiclubnew.Presentation.DrawerMenu.DrawerMenu
import com.ralsanex.qiclubnew.Presentation.Exercise.Bookshop.Implementations.RequestLibraryId
import com.ralsanex.qiclubnew.Presentation.Exercise.Bookshop.Implementations.ResponseLibrary
import com.ralsanex.qiclubnew.Presentation.Exercise.Bookshop.Implementations.ResponseLibraryId
import com.ralsanex.qiclubnew.R
import com.ralsanex.qiclubnew.Repositories.NewConnection.ResultService
import com.ralsanex.qiclubnew.Utils.Constants.RepositoriesTags
import com.ralsanex.qiclubnew.Utils.closeProgress
import com.ralsanex.qiclubnew.Utils.getObject
import com.ralsanex.qiclubnew.Utils.getResponse
import com.ralsanex.qiclubnew.Utils.requestService
import kotlinx.android.synthetic.main.fragment_challenge.view.*

import java.util.ArrayList

class ChallengeFragment : BaseFragment() {

    /**
     * Adapter of list classes.
     */
    internal var adapter: ClassCellAdapter? = null

    /**
     * List of classes.
     */
    var listClass = ArrayList<CustomClass>()

    /**
     * Position of class selected
     */
    var position = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_challenge, container, false)
    }

    /**
     * Runs on every resume, so coming back to this screen fetches the list again and rebuilds it.
     */
    override fun onResume() {
        super.onResume()
        requestService(null, RepositoriesTags.GET_CHALLENGES, false, resultService = object : ResultService {
            override fun onDataReturn(result: Any?, tag: RepositoriesTags) {
                val responseModel = result?.getResponse()
                // Parses only when the result, its response and that response's result are all
                // non-null; otherwise parsed is null, the safe cast below skips the update, and
                // the current list stays as it was.
                val parsed = if (result == null || responseModel == null || responseModel.result == null) null else responseModel.result!!.getObject(ResponseLibrary::class.java)
                (parsed as? ResponseLibrary)?.let {
                    // Cleared first so a repeated resume replaces the entries instead of appending
                    // duplicates.
                    listClass.clear()
                    it.qiformances.mapTo(listClass) {
                        CustomClass().apply {
                            qiformance_id = it.id.toInt()
                            // Removes every ".m3u8" occurrence, e.g. "intro.m3u8" becomes "intro".
                            m3u8 = it.m3u8.replace(".m3u8", "")
                            name = it.title
                            description = it.description
                            thumb = it.thumb
                            duration = it.time.toInt()
                        }
                    }
                    // Builds a fresh adapter over the refilled list each time.
                    setClasses()
                }
            }

            override fun onFailedResponse(result: Any?, tag: RepositoriesTags) {

            }
        })
    }

    /**
     * Set UI of new classes.
     */
    fun setClasses() {
        // requireContext() throws if the fragment is detached and view!! throws if the view is
        // gone when a response arrives; the catch below only prints the error.
        try {
            adapter = ClassCellAdapter(requireContext(), listClass, "Exercise").also {
                view!!.rv_challenge.adapter = it
                // A span count of 1 gives a single column.
                view!!.rv_challenge.layoutManager = GridLayoutManager(context, 1)
                // The click handler reads the cell's adapter position from the clicked view.
                it.setOnClickListener(View.OnClickListener {
                    // Kept in a field because setClasses() scrolls back to it; the response
                    // callback fills and opens the class tapped here.
                    position = view!!.rv_challenge.getChildAdapterPosition(it!!)
                    // Keeps a reference to the tapped object, so the later response fills that
                    // object even if listClass has been cleared and refilled in the meantime.
                    val tapped = listClass[position]
                    // qiformance_id!! throws if the id is null; entries mapped in onResume always
                    // have it set.
                    requestService(RequestLibraryId(tapped.qiformance_id!!), RepositoriesTags.GET_LIBRARY_ID, resultService = object : ResultService {
                        override fun onDataReturn(result: Any?, tag: RepositoriesTags) {
                            val responseModel = result?.getResponse()
                            val parsed = if (result == null || responseModel == null || responseModel.result == null) null else responseModel.result!!.getObject(ResponseLibraryId::class.java)
                            (parsed as? ResponseLibraryId)?.qiformance?.let {
                                // Changes the object in place, so the matching entry in listClass
                                // also keeps these details.
                                tapped.also {cc: CustomClass ->
                                    cc.facebook_uri = it.facebook_uri
                                    cc.workout_id = it.id.toInt()
                                    cc.calories = it.calories.toInt()
                                    cc.instructor_image = it.instructor_image
                                    cc.instructor_first_name = it.instructor_first_name
                                    cc.instructor_last_name = it.instructor_last_name
                                    cc.instructor_title = it.instructor_title
                                    // A screen left before the answer has no activity to open it in.
                                    (activity as? DrawerMenu)?.navigateToPrototype(false, true, false, false, cc)
                                }
                            }
                        }

                        override fun onFailedResponse(result: Any?, tag: RepositoriesTags) {

                        }
                    })
                })
                // Runs after the adapter is attached, on every rebuild, using the last tapped
                // position.
                view!!.rv_challenge.scrollVerticallyToPosition(position)
                // activity may be null here, in which case nothing is closed.
                activity?.closeProgress()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
