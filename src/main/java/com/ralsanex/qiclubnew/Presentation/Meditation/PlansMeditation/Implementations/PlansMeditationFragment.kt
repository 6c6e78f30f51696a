/*
 * Shows a meditation plans screen as a single-column list, backed by an adapter over the plains
 * list, and links its scrolling to the host activity. onCreateView drives everything. It checks
 * the host through getContext, which also stores the listener, and keeps the host as activity. It
 * then attaches a PlansMeditationPresenter and wires the list, the scroll view, a popup toggle and
 * item clicks. The presenter property is only usable after that setPresenter call, and item clicks
 * depend on the host also being a DrawerMenu.
 */
package com.ralsanex.qiclubnew.Presentation.Meditation.PlansMeditation.Implementations

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager

import com.ralsanex.qiclubnew.Models.Plan
import com.ralsanex.qiclubnew.Presentation.Base.BaseActivity
import com.ralsanex.qiclubnew.Presentation.Base.BaseFragment
import com.ralsanex.qiclubnew.Presentation.DrawerMenu.DrawerMenu
import com.ralsanex.qiclubnew.Presentation.Exercise.Plains.Implementations.PlainsCellAdapter
import com.ralsanex.qiclubnew.Presentation.Meditation.PlansMeditation.Interfaces.IPlansMeditationPresenter
import com.ralsanex.qiclubnew.Presentation.Meditation.PlansMeditation.Interfaces.IPlansMeditationView
import com.ralsanex.qiclubnew.R
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView

class PlansMeditationFragment : BaseFragment(), IPlansMeditationView {
    internal var activity: BaseActivity? = null
    internal var adapter: PlainsCellAdapter? = null
    private var mListener: OnPlansMeditationListener? = null
    /**
     * Starts empty and is handed to the adapter in onCreateView; nothing in this file adds plans
     * to it.
     */
    internal var plains: ArrayList<Plan> = ArrayList()

    /**
     * Casts the base presenter on every read, so it is only usable once onCreateView has set a
     * PlansMeditationPresenter.
     */
    override val presenter: IPlansMeditationPresenter get() {
        return super.presenter as IPlansMeditationPresenter
    }

    // The host activity must implement the listener; it is kept as mListener
    override fun getContext(): Context? {
        val activity = getActivity()
        if (activity is OnPlansMeditationListener) {
            mListener = activity
            return activity
        } else throw RuntimeException(activity!!.toString() +
                " must implement OnPlansMeditationListener")
    }

    interface OnPlansMeditationListener {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_plansmeditation, container, false)
        // Called only for its side effect: it stores mListener, or throws before any view wiring
        // happens.
        getContext()
        // A null activity passes this cast; the cast below also requires the host to be a
        // DrawerMenu.
        activity = getActivity() as BaseActivity?
        setPresenter(PlansMeditationPresenter(this))
        adapter = PlainsCellAdapter(getContext(), plains, "meditation")
        v.findViewById<ObservableRecyclerView>(R.id.rv_plains)!!.adapter = adapter
        // A GridLayoutManager with a span count of 1 lays out one item per row.
        v.findViewById<ObservableRecyclerView>(R.id.rv_plains)!!.layoutManager =
            GridLayoutManager(getContext(), 1)
        v.findViewById<ObservableRecyclerView>(R.id.rv_plains)!!.setScrollViewCallbacks(
            activity
        )
        v.findViewById<ObservableScrollView>(R.id.scroll_view)!!.setScrollViewCallbacks(
            activity
        )
        v.findViewById<ConstraintLayout>(R.id.layout_plains_of_course).setOnClickListener {
            // Only GONE switches the popup to VISIBLE; VISIBLE or INVISIBLE both switch it to
            // GONE, so two clicks bring a hidden popup back to hidden.
            if (v.findViewById<ConstraintLayout>(R.id.layout_popup_plains)!!.visibility == View.GONE)
                v.findViewById<ConstraintLayout>(R.id.layout_popup_plains)!!.visibility =
                    View.VISIBLE
            else
                v.findViewById<ConstraintLayout>(R.id.layout_popup_plains)!!.visibility =
                    View.GONE
        }
        // Every item click takes the same route, and the clicked item is never read.
        adapter?.setOnClickListener {
            (activity as DrawerMenu).navigateToPrototype(true, false, false, true, null)
        }
        return v
    }
}
