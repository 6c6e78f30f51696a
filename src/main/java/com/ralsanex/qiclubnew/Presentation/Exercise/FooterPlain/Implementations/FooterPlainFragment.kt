/*
 * Shows a plan's header inside an exercise screen and lets the user start or cancel that plan. The
 * exercise flag, the plan and its progress model come from fragment arguments and are read lazily
 * on first use. onCreateView fills the header when the flag is true and sends clicks to onClick,
 * which either asks the host BaseActivity for a confirmation dialog or calls RestExercise
 * directly. A confirmed cancel comes back through onDialogOkClick, and both server replies arrive
 * in onDataResponse, which sets the plan's active flag and the button label.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.FooterPlain.Implementations

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ralsanex.qiclubnew.Models.ModelPlanExercise
import com.ralsanex.qiclubnew.Models.Plan
import com.ralsanex.qiclubnew.Models.ResponseServer
import com.ralsanex.qiclubnew.Models.Track
import com.ralsanex.qiclubnew.Presentation.Base.BaseActivity
import com.ralsanex.qiclubnew.Presentation.Base.BaseFragment
import com.ralsanex.qiclubnew.Presentation.Base.FacebookCommentActivity
import com.ralsanex.qiclubnew.R
import com.ralsanex.qiclubnew.Repositories.Production.RestExercise
import com.ralsanex.qiclubnew.Utils.Constants
import com.ralsanex.qiclubnew.Utils.closeProgress
import com.ralsanex.qiclubnew.Utils.launchMain
import com.ralsanex.qiclubnew.Utils.showProgress
import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.fragment_footerplain.*
import kotlinx.android.synthetic.main.fragment_footerplain.view.*

class FooterPlainFragment : BaseFragment(), View.OnClickListener {

    // Null when the argument is absent or not a Boolean; setExercise treats null the same as
    // false.
    private val isExercise by lazy {
        arguments?.getSerializable("isExeercise") as? Boolean
    }
    private val plan by lazy {
        arguments?.getSerializable("plan") as? Plan
    }
    private val modelPlanExercise by lazy {
        arguments?.getSerializable("modelPlan")as? ModelPlanExercise
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.fragment_footerplain, container, false)
        // The button always starts with the cancel label, so the first tap opens the cancel
        // dialog. Only a server reply of "ended" switches it to the start label.
        v.bt_suscribe_plan.text = getString(R.string.cancel_plan)
        setExercise(v)

        v.bt_suscribe_plan.setOnClickListener(this)
        v.layout_comment.setOnClickListener(this)

        return v
    }

    // Does nothing unless the exercise flag is true, so otherwise the inflated layout keeps its
    // defaults.
    private fun setExercise(view: View) {
        if (isExercise != null && isExercise!!) {
            view.run {
                launchMain {
                    layout_circular.setImageResource(R.color.blue_button)
                    img_circular.setImageResource(R.drawable.menu_lat_icon_ejercicio_a)
                    img_circular.setColorFilter(
                        this@FooterPlainFragment.resources.getColor(
                            R.color.white
                        )
                    )
                    Picasso.get()
                        .load(plan?.image)
                        .into(img_video_header)
                    tv_percent.text =
                        "${modelPlanExercise?.planProgress?.percComplete}%"
                    tv_title_header.text = plan?.title
                    // The description is decoded twice: once to unescape it, once to render the HTML
                    tv_description_header.text =
                        Html.fromHtml(Html.fromHtml(plan?.description).toString())
                    // The plan length falls back to 100 and today's number to 0. For a 30-day plan
                    // on day 12, the bar shows 12 of 30.
                    progressBar2.max =
                        modelPlanExercise?.planDetails?.length?.toInt() ?: 100
                    progressBar2.progress =
                        modelPlanExercise?.planProgress?.todayByNumber?.toInt() ?: 0

                    // Prints the raw length followed by the localized days word, for example "30
                    // days".
                    val strDays = "${modelPlanExercise?.planDetails?.length} ${
                    getString(R.string.days)}"
                    tv_hour.text = strDays
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // The button's current label, not plan.isPlan_active, decides whether a tap cancels or
        // subscribes.
        if (v == bt_suscribe_plan) {
            if (plan != null) {
                if (bt_suscribe_plan.text == getString(R.string.cancel_plan)) {
                    (activity as BaseActivity).showDialogCancel(0,getString(R.string.cancel_plan_question),"cancelPlan")
                } else {
                    // The progress indicator stays up until onDataResponse receives the subscribe
                    // reply.
                    context?.showProgress()

                    val track = Track()
                    track.plan_id = plan!!.id
                    RestExercise().suscribePlan(context!!,track,this)
                }
            }
        } else if ( v == layout_comment){
            // Passes the Facebook URI under the "url" key; it is null when the progress model
            // argument is missing.
            startActivity(Intent(activity, FacebookCommentActivity::class.java).apply {
                putExtra("url", modelPlanExercise?.facebook_uri)
            })
        }
    }

    // Each branch closes the progress indicator first. The label and active flag change only when
    // the reply's plan field is exactly "started" or "ended", and label updates are posted through
    // runOnUiThread.
    override fun onDataResponse(response: Any?, tag: Constants.RepositoriesTags?) {
        when(tag){
            Constants.RepositoriesTags.SUSCRIBE_PLAN_EXERCISE -> {
                context?.closeProgress()
                val resp = response as ResponseServer
                if (resp.plan == "started"){
                    plan!!.isPlan_active = true
                    activity!!.runOnUiThread { bt_suscribe_plan.text = getString(R.string.cancel_plan) }
                }
            }
            Constants.RepositoriesTags.CANCEL_PLAN_EXERCISE -> {
                context?.closeProgress()
                val resp = response as ResponseServer
                if (resp.plan == "ended"){
                    plan!!.isPlan_active = false
                    activity!!.runOnUiThread { bt_suscribe_plan.text = getString(R.string.start_plan) }
                }
            }
        }
    }

    // Only the "cancelPlan" tag set in onClick is handled here, and any other dialog tag is
    // ignored.
    override fun onDialogOkClick(dialogTag: String) {
        when(dialogTag){
            "cancelPlan" -> {
                context?.showProgress()
                val track = Track()
                track.plan_id = plan!!.id
                RestExercise().cancelPlan(activity!!, track, this)
            }
        }
    }


}
