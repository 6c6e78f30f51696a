/*
 * Lists the user's exercise plans and decides what tapping a plan does: open a finish dialog, ask
 * to subscribe, or load the plan's detail screen. Each resume asks RestExercise for the plan list.
 * Results come back through onDataResponse, keyed by repository tag, which either fills the
 * RecyclerView through setPlains or passes a fetched plan to the DrawerMenu activity for
 * navigation. The fields track, plan and position are set when a plan is tapped and read by later
 * dialog and network callbacks, so those callbacks depend on a tap having happened first.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.Plains.Implementations

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager

import com.ralsanex.qiclubnew.R
import com.ralsanex.qiclubnew.Models.ClassModel
import com.ralsanex.qiclubnew.Models.ModelPlanExercise
import com.ralsanex.qiclubnew.Models.Plan
import com.ralsanex.qiclubnew.Models.Track
import com.ralsanex.qiclubnew.Presentation.Base.BaseActivity
import com.ralsanex.qiclubnew.Presentation.Base.BaseFragment
import com.ralsanex.qiclubnew.Presentation.DrawerMenu.DrawerMenu
import com.ralsanex.qiclubnew.Repositories.Production.RestExercise
import com.ralsanex.qiclubnew.Utils.Constants
import com.ralsanex.qiclubnew.Utils.closeProgress
import com.ralsanex.qiclubnew.Utils.showProgress
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView

import org.jetbrains.anko.alert

class PlainsFragment : BaseFragment(), View.OnClickListener {

    private var plains: ArrayList<Plan>? = null
    private var adapter: PlainsCellAdapter? = null
    internal val restExercise by lazy{RestExercise()}
    /**
     * Holds only the tapped plan's id; subscribe, cancel and fetch-by-id requests all use it.
     */
    private var track: Track? = null
    /**
     * Index of the last tapped plan; setPlains scrolls back to it whenever the list is reloaded,
     * such as on returning to this screen.
     */
    private var position: Int = 0
    private var plan: Plan? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_plains, container,false)

        val scrollView = view.findViewById<ObservableScrollView>(R.id.scroll_view)
        scrollView.setScrollViewCallbacks(activity as DrawerMenu)

        view.findViewById<ConstraintLayout>(R.id.layout_plains_of_course).setOnClickListener(this)

        return view
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the list refreshes after returning from other screens; the
        // reply arrives tagged GET_PLAINS_EXERCISE.
        restExercise.getPlains(context!!, this)
    }

    override fun onClick(v: View?) {

        // Only the header layout reacts; it shows the popup panel when it is GONE and hides it in
        // any other state.
        if (v == requireView().findViewById<ConstraintLayout>(R.id.layout_plains_of_course)){
            if (requireView().findViewById<ConstraintLayout>(R.id.layout_popup_plains).visibility == View.GONE){
                requireView().findViewById<ConstraintLayout>(R.id.layout_popup_plains).visibility = View.VISIBLE
            }else{
                requireView().findViewById<ConstraintLayout>(R.id.layout_popup_plains).visibility = View.GONE
            }
        }


    }

    private fun setPlains(planes: ArrayList<Plan>) {
        plains = planes
        adapter = PlainsCellAdapter(context, plains, "Exercise")
        requireView().findViewById<ObservableRecyclerView>(R.id.rv_plains).adapter = adapter
        // A one-column grid, so plans stack as a single vertical list.
        requireView().findViewById<ObservableRecyclerView>(R.id.rv_plains).layoutManager = GridLayoutManager(context, 1)

        requireView().findViewById<ObservableRecyclerView>(R.id.rv_plains).scrollToPosition(position)
        requireView().findViewById<ObservableRecyclerView>(R.id.rv_plains).setScrollViewCallbacks(activity as DrawerMenu)

        adapter?.setOnClickListener(object : View.OnClickListener{

            override fun onClick(v: View?) {

                // The tapped cell's adapter position is used directly as the index into plains.
                position = requireView().findViewById<ObservableRecyclerView>(R.id.rv_plains).getChildAdapterPosition(v!!)
                plan = plains!![position]
                track = Track()
                track?.plan_id = plains!![position].id

                // An active plan whose perc_complete is exactly the text "100%" gets the finish
                // dialog; an inactive plan gets a subscribe confirmation tagged "suscribePlan";
                // any other active plan is fetched by id before navigating.
                if (plan?.plan_active!! && plan?.perc_complete == "100%"){
                    alertEndPlan(track!!)
                }else if (!plan?.plan_active!!){
                    (activity as BaseActivity).showDialogCancel(0, getString(R.string.suscribe_plan), "suscribePlan")
                }else{
                    requireActivity().showProgress()
                    restExercise.getPlainsById(context!!, track!!, this@PlainsFragment)
                }
            }

        })
    }

    /**
     * Handles the confirmation from the "suscribePlan" dialog and reuses the track set by the tap
     * that opened it.
     */
    override fun onDialogOkClick(dialogTag: String) {
        when(dialogTag){
            "suscribePlan" -> {
                showProgress()
                restExercise.suscribePlan(context!!, track!!, this)
            }
        }
    }

    private fun alertEndPlan(track: Track){
        // Filled from the value returned by show(), so the button listener can dismiss the dialog;
        // the listener only runs after a click, by which time the assignment has happened.
        var dialog: DialogInterface? = null



            dialog = requireActivity().alert {
                var view = LayoutInflater.from(ctx).inflate(R.layout.alert_finish_plan, null)

                customView = view

                view.findViewById<Button>(R.id.button_end_plan).setOnClickListener(object : View.OnClickListener{

                    override fun onClick(v: View?) {
                        // The reply, tagged CANCEL_PLAN_EXERCISE, triggers a reload of the plan
                        // list in onDataResponse.
                        restExercise.cancelPlan(requireActivity(), track, this@PlainsFragment)
                        dialog?.dismiss()
                    }

                })

            }.show()


    }

    private fun sendPlanModel(planModel: ModelPlanExercise) {

        closeProgress()

        val drawer = activity as DrawerMenu
        // Relies on plan having been set by the tap that started the fetch.
        drawer.navigateToPlanExercise(planModel, plan!!)
    }

    /**
     * Routes repository replies by tag; tags not handled here go to the base fragment.
     */
    override fun onDataResponse(response: Any?, tag: Constants.RepositoriesTags?) {
        when(tag){
            Constants.RepositoriesTags.GET_PLAINS_EXERCISE -> {
                context!!.closeProgress()
                val classModel = response as ClassModel
                setPlains(classModel.plans!!)
            }
            Constants.RepositoriesTags.GET_PLAN_EXERCISE_BY_ID -> {
                requireActivity().closeProgress()
                sendPlanModel(response as ModelPlanExercise)
            }
            Constants.RepositoriesTags.CANCEL_PLAN_EXERCISE -> {
                restExercise.getPlains(requireActivity(), this)
            }
            Constants.RepositoriesTags.SUSCRIBE_PLAN_EXERCISE -> {
                // After subscribing, fetches the same plan by id so the user goes straight to its
                // detail screen.
                restExercise.getPlainsById(requireActivity(), track!!, this)
            }
            else -> super.onDataResponse(response, tag)
        }
    }

}
