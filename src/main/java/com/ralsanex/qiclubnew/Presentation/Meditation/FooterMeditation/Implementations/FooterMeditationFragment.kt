/*
 * Shows the player footer for one meditation track and lets the user favorite it, open its
 * comments or jump to a related track. It builds a MusicController from the track passed in the
 * arguments and lists the other related tracks as clickable rows. Each row reports its tap
 * position back through ClickDelegate, and the fragment maps that position onto the same filtered
 * list. Each resume asks for the related content and the user's favorites. The favorites reply can
 * set the heart icon, while add and remove replies are only printed.
 */
package com.ralsanex.qiclubnew.Presentation.Meditation.FooterMeditation.Implementations

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralsanex.qiclubnew.Models.CustomClass
import com.ralsanex.qiclubnew.Models.ModelFavorite
import com.ralsanex.qiclubnew.Models.ModelResponse
import com.ralsanex.qiclubnew.Presentation.Base.BaseFragment
import com.ralsanex.qiclubnew.Presentation.Base.FacebookCommentActivity
import com.ralsanex.qiclubnew.Presentation.DrawerMenu.DrawerMenu
import com.ralsanex.qiclubnew.Presentation.Exercise.Footer.Implementations.clearList
import com.ralsanex.qiclubnew.Presentation.Meditation.FooterMeditation.Interfaces.IFooterMeditationView
import com.ralsanex.qiclubnew.R
import com.ralsanex.qiclubnew.Repositories.Production.RestExercise
import com.ralsanex.qiclubnew.Utils.ClickDelegate
import com.ralsanex.qiclubnew.Utils.Constants
import com.ralsanex.qiclubnew.Utils.getObject
import com.ralsanex.qiclubnew.Utils.launchMain
import com.ralsanex.qiclubnew.Utils.MusicController
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.kotlinandroidextensions.ViewHolder

import ralsanex.qiclub.Repositories.NewConnection.requestService

class FooterMeditationFragment: BaseFragment(), IFooterMeditationView, ClickDelegate, View.OnClickListener {

    /**
     * Read lazily from the arguments on first use; a missing or non-CustomClass value gives null,
     * which the later !! uses turn into a crash.
     */
    private val customClass: CustomClass? by lazy { arguments?.getSerializable("customClass") as? CustomClass }
    private val restExercise: RestExercise by lazy { RestExercise() }
    private var musicController: MusicController? = null
    /**
     * Kept as a field, so it outlives a recreated view; that is why clearList runs before the rows
     * are added, or rows would be duplicated.
     */
    private var adapter = GroupAdapter<ViewHolder>()
    /**
     * Held only in memory: it starts false, is flipped on each tap and is set true when the
     * favorites reply lists this track.
     */
    private var isFavorite = false

    private val classes : ArrayList<CustomClass>? by lazy { arguments?.getSerializable("relatedContent") as? ArrayList<CustomClass> }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val fragmentView = inflater.inflate(R.layout.fragment_footermeditation, container, false)

        val progressBar = fragmentView.findViewById<ProgressBar>(R.id.progressBar2)
        val playIcon = fragmentView.findViewById<ImageView>(R.id.icon_play)
        val timer = fragmentView.findViewById<TextView>(R.id.tv_timer)

        // time_seconds!! throws if the track or its duration is missing; this controller is the
        // one released in onDestroyView.
        musicController = MusicController(
            context,
            playIcon,
            progressBar,
            timer,
            customClass?.audio_file,
            customClass?.time_seconds!!, fragmentView.findViewById(R.id.tv_name_song),
            customClass?.name
        )

        fragmentView.findViewById<ConstraintLayout>(R.id.layout_favorite).setOnClickListener(this)
        fragmentView.findViewById<ConstraintLayout>(R.id.layout_comment).setOnClickListener(this)

        fragmentView.findViewById<RecyclerView>(R.id.recycler_footer).layoutManager = LinearLayoutManager(requireActivity())
        fragmentView.findViewById<RecyclerView>(R.id.recycler_footer).adapter = adapter

        // Only an empty list hides the heading; a null list leaves it shown.
        classes?.let { related ->
            if (related.size == 0) {
                fragmentView.findViewById<TextView>(R.id.tv_view_class).visibility = View.GONE
            }
        }

        adapter.clearList()
        classes?.let {
            // The current track is left out of the rows, and click applies the same filter so that
            // row positions line up.
            for (cc in it.filterNot { it.id == customClass?.id }) {
                adapter.add(FooterMeditationItem(cc, this))
            }
        }

        return fragmentView
    }


    override fun onClick(v: View?) {
        if (v == requireView().findViewById<ConstraintLayout>(R.id.layout_favorite)) {
            // The flag and icon flip before the request is sent, and onDataResponse does not check
            // the reply, so a failed call still leaves the icon in its new state.
            isFavorite = !isFavorite
            setFavorite()
            if (isFavorite) {
                restExercise.addFavorite(
                    requireActivity(),
                    ModelFavorite(customClass?.id!!, "qinection"),
                    this
                )
            } else {
                restExercise.removeFavorite(
                    requireActivity(),
                    ModelFavorite(customClass?.id!!, "qinection"),
                    this
                )
            }
        } else if (v == requireView().findViewById<ConstraintLayout>(R.id.layout_comment)) {
            val intent = Intent(activity, FacebookCommentActivity::class.java)
            // facebook_uri is passed as the url extra as it stands, even when null.
            intent.putExtra("url", customClass?.facebook_uri)
            startActivity(intent)
        }
    }

    private fun setFavorite() {
        requireView().findViewById<ImageView>(R.id.icon_favorite)
            .setImageResource(if (isFavorite) R.drawable.icon_favorites_2 else R.drawable.menu_lat_icon_favoritos_a)
    }

    override fun onResume() {
        super.onResume()
        // workout_id and workout_type are set on the shared track object before getRelatedContent,
        // which receives the whole object.
        customClass?.let { it.workout_id = it.id }
        customClass?.workout_type = "qinection"
        restExercise.getRelatedContent(requireActivity(), customClass!!, this)
        // The favorites reply comes back through onDataReturn with the GET_FAVORITES tag.
        requireActivity().requestService(
            "",
            Constants.RepositoriesTags.GET_FAVORITES
        )
    }

    // This runs whenever the track's screen is left, also for a related track, and stops the
    // song of the controller made with this view.
    override fun onDestroyView() {
        musicController!!.onDestroy()
        super.onDestroyView()
    }

    override fun onDataResponse(response: Any?, tag: Constants.RepositoriesTags?) {
        when (tag) {
            Constants.RepositoriesTags.ADD_FAVORITE -> print(response)
            Constants.RepositoriesTags.REMOVE_FAVORITE -> print(response)
            else -> { }
        }
    }

    /**
     * Example: related ids [5, 7, 9] with current track 7 give rows [5, 9], so position 1 opens
     * track 9; the full unfiltered list is passed on as the related content. Throws if classes is
     * null.
     */
    override fun click(position: Int) {
        (activity as DrawerMenu).navigateToPrototype(false, false ,false, true, classes!!.filterNot { it.id == customClass?.id }[position], classes)
    }

    override fun onDataReturn(result: Any?, tag: Constants.RepositoriesTags) {
        when (tag) {
            Constants.RepositoriesTags.GET_FAVORITES -> {
                val fav = ((result?.getObject(ModelResponse::class.java) as? ModelResponse)?.result?.getObject(
                    ModelFavorite::class.java
                ) as? ModelFavorite)?.favorites
                // Only an entry of type qinection with this track's id sets the flag, and no entry
                // ever clears it; the flag and icon are updated inside launchMain.
                fav?.forEach {
                    when (it.type) {
                        "qinection" -> {
                            if (it.id == customClass?.id) {
                                launchMain {
                                    isFavorite = true
                                    setFavorite()
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
