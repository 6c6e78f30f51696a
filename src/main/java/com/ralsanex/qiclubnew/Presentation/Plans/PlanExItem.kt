/*
 * Renders one plan as a list row and turns a tap on it into a server request that depends on the
 * filter the row was built with. bind fills the title, picture, percentage, description, duration
 * and progress bar from the Plan, then installs the click listener. COMPLETE rows ask for
 * confirmation, cancel the plan, reload the fragment's list 2 and remove themselves from the
 * shared adapter. SEARCH rows confirm a subscription and then go through getPlanById, while ACTIVE
 * rows call getPlanById at once. getPlanById fetches the plan's exercise detail and passes it to
 * the drawer menu for navigation.
 */
package com.ralsanex.qiclubnew.Presentation.Plans

import android.app.Activity
import android.text.Html
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.ralsanex.qiclubnew.Models.ModelPlanExercise
import com.ralsanex.qiclubnew.Models.ModelResponse
import com.ralsanex.qiclubnew.Models.Plan
import com.ralsanex.qiclubnew.Models.Track
import com.ralsanex.qiclubnew.Presentation.DrawerMenu.DrawerMenu
import com.ralsanex.qiclubnew.R
import com.ralsanex.qiclubnew.Repositories.NewConnection.ResultService
import com.ralsanex.qiclubnew.Utils.Constants
import com.ralsanex.qiclubnew.Utils.SimpleDelegate
import com.ralsanex.qiclubnew.Utils.dropPicture
import com.ralsanex.qiclubnew.Utils.getObject
import com.ralsanex.qiclubnew.Utils.getResponse
import com.ralsanex.qiclubnew.Utils.launchMain
import com.ralsanex.qiclubnew.Utils.showAlert
import com.ralsanex.qiclubnew.Utils.showAlertCancel
import com.squareup.picasso.Picasso
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder
import ralsanex.qiclub.Repositories.NewConnection.requestService
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Keeps the drawer menu, adapter and fragment so that request callbacks, which run after bind
 * returns, can navigate, drop this row and ask for reloads.
 */
class PlanExItem(val plan: Plan, private val filter: Filter, val drawerMenu: DrawerMenu,
                 val adapter: GroupAdapter<ViewHolder>, val plansFragment: PlansFragment): Item() {
    override fun getLayout(): Int {
        return R.layout.item_list_plain
    }

    override fun bind(viewHolder: ViewHolder, position: Int) {

        val view = viewHolder.itemView

        view.findViewById<TextView>(R.id.tv_title).text = plan.title

        if(plan.image != null){
            // size the image to the screen width, keeping a 736:618 aspect ratio
            val image = view.findViewById<ImageView>(R.id.img_video)
            val lp = image.layoutParams
            val display = DisplayMetrics()
            (view.context as Activity).windowManager.defaultDisplay.getMetrics(display)
            lp.width = display.widthPixels
            // Integer division truncates the height, so a 1080 px wide screen gives 1080 * 618 /
            // 736 = 906 px rather than 906.85.
            lp.height = (lp.width * 618) / 736
            image.layoutParams = lp
            launchMain {
                Picasso.get()
                    .load(plan.image)
                    .into(view.findViewById<ImageView>(R.id.img_video))
            }
        } else launchMain {
            // A recycled row drops the previous plan's picture, after any load queued for it.
            view.findViewById<ImageView>(R.id.img_video).dropPicture()
        }

        view.findViewById<TextView>(R.id.tv_percent).text = plan.perc_complete

        // The description is parsed as HTML markup, and the text view is only updated when the
        // parse gives a result; otherwise it keeps whatever it showed before.
        val text = Html.fromHtml(plan.description)
        if(text != null) view.findViewById<TextView>(R.id.tv_description).text = text

        // The duration gets the localized days suffix, so 30 shows as "30" followed by that
        // string, and the bar's maximum of 100 lets a percentage be used directly as progress.
        if(plan.duration != null){
            view.findViewById<TextView>(R.id.tv_hour).text = "${plan.duration} ${view.context.getString(R.string.days)}"
            val progress = view.findViewById<ProgressBar>(R.id.progressPlan)
            progress.max = 100
        }

        // The bar is shown only for plans with plan_active set. A perc_complete of "45%" has its
        // percent sign stripped and becomes progress 45, and a null one gives 0.
        if(plan.plan_active != null){
            val progress = view.findViewById<ProgressBar>(R.id.progressPlan)
            progress.visibility = View.VISIBLE
            progress.progress = if(plan.perc_complete != null) plan.perc_complete!!.replace("%", "").toInt() else 0
        } else view.findViewById<ProgressBar>(R.id.progressPlan).visibility = View.GONE

        // The circle colour and the white-tinted exercise icon are set on every bind, so every row
        // looks the same whichever plan it last showed.
        view.findViewById<CircleImageView>(R.id.view_circular).setImageResource(R.color.blue_button)
        view.findViewById<ImageView>(R.id.image_circular).apply {
            setImageResource(R.drawable.menu_lat_icon_ejercicio_a)
            setColorFilter(view.context.resources.getColor(R.color.white))
        }

        // Each tap builds a new Track carrying only this plan's id, and that Track is the body of
        // whichever request the filter picks.
        view.setOnClickListener {
            val my_track = Track()
            my_track.plan_id = plan.id
            when(filter){
                Filter.COMPLETE -> {
                    // A confirmed cancel reloads list 2 and then removes this row from the
                    // adapter. Choosing cancel, or a failed response, leaves both the list and the
                    // row unchanged.
                    view.context.showAlertCancel(object : SimpleDelegate{
                        override fun onClickOk() {
                            view.context.requestService(my_track, Constants.RepositoriesTags.CANCEL_PLAN_EXERCISE, false,
                                resultService = object: ResultService{
                                    override fun onDataReturn(result: Any?, tag: Constants.RepositoriesTags) {
                                        plansFragment.reloadData(2)
                                       adapter.remove(this@PlanExItem)
                                    }

                                    override fun onFailedResponse(result: Any?, tag: Constants.RepositoriesTags) {
                                    }
                                })
                        }

                        override fun onCancel() {
                        }
                    })
                }
                // Active plans open their exercise detail straight away, without a confirmation
                // and without any reload.
                Filter.ACTIVE -> getPlanById(view, my_track, false)
                Filter.SEARCH -> {
                    // Only a successful subscription goes on to fetch the detail, passing true so
                    // that the fragment's lists are refreshed after navigating.
                    view.context.showAlert(view.context.getString(R.string.suscribe_plan), true, object : SimpleDelegate{
                        override fun onClickOk() {
                            view.context.requestService(my_track, Constants.RepositoriesTags.SUSCRIBE_PLAN_EXERCISE, false,
                                resultService = object: ResultService{
                                    override fun onDataReturn(result: Any?, tag: Constants.RepositoriesTags) {
                                        getPlanById(view, my_track, true)
                                    }

                                    override fun onFailedResponse(result: Any?, tag: Constants.RepositoriesTags) {
                                    }
                                })
                        }

                        override fun onCancel() {
                        }
                    })
                }
            }
        }
    }

    /**
     * The raw result goes through getResponse, and its result field goes through getObject into a
     * ModelPlanExercise. Navigation happens only when that chain yields one; a null result or
     * field, or a failed response, does nothing. When removeItem is true, reloadData(0) and
     * reloadData(2) follow the navigation.
     */
    private fun getPlanById(view: View, my_track: Track, removeItem: Boolean) {
        view.context.requestService(my_track, Constants.RepositoriesTags.GET_PLAN_EXERCISE_BY_ID, false,
            resultService = object : ResultService{
                override fun onDataReturn(result: Any?, tag: Constants.RepositoriesTags) {
                    val response: ModelResponse? = if(result != null) result.getResponse() else null
                    val plan_exercise =  if(response != null && response.result != null)
                        response.result!!.getObject(ModelPlanExercise::class.java) else null

                    if (plan_exercise is ModelPlanExercise){
                        drawerMenu.navigateToPlanExercise(plan_exercise, plan)
                       if(removeItem){
                           plansFragment.reloadData(0)
                           plansFragment.reloadData(2)
                       }
                    }
                }

                override fun onFailedResponse(result: Any?, tag: Constants.RepositoriesTags) {}

            })
    }

}
