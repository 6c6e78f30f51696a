/*
 * Shows one plan as a card in a Groupie list and turns a tap on it into a plan request, depending
 * on which filter the list was built with. Binding fills the title, percent, description and
 * duration, stretches the picture to the screen width, and shows the progress bar only for active
 * plans. A tap under SEARCH asks to subscribe, then fetches the plan, opens it and reloads lists 0
 * and 2. Under ACTIVE it only fetches and opens the plan. Under COMPLETE it confirms a cancel,
 * reloads list 2 and removes this row from the adapter.
 */
package com.ralsanex.qiclubnew.Presentation.Plans

import android.app.Activity
import android.text.Html
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.ralsanex.qiclubnew.Models.ModelPlanMusicT
import com.ralsanex.qiclubnew.Models.Plan
import com.ralsanex.qiclubnew.Models.Track
import com.ralsanex.qiclubnew.Presentation.DrawerMenu.DrawerMenu
import com.ralsanex.qiclubnew.R
import com.ralsanex.qiclubnew.Repositories.NewConnection.ResultService
import com.ralsanex.qiclubnew.Utils.Constants
import com.ralsanex.qiclubnew.Utils.Constants.RepositoriesTags
import com.ralsanex.qiclubnew.Utils.SimpleDelegate
import com.ralsanex.qiclubnew.Utils.dropPicture
import com.ralsanex.qiclubnew.Utils.getObject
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
 * Keeps the drawer menu, adapter and fragment so that request callbacks can navigate, refresh
 * lists and remove this same item from the adapter.
 */
class PlanMusicItem (val plan: Plan, private val filter: Filter, val drawerMenu: DrawerMenu, val adapter: GroupAdapter<ViewHolder>, val plansFragment: PlansFragment): Item() {

    override fun bind(viewHolder: ViewHolder, position: Int) {
        val view = viewHolder.itemView

        view.findViewById<TextView>(R.id.tv_title).text = plan.title

        plan.image?.let {
            val param = view.findViewById<ImageView>(R.id.img_video).layoutParams
            val displayMetrics = DisplayMetrics()
            (view.context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
            val width = displayMetrics.widthPixels
            // Keeps a fixed 618:736 aspect ratio; a 1080-pixel-wide screen gives 1080 * 618 / 736
            // = 906 pixels, with the remainder dropped by integer division.
            val height = width * 618 / 736
            param.width = width
            param.height = height
            view.findViewById<ImageView>(R.id.img_video).layoutParams = param

            launchMain {
                Picasso.get().load(it).into(view.findViewById<ImageView>(R.id.img_video))
            }
        } ?: launchMain {
            // A recycled row drops the previous plan's picture, after any load queued for it.
            view.findViewById<ImageView>(R.id.img_video).dropPicture()
        }
        view.findViewById<TextView>(R.id.tv_percent).text = plan.perc_complete
        Html.fromHtml(plan.description)?.let {
            view.findViewById<TextView>(R.id.tv_description).text = it
        }

        plan.duration?.let {
            view.findViewById<TextView>(R.id.tv_hour).text = "$it ${view.context.getString(R.string.days)}"
            // Progress is shown as a percentage, so the maximum is set to 100.
            view.findViewById<ProgressBar>(R.id.progressPlan).max = 100
        }

        plan.plan_active?.let {
            view.findViewById<ProgressBar>(R.id.progressPlan).visibility = View.VISIBLE
            // A value like "45%" has its percent sign stripped and becomes 45; a null value gives
            // 0.
            view.findViewById<ProgressBar>(R.id.progressPlan).progress = (plan.perc_complete?.replace("%", "")?.toInt() ?: 0)
        } ?: run { view.findViewById<ProgressBar>(R.id.progressPlan).visibility = View.GONE }


        view.findViewById<CircleImageView>(R.id.view_circular).setImageResource(R.color.pink)
        view.findViewById<ImageView>(R.id.image_circular).setImageResource(R.drawable.menu_lat_icon_meditacion_a)
        view.findViewById<ImageView>(R.id.image_circular).setColorFilter(view.context.resources.getColor(R.color.white))

        view.setOnClickListener {
            // Each request sends a Track that carries only the plan id.
            val track = Track().apply {
                this.plan_id = plan.id
            }
            when(filter){

                Filter.SEARCH ->{ //suscribe

                    view.context.showAlert(view.context.getString(R.string.suscribe_plan), true, object: SimpleDelegate {
                        override fun onClickOk() {
                            view.context.requestService(track,
                                    RepositoriesTags.SUSCRIBE_PLAN_MUSIC_T, false,
                                    resultService = object : ResultService {
                                        override fun onDataReturn(result: Any?, tag: Constants.RepositoriesTags) {
                                            // Passes true so that lists 0 and 2 are reloaded after
                                            // the newly subscribed plan opens.
                                            getPlanById(view, track, true)
                                        }

                                        override fun onFailedResponse(result: Any?, tag: Constants.RepositoriesTags) {}
                                    })
                        }
                        override fun onCancel() {

                        }
                    })
                }

                Filter.ACTIVE ->{ //Get Plan

                    getPlanById(view, track, false)
                }

                Filter.COMPLETE ->{ //Cancel plan

                    view.context.showAlertCancel(object: SimpleDelegate {
                        override fun onClickOk() {
                            view.context.requestService(track,
                                    RepositoriesTags.CANCEL_PLAN_MUSIC_T, false,
                                    resultService = object : ResultService {
                                        override fun onDataReturn(result: Any?, tag: Constants.RepositoriesTags) {
                                            // The list is reloaded before the row is removed, and
                                            // both happen only after the cancel request succeeds.
                                            plansFragment.reloadData(2)
                                            adapter.remove(this@PlanMusicItem)
                                        }

                                        override fun onFailedResponse(result: Any?, tag: Constants.RepositoriesTags) {}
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
     * Requests the plan by the track's plan id and converts the result to a ModelPlanMusicT. If
     * the result is null or does not convert, nothing is opened or reloaded. When remove is true,
     * lists 0 and 2 are reloaded after navigation.
     */
    private fun getPlanById(view: View, track: Track, remove: Boolean) {
        view.context.requestService(track,
                RepositoriesTags.GET_PLAN_MUSIC_T_BY_ID, false,
                resultService = object : ResultService {
                    override fun onDataReturn(result: Any?, tag: Constants.RepositoriesTags) {
                        val modelPlanMusicT = result?.getObject(ModelPlanMusicT::class.java) as? ModelPlanMusicT

                        modelPlanMusicT?.let {planMusicT ->
                            drawerMenu.navigateToPlanMusic(planMusicT, plan)
                            if (remove){
                                plansFragment.reloadData(0)
                                plansFragment.reloadData(2)
                            }
                        }
                    }

                    override fun onFailedResponse(result: Any?, tag: Constants.RepositoriesTags) {}
                })
    }

    /**
     * Every row of this type inflates the same layout, which must contain all the view ids that
     * bind looks up.
     */
    override fun getLayout(): Int {
        return R.layout.item_list_plain
    }
}
