/*
 * Shows a spinner of categories and, below it, a list of classes for the chosen category. onCreate
 * builds the presenter and asks for the categories before any view exists, so setCategories may
 * run either before or after the layout is inflated. onResume covers the first case and
 * setCategories the second. Both paths go through setAdapter, which fills the spinner and attaches
 * the selection listener. A selection asks the presenter for that category's classes, which arrive
 * in setMusicClass. A tap on a class row is passed to the host DrawerMenu. posSelected carries the
 * chosen index across view recreation.
 */
package com.ralsanex.qiclubnew.Presentation.TherapeuticMusic.MusicTherapeutic.Implementations

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralsanex.qiclubnew.Models.CategoryClass
import com.ralsanex.qiclubnew.Models.CustomClass
import com.ralsanex.qiclubnew.Presentation.Base.BaseActivity
import com.ralsanex.qiclubnew.Presentation.Base.BaseFragment
import com.ralsanex.qiclubnew.Presentation.DrawerMenu.DrawerMenu
import com.ralsanex.qiclubnew.Presentation.Exercise.Class.Implementations.ClassCellAdapter
import com.ralsanex.qiclubnew.Presentation.Register.Implementations.MySpinnerAdapter
import com.ralsanex.qiclubnew.Presentation.TherapeuticMusic.MusicTherapeutic.Interfaces.IMusicTherapeuticPresenter
import com.ralsanex.qiclubnew.Presentation.TherapeuticMusic.MusicTherapeutic.Interfaces.IMusicTherapeuticView
import com.ralsanex.qiclubnew.R
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView

class MusicTherapeuticFragment : BaseFragment(), IMusicTherapeuticView {

    /**
     * Set in onCreate from the host activity; the row click later casts it to DrawerMenu, so any
     * other host makes that click fail.
     */
    internal var activity: BaseActivity? = null
    internal var adapter: ClassCellAdapter? = null
    private var adapterSpinner: MySpinnerAdapter? = null
    /**
     * Index into listCategory; it is valid there because the spinner items are built from that
     * list in the same order.
     */
    private var posSelected: Int = 0
    /**
     * Backs the class adapter and the click lookup; each setMusicClass call replaces it.
     */
    private var listClass: ArrayList<CustomClass> = ArrayList()

    /**
     * Empty until setCategories runs; onResume relies on its size to tell whether categories have
     * arrived yet.
     */
    internal var listCategory: ArrayList<CategoryClass> = ArrayList()

    override val presenter: IMusicTherapeuticPresenter
        get() = super.presenter as IMusicTherapeuticPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.activity = this.getActivity() as BaseActivity?
        setPresenter(MusicTherapeuticPresenter(this))
        // Runs before onCreateView, so the answer cannot assume a view exists.
        presenter.getCategories()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_musictherapeutic, container, false)
    }

    override fun onResume() {
        super.onResume()

        // Also rebinds on every later resume, which reattaches the listener and restores
        // posSelected on the new view.
        if (listCategory.size > 0)
            setAdapter()

    }

    override fun setCategories(listCategory: ArrayList<CategoryClass>) {
        this.listCategory = listCategory
        // A screen left before the answer binds the kept categories when its view resumes.
        if (view != null) setAdapter()
    }

    override fun setMusicClass(listMusicClass: ArrayList<CustomClass>) {
        // A screen left before the answer has nothing to show it in.
        if (view == null) return
        closeProgress()

        this.listClass = listMusicClass

        // Built from the list just stored, so row positions match listClass indices.
        adapter = ClassCellAdapter(context!!, listClass, "meditation")

        // Set on each call because the view may have been recreated since the last result.
        view!!.findViewById<ObservableRecyclerView>(R.id.rv_class)!!.layoutManager = LinearLayoutManager(requireActivity())

        view!!.findViewById<ObservableRecyclerView>(R.id.rv_class)!!.setAdapter(adapter)

        if (adapter != null) {

            adapter!!.setOnClickListener(View.OnClickListener {
                // The clicked row's adapter position is its index in listClass; the whole list is
                // passed along with the chosen class.
                val pos = view!!.findViewById<ObservableRecyclerView>(R.id.rv_class)!!.getChildAdapterPosition(it)

                (activity as DrawerMenu).navigateToPrototype(false, false, false, true, listClass[pos], listClass)
            })

        }
    }

    /**
     * The listener is attached after the adapter is set. A Spinner also reports its initial
     * selection, so each bind loads classes for the current category without a tap.
     */
    private fun setOnItemSelected() {
        val spinner = view!!.findViewById<Spinner>(R.id.sp_category)!!
        spinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, l: Long) {
                posSelected = position

                // Example: with categories [A, B, C], picking the third item stores 2 and requests
                // classes for C's id.
                presenter.getClassByCat(listCategory[posSelected].id)

            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {}
        })
    }

    /**
     * Names are copied in listCategory order, so spinner position equals list index.
     */
    private fun setAdapter() {
        val list = ArrayList<String>(listCategory.size)
        for (cc in listCategory) {
            list.add(cc.name)
        }
        adapterSpinner = MySpinnerAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, list)
        view!!.findViewById<Spinner>(R.id.sp_category)!!.adapter = adapterSpinner
        setOnItemSelected()

        // Position 0 is already the spinner's default, so only a non-zero earlier choice needs
        // restoring.
        if (posSelected != 0)
            view!!.findViewById<Spinner>(R.id.sp_category)!!.setSelection(posSelected)

        closeProgress()

    }

}
