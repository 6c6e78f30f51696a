/*
 * Shows meditation entries as a single-column list of class cells. onCreateView checks that the
 * host activity implements OnDirectedMeditationListener, installs a DirectedMeditationPresenter
 * and asks it for meditations. setMeditations, from the view interface, stops the progress
 * indicator, builds a fresh adapter over the list, and hands scroll callbacks for both the list
 * and the scroll view to the host. Tapping a cell passes the chosen item and the whole list to
 * DrawerMenu.navigateToPrototype. onResume rebinds the cached list and scrolls back to the top.
 */
package com.ralsanex.qiclubnew.Presentation.Meditation.DirectedMeditation.Implementations

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager

import com.ralsanex.qiclubnew.Models.CustomClass
import com.ralsanex.qiclubnew.Presentation.Base.BaseActivity
import com.ralsanex.qiclubnew.Presentation.Base.BaseFragment
import com.ralsanex.qiclubnew.Presentation.DrawerMenu.DrawerMenu
import com.ralsanex.qiclubnew.Presentation.Exercise.Class.Implementations.ClassCellAdapter
import com.ralsanex.qiclubnew.Presentation.Meditation.DirectedMeditation.Interfaces.IDirectedMeditationPresenter
import com.ralsanex.qiclubnew.Presentation.Meditation.DirectedMeditation.Interfaces.IDirectedMeditationView
import com.ralsanex.qiclubnew.R
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView

import java.util.ArrayList

class DirectedMeditationFragment : BaseFragment(), IDirectedMeditationView {

    /**
     * Set as a side effect of getContext.
     */
    private var mListener: OnDirectedMeditationListener? = null

    internal var activity: BaseActivity? = null
    internal var adapter: ClassCellAdapter? = null
    /**
     * Cached so that onResume can rebuild the adapter without asking the presenter again.
     */
    internal var listClass = ArrayList<CustomClass>()

    /**
     * The cast succeeds once setPresenter in onCreateView has installed a presenter that
     * implements IDirectedMeditationPresenter.
     */
    fun getDirectedMeditationPresenter(): IDirectedMeditationPresenter {
        return super.presenter as IDirectedMeditationPresenter
    }

    // Registers the hosting activity as listener and returns it as the context
    override fun getContext(): Context? {
        val activity: FragmentActivity? = getActivity()
        if (activity is OnDirectedMeditationListener) {
            mListener = activity
        } else {
            // If the fragment has no activity, activity!! throws a NullPointerException before
            // this message is built.
            throw RuntimeException(activity!!.toString() + " must implement OnDirectedMeditationListener")
        }
        return activity
    }

    override fun onResume() {
        super.onResume()
        // An empty cache is skipped, so nothing is rebound before the first setMeditations call
        // has stored data.
        if (listClass.size > 0) {
            this.setMeditations(listClass)
        }

        //Volte para a posição inicial
        requireView().findViewById<ObservableScrollView>(R.id.scroll_view).scrollY = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_directedmeditation, container, false)

        // Called only for the listener check and assignment; its return value is dropped.
        getContext()
        activity = getActivity() as BaseActivity?
        setPresenter(DirectedMeditationPresenter(this))
        getDirectedMeditationPresenter().getMeditations()

        return view
    }

    override fun setMeditations(customClasses: ArrayList<CustomClass>) {
        closeProgress()
        listClass = customClasses
        // context!! throws if the fragment is detached when results arrive.
        adapter = ClassCellAdapter(context!!, listClass, "meditation")
        requireView().findViewById<ObservableRecyclerView>(R.id.rv_class).adapter = adapter
        // A span count of 1 gives one cell per row.
        requireView().findViewById<ObservableRecyclerView>(R.id.rv_class).layoutManager = GridLayoutManager(context, 1)
        requireView().findViewById<ObservableRecyclerView>(R.id.rv_class).setScrollViewCallbacks(activity)

        requireView().findViewById<ObservableScrollView>(R.id.scroll_view).setScrollViewCallbacks(activity)

        if (adapter != null) {
            adapter!!.setOnClickListener(View.OnClickListener { v ->
                val recyclerView = requireView().findViewById<ObservableRecyclerView>(R.id.rv_class)
                // The position indexes listClass directly, which works because the adapter was
                // built from that same list.
                val itemPosition = recyclerView.getChildAdapterPosition(v)

                (activity as DrawerMenu).navigateToPrototype(false, false, false, true, listClass[itemPosition], listClass)
            })
        }
    }

    /**
     * Has no members and serves only as the type that getContext requires the host activity to
     * implement.
     */
    interface OnDirectedMeditationListener
}
