/*
 * Builds the screen for one meditation plan. The header shows the plan's image, title, decoded
 * description and day progress, and a MusicController drives the plan's audio track. Both models
 * are read lazily from the fragment arguments, so they are first touched inside onCreateView and
 * must be present by then. The fragment is itself the click listener, and onClick sends the
 * comment layout to a Facebook comment screen.
 */
package com.ralsanex.qiclubnew.Presentation.Meditation.FooterPlanMeditation.Implementations

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.ralsanex.qiclubnew.Models.ModelPlanMusicT
import com.ralsanex.qiclubnew.Models.Plan
import com.ralsanex.qiclubnew.Presentation.Base.BaseFragment
import com.ralsanex.qiclubnew.Presentation.Base.FacebookCommentActivity
import com.ralsanex.qiclubnew.Presentation.Meditation.FooterPlanMeditation.Interfaces.IFooterPlanMeditationView
import com.ralsanex.qiclubnew.R
import com.ralsanex.qiclubnew.Utils.MusicController
import com.squareup.picasso.Picasso
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.kotlinandroidextensions.ViewHolder

import kotlinx.android.synthetic.main.fragment_footerplanmeditation.view.*

class FooterPlanMeditationFragment : BaseFragment(), IFooterPlanMeditationView {

    // Read on first access. A missing "modelPlan" argument makes the non-null cast throw rather
    // than give null.
    private val modelPlanMusicT: ModelPlanMusicT by lazy {
        arguments?.getSerializable("modelPlan") as ModelPlanMusicT
    }
    private val plan: Plan by lazy {
        arguments?.getSerializable("plan") as Plan
    }

    private var musicController: MusicController? = null

    private var adapter = GroupAdapter<ViewHolder>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_footerplanmeditation, container, false)
        view.layout_circular.setImageResource(R.color.pink)
        view.img_circular.setImageResource(R.drawable.menu_lat_icon_meditacion_a)
        view.img_circular.setColorFilter(resources.getColor(R.color.white))

        // The controller gets the play icon, the progress bar, the timer and the song-name views
        // to update. The track content is null when the plan or its track is missing.
        musicController = MusicController(context,
                view.icon_play,
                view.progressBar2,
                view.tv_timer,
                modelPlanMusicT.plan?.track?.content,
                300,
                view.tv_name_song, "")

        view.layout_favorite.setOnClickListener(this)
        view.layout_comment.setOnClickListener(this)

        view.recycler_footer.layoutManager = LinearLayoutManager(requireActivity())
        view.recycler_footer.adapter = adapter

        Picasso.get().load(plan.image).into(view.img_video_header)

        view.tv_percent.text = plan.perc_complete
        view.tv_title_header.text = plan.title
        // The description arrives HTML-escaped, so it is decoded twice
        view.tv_description_header.text = Html.fromHtml(Html.fromHtml(plan.description).toString())
        // The bar spans the plan's length in days and falls back to 100 when details are missing.
        // For example, length 21 with todayByNumber 5 shows 5 of 21, while a missing plan shows 0
        // of 100.
        view.progressBar1.max = modelPlanMusicT.plan?.planDetails?.length?.toInt() ?: 100
        view.progressBar1.progress = modelPlanMusicT.plan?.todayByNumber ?: 0
        view.tv_hour.text = "${modelPlanMusicT.plan?.planDetails?.length} ${getString(R.string.days)}"
        return view
    }

    override fun onClick(v: View?) {
        // Views are matched by reference against the inflated views. Only the comment layout has a
        // branch, so clicks from any other view do nothing.
        when(v){
            view?.layout_comment -> {
                val intent = Intent(activity, FacebookCommentActivity::class.java)
                intent.putExtra("url", modelPlanMusicT.plan?.facebook_uri)
                startActivity(intent)
            }
        }
    }
}
