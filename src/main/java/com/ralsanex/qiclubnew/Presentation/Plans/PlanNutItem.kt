/*
 * Shows one nutrition plan as a Groupie list row (title, a width-fitted picture, completion
 * percentage, HTML description, duration in days and a progress bar) and reacts to a tap according
 * to the tab it was built for. The Filter decides the tap: ACTIVE passes remove = false to
 * getPlanById, so no tab is reloaded; SEARCH asks for confirmation, subscribes through
 * requestService and then reloads PlansFragment pages 0 and 2; COMPLETE asks before cancelling,
 * then reloads page 2 and removes this row from the adapter it shares with its list.
 */
package com.ralsanex.qiclubnew.Presentation.Plans

import android.app.Activity
import android.text.Html
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import com.ralsanex.qiclubnew.Models.Plan
import com.ralsanex.qiclubnew.Models.Track
import com.ralsanex.qiclubnew.Presentation.DrawerMenu.DrawerMenu
import com.ralsanex.qiclubnew.Presentation.Plans.Filter.ACTIVE
import com.ralsanex.qiclubnew.Presentation.Plans.Filter.COMPLETE
import com.ralsanex.qiclubnew.Presentation.Plans.Filter.SEARCH
import com.ralsanex.qiclubnew.R
import com.ralsanex.qiclubnew.Repositories.NewConnection.ResultService
import com.ralsanex.qiclubnew.Utils.Constants
import com.ralsanex.qiclubnew.Utils.SimpleDelegate
import com.ralsanex.qiclubnew.Utils.dropPicture
import com.ralsanex.qiclubnew.Utils.launchMain
import com.ralsanex.qiclubnew.Utils.showAlert
import com.ralsanex.qiclubnew.Utils.showAlertCancel
import com.squareup.picasso.Picasso
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder
import ralsanex.qiclub.Repositories.NewConnection.requestService
import kotlinx.android.synthetic.main.item_list_plain.view.*
import org.jetbrains.anko.imageResource

/**
 * The adapter must be the one that holds this item, and plansFragment the host whose page indices
 * match its list (0 Active, 2 Search).
 */
class PlanNutItem(val plan: Plan, private val filter: Filter, val drawerMenu: DrawerMenu, val adapter: GroupAdapter<ViewHolder> , val plansFragment: PlansFragment) : Item() {
    override fun getLayout(): Int{
        return R.layout.item_list_plain
    }
    override fun bind(viewHolder: ViewHolder, position: Int) {
        val convertView = viewHolder.itemView
        with(plan){
            convertView.tv_title.text = title
            plan.image?.let {
                // Stretch the image to the screen width, keeping a 736x618 aspect ratio
                val params:ViewGroup.LayoutParams = convertView.img_video.layoutParams
                val metrics = DisplayMetrics()
                (convertView.context as Activity).windowManager.defaultDisplay.getMetrics(metrics)
                params.width = metrics.widthPixels
                // Integer math, for example a 1080 px wide screen gives 1080 * 618 / 736 = 906 px
                // of height.
                params.height = params.width * 618 /736
                convertView.img_video.layoutParams = params
                launchMain {
                    Picasso.get()
                            .load(it)
                            .into(convertView.img_video)
                }

            } ?: launchMain {
                // A recycled row drops the previous plan's picture, after any load queued for it.
                convertView.img_video.dropPicture()
            }
            // The percentage is shown as received, for example "45%".
            convertView.tv_percent.text = plan.perc_complete
            Html.fromHtml(plan.description)?.let {
                convertView.tv_description.text = it
            }
            // With no duration the days text and the bar's max stay as a recycled row left them.
            plan.duration?.let {
                convertView.tv_hour.text = "$it ${convertView.context.getString(R.string.days)}"
                // The bar works on a 0..100 scale, so the percentage text maps straight onto it.
                convertView.progressPlan!!.max = 100
            }
            // Any non-null plan_active shows the bar; null hides it, which also clears a recycled
            // row.
            plan.plan_active?.let {
                convertView.progressPlan.visibility = View.VISIBLE
                // "45%" becomes "45" and then 45, and a null percentage gives 0; text with
                // characters other than digits and "%" makes toInt throw.
                convertView.progressPlan.progress = plan.perc_complete?.replace("%","")?.toInt()?:0
            } ?: run { convertView.progressPlan.visibility = View.GONE }


            // Every nutrition row gets the same green circle and a white-tinted nutrition icon,
            // whatever the plan.
            convertView.view_circular.imageResource = R.color.green
            //Icon
            convertView.image_circular.setImageResource(R.drawable.menu_lat_icon_nutricion_a)
            convertView.image_circular.setColorFilter(convertView.context.resources.getColor(R.color.white))
            //Click
            convertView.setOnClickListener {
                // The request sends only the plan id.
                var track = Track()
                track.plan_id = plan.id
                when(filter) {
                    ACTIVE -> {
                        convertView.getPlanById(track,false)
                    }
                    SEARCH -> {
                        convertView.context.showAlert(convertView.context.getString(R.string.suscribe_plan),true,object : SimpleDelegate{
                            override fun onClickOk() {
                                // The subscription call runs only after the user confirms the
                                // dialog.
                                convertView.context.requestService(track,Constants.RepositoriesTags.SUSCRIBE_PLAN_NUTRITION,resultService = object: ResultService{
                                    override fun onFailedResponse(result: Any?, tag: Constants.RepositoriesTags) {
                                    }
                                    override fun onDataReturn(result: Any?, tag: Constants.RepositoriesTags) {
                                        // remove = true makes the Active and Search tabs reload
                                        // and show the new subscription.
                                        convertView.getPlanById(track,true)
                                    }
                                })
                            }

                            override fun onCancel() {
                            }
                        })

                    }
                    COMPLETE -> {
                        convertView.context.showAlertCancel(object : SimpleDelegate{
                            override fun onClickOk() {
                                convertView.context.requestService(track,Constants.RepositoriesTags.CANCEL_PLAN_NUTRITION,resultService = object: ResultService{
                                    override fun onFailedResponse(result: Any?, tag: Constants.RepositoriesTags) {
                                    }
                                    override fun onDataReturn(result: Any?, tag: Constants.RepositoriesTags) {
                                        // Page 2 is the Search tab, so it is refreshed after the
                                        // cancellation.
                                        plansFragment.reloadData(2)
                                        // This drops the tapped row from the shown list without
                                        // waiting for that list to reload.
                                        adapter.remove(this@PlanNutItem)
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

    }

    private fun View.getPlanById(track: Track, remove: Boolean) {
        // There is no nutrition plan screen: a new subscription only reloads the Active and Search
        // tabs.
        if (remove) {
            plansFragment.reloadData(0)
            plansFragment.reloadData(2)
        }
    }
}
