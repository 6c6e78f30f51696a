/*
 * Shows exercise classes in a one-column list with a horizontal bar of categories above it, and
 * gets its data from a ClassPresenter. onCreate creates the presenter and asks for all classes and
 * all categories, and the presenter replies through setClasses and setCategories. Choosing a
 * category asks for the classes in that category, or for all classes at index 0. Tapping a class
 * asks for its details, and setClass then moves on to the player screen. The lists and the two
 * selected positions are kept between replies so that onResume can rebuild both bars with the same
 * selection and scroll position.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.Class.Implementations

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralsanex.qiclubnew.Models.CategoryClass
import com.ralsanex.qiclubnew.Models.CustomClass
import com.ralsanex.qiclubnew.Presentation.Base.BaseActivity
import com.ralsanex.qiclubnew.Presentation.Base.BaseFragment
import com.ralsanex.qiclubnew.Presentation.DrawerMenu.DrawerMenu
import com.ralsanex.qiclubnew.Presentation.Exercise.Class.Interfaces.IClassPresenter
import com.ralsanex.qiclubnew.Presentation.Exercise.Class.Interfaces.IClassView
import com.ralsanex.qiclubnew.R
import com.ralsanex.qiclubnew.Utils.RecyclerAdapterDelegate
import com.ralsanex.qiclubnew.Utils.setAdapterItem
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource

class ClassFragment : BaseFragment(), IClassView {

    /**
     * Index of the last tapped class. setClass uses it to find which list item to update, and
     * setClasses uses it to scroll back to that item.
     */
    private var position: Int = 0

    /**
     * Index into listCategory, where 0 is the inserted "view all" entry. It keeps the highlighted
     * category across reloads.
     */
    private var categoryPosition: Int = 0
    private var listClass = ArrayList<CustomClass>()
    private var listCategory = ArrayList<CategoryClass>()
    private var adapter: ClassCellAdapter? = null

    private var activity: BaseActivity? = null

    override val presenter: IClassPresenter get() {
        return super.presenter as IClassPresenter
    }

    override fun onResume() {
        super.onResume()
        // The adapter exists only after setClasses has run once, so a resume before any data has
        // arrived rebuilds nothing.
        if(adapter != null) {
            setClasses(listClass)
            setCategories(listCategory)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.activity = getActivity() as BaseActivity?
        setPresenter(ClassPresenter(this))
        // Both requests go out before the view exists. If a reply arrives before onCreateView,
        // requireView throws and the catch in each setter only prints it.
        presenter.getClassServer()
        presenter.getCategories()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_class, container, false)
    }

    override fun setClasses(listClass: ArrayList<CustomClass>) {
        try {
            this.listClass = listClass
            // Builds a new adapter each time a list arrives, always with the "Exercise" tag, so it
            // uses the exercise layout.
            adapter = ClassCellAdapter(requireContext(), listClass, "Exercise")
            requireView().findViewById<ObservableRecyclerView>(R.id.rv_class).adapter = adapter
            requireView().findViewById<ObservableRecyclerView>(R.id.rv_class).layoutManager = GridLayoutManager(context, 1)
            adapter!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // The clicked row view is turned into its adapter position, and that indexes
                    // the list this adapter was built with.
                    position = requireView().findViewById<ObservableRecyclerView>(R.id.rv_class).getChildAdapterPosition(view!!)
                    presenter.getClassById(listClass[position])
                }
            })
            requireView().findViewById<ObservableRecyclerView>(R.id.rv_class).setScrollViewCallbacks(this.activity as ObservableScrollViewCallbacks?)
            // Returns to the last tapped class, so a reload or a resume keeps the user's place.
            requireView().findViewById<ObservableRecyclerView>(R.id.rv_class).scrollVerticallyToPosition(position)
            activity!!.closeProgress()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setCategories(listCategory: ArrayList<CategoryClass>) {

        try {

            // The first entry is always the "view all" category
            if(listCategory[0].name != getString(R.string.view_all)) {
                // The entry is added only when it is missing, so the same list passed again from
                // onResume does not get a second copy. An empty list makes the index 0 lookup
                // throw, and the catch leaves the bar unbuilt.
                listCategory.add(0, CategoryClass(getString(R.string.view_all)))
            }

            this.listCategory = listCategory

            // Exactly one entry is marked selected. With categoryPosition 2, index 2 becomes true
            // and all others false. An index past the end throws and is caught.
            this.listCategory[categoryPosition].isSelected = true

            this@ClassFragment.listCategory.filterIndexed{ i, _ -> i != categoryPosition }.forEach{
                it.isSelected = false
            }

            requireView().findViewById<RecyclerView>(R.id.recycler_view_category).setAdapterItem(RecyclerView.HORIZONTAL, R.layout.item_category, this.listCategory, object : RecyclerAdapterDelegate {
                override fun <E> onBindViewHolder(itemView: View, element: E, position: Int) {

                    val category = element as CategoryClass

                    itemView.findViewById<TextView>(R.id.text_view_name).text = category.name

                    if(category.isSelected) {
                        itemView.backgroundResource = R.drawable.button_purple
                    }else{
                        itemView.backgroundColor = Color.TRANSPARENT
                    }

                    itemView.setOnClickListener(object: View.OnClickListener {
                        override fun onClick(view: View?) {

                            // Moves the selection to the tapped entry, clears the rest, and
                            // redraws the bar so the purple background follows the tap.
                            categoryPosition = position
                            this@ClassFragment.listCategory[position].isSelected = true
                            this@ClassFragment.listCategory.filterIndexed { i, _ -> i != position}.forEach{
                                it.isSelected = false
                            }

                            requireView().findViewById<RecyclerView>(R.id.recycler_view_category).adapter?.notifyDataSetChanged()

                            // Index 0 is the "view all" entry, which was built only from a name,
                            // so it asks for every class instead of a category id.
                            if (position != 0) {
                                presenter.getClassByCat(this@ClassFragment.listCategory[position].id)
                            } else {
                                presenter.getClassServer()
                            }

                        }

                    })

                }
            }
            )

            requireView().findViewById<RecyclerView>(R.id.recycler_view_category).scrollToPosition(categoryPosition)


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setClass(customClass: CustomClass) {
        closeProgress()
        // The presenter's reply refers to the last tapped class. Only the m3u8 and facebook_uri
        // fields are copied into that list item before it is passed on, and the hosting activity
        // must be a DrawerMenu.
        listClass[position].m3u8 = customClass.m3u8
        listClass[position].facebook_uri = customClass.facebook_uri
        (activity as DrawerMenu).navigateToPrototype(false, true, false, false, listClass[position])
    }
}
