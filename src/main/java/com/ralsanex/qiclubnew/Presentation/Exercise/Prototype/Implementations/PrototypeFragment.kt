/*
 * Shows a detail screen for one item, chosen by four boolean arguments: plan or standalone
 * content, and within each exercise or meditation. Exercise branches fill the text fields and play
 * an .m3u8 stream in an ExoPlayer, whose VideoController is built on the player's first ready
 * state. Meditation branches hide the video and show a screen-wide scaled image. Each branch puts
 * its own footer fragment into the footer container, and dialog and data callbacks are passed on
 * to that footer. The playback position and pause state carry across onPause/onResume, a round
 * trip through the FullScreen activity, and a rebuilt view.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.Prototype.Implementations

import android.content.Intent
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ralsanex.qiclubnew.R
import com.ralsanex.qiclubnew.Models.CustomClass
import com.ralsanex.qiclubnew.Models.ModelPlanExercise
import com.ralsanex.qiclubnew.Models.ModelPlanMusicT
import com.ralsanex.qiclubnew.Models.Plan
import com.ralsanex.qiclubnew.Presentation.Base.BaseFragment
import com.ralsanex.qiclubnew.Presentation.DrawerMenu.DrawerMenu
import com.ralsanex.qiclubnew.Presentation.Exercise.Footer.Implementations.FooterFragment
import com.ralsanex.qiclubnew.Presentation.Exercise.FooterPlain.Implementations.FooterPlainFragment
import com.ralsanex.qiclubnew.Presentation.Exercise.Prototype.Interfaces.IPrototypeView
import com.ralsanex.qiclubnew.Presentation.FullScreen.FullScreen
import com.ralsanex.qiclubnew.Presentation.Meditation.FooterMeditation.Implementations.FooterMeditationFragment
import com.ralsanex.qiclubnew.Presentation.Meditation.FooterPlanMeditation.Implementations.FooterPlanMeditationFragment
import com.ralsanex.qiclubnew.Utils.Constants
import com.ralsanex.qiclubnew.Utils.GraphUtils
import com.ralsanex.qiclubnew.Utils.VideoController
import com.ralsanex.qiclubnew.Utils.VideoListener
import com.ralsanex.qiclubnew.Utils.launchMain
import com.ralsanex.qiclubnew.Utils.withArgument
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.squareup.picasso.Picasso

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_prototype.view.*
import org.jetbrains.anko.support.v4.withArguments

/**
 * Receives cell taps from CellWidgetAdapter through sendView and video control callbacks through
 * VideoListener, such as onClickFullScreen.
 */
class PrototypeFragment : BaseFragment(), IPrototypeView, CellWidgetAdapter.CellDelegate,
    VideoListener {

    /**
     * Read from the arguments on first access, so only the non-plan branches and the footer they
     * create need the "customClass" argument; if it is absent or of another type, the cast throws.
     */
    val customClass by lazy {
        requireArguments().getSerializable("customClass") as CustomClass
    }

    /**
     * Set by sendView; desSelected casts it to ConstraintLayout, so it must be one when that runs.
     */
    private var lastView: View? = null

    private var videoController: VideoController? = null

    private var exoPlayer: SimpleExoPlayer? = null
    private var videoPath: String? = null
    /**
     * Playback position in milliseconds. It is saved in onPause and taken from the FullScreen
     * result, then applied by seekTo on the first ready state or right after the result.
     */
    internal var position = 0L
    /**
     * Set only from the FullScreen result and handed to the controller built there.
     */
    private var isPause = false

    /**
     * Reset in onDestroyView so that the player of a rebuilt view runs its first-ready setup
     * again.
     */
    var isLoad = false

    private var plan : Plan? = null

    private var modelPlanExercise : ModelPlanExercise? = null

    private var modelPlanMusicT : ModelPlanMusicT? = null

    private var isPlan = false

    private var isExercise = false

    private var isNutrition = false

    private var isMeditation = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_prototype, container, false)
        // Any exception here, such as a missing argument or a failed cast, is only printed, and
        // the view is still returned with whatever was filled in before it.
        try {
            val fm = childFragmentManager
            (activity as DrawerMenu).changeNavigation()

            // Each flag must be stored as a Boolean; a missing key yields null, and the non-null
            // cast throws into the catch below.
            isPlan = requireArguments().getSerializable("isPlan") as Boolean
            isExercise = requireArguments().getSerializable("isExeercise") as Boolean
            isNutrition = requireArguments().getSerializable("isNutrition") as Boolean
            isMeditation = requireArguments().getSerializable("isMeditation") as Boolean

            // The inner checks are not exclusive. If both isExercise and isMeditation are true,
            // both blocks run, and the later replace on R.id.footer leaves the meditation footer
            // in place.
            if (isPlan) {
                if (isExercise) {
                    v.findViewById<ConstraintLayout>(R.id.layout_plan).visibility = View.VISIBLE

                    plan = requireArguments().getSerializable("plan") as Plan

                    modelPlanExercise =
                        requireArguments().getSerializable("modelPlan") as ModelPlanExercise

                    setExercise(modelPlanExercise!!.workout, v)

                    setPlain(modelPlanExercise, v)

                    // commitNow runs the replace synchronously, so the footer exists as a child
                    // fragment before onCreateView returns and the forwarding methods below can
                    // find it.
                    val fragmentPlan = FooterPlainFragment()
                    val bundle = Bundle()
                    bundle.putSerializable("isExeercise", isExercise)
                    bundle.putSerializable("plan", requireArguments().getSerializable("plan"))
                    bundle.putSerializable("modelPlan", modelPlanExercise)
                    fragmentPlan.arguments = bundle
                    fm.beginTransaction()
                        .replace(R.id.footer, fragmentPlan, "footerPlan")
                        .commitNow()
                }
                if (isMeditation){
                    v.findViewById<ConstraintLayout>(R.id.layout_exercise).visibility = View.GONE
                    v.findViewById<PlayerView>(R.id.video_view).visibility = View.GONE

                    // Arguments are height then width, as a ratio. For a 1080 px wide screen the
                    // image gets 1080 * 560 / 1000 = 604 px of height, after integer division.
                    setSizeImgVideo(560, 1000, v)

                    // Here the plan data comes as ModelPlanMusicT under the same "modelPlan" key
                    // that the exercise branch reads as ModelPlanExercise.
                    modelPlanMusicT = arguments?.getSerializable("modelPlan") as ModelPlanMusicT
                    plan = arguments?.getSerializable("plan") as Plan

                    val fragmentPlan = FooterPlanMeditationFragment().withArguments("modelPlan" to modelPlanMusicT, "plan" to plan)

                    launchMain {
                        Picasso.get().load(plan?.image).into(v.img_video)
                    }
                    // toString on the Spanned drops the styling, so only the plain text of the
                    // HTML description is shown.
                    v.tv_description.text = Html.fromHtml(modelPlanMusicT?.plan?.planDetails?.description).toString()

                    v.tv_title.text = modelPlanMusicT?.plan?.planDetails?.title

                    v.findViewById<ConstraintLayout>(R.id.layout_plan).visibility = View.VISIBLE
                    v.findViewById<TextView>(R.id.tv_number_day).text = modelPlanMusicT?.plan?.todayByNumber.toString()
                    v.findViewById<TextView>(R.id.tv_number_day_total).text = modelPlanMusicT?.plan?.planDetails?.length


                    fm.beginTransaction()
                        .replace(R.id.footer, fragmentPlan, "footerPlan")
                        .commitNow()
                }
            }else{
                // Standalone exercise: the content and the footer argument both come from
                // customClass.
                if (isExercise) {
                    setExercise(customClass, v)

                    fm.beginTransaction()
                        .replace(R.id.footer, FooterFragment().withArgument(customClass, "customClass"),"footer")
                        .commitNow()
                }
                if (isMeditation){
                    v.findViewById<ConstraintLayout>(R.id.layout_exercise).visibility = View.GONE
                    v.findViewById<PlayerView>(R.id.video_view).visibility = View.GONE

                    setSizeImgVideo(560, 1000, v)

                    // Unchecked cast; the list is only passed on to the meditation footer.
                    val relatedContent =  requireArguments().getSerializable("relatedContent") as ArrayList<CustomClass>

                    val fragmentMeditation = FooterMeditationFragment()
                    val bundle = Bundle()
                    bundle.putSerializable("relatedContent", relatedContent)
                    bundle.putSerializable("customClass", customClass)
                    fragmentMeditation.arguments = bundle

                    Picasso.get().load(customClass.thumb).into(v.img_video)
                    v.tv_description.text = Html.fromHtml(customClass.description).toString()
                    v.tv_title.text = customClass.name


                    fm.beginTransaction()
                        .replace(R.id.footer, fragmentMeditation,"footer")
                        .commitNow()
                }


            }


        } catch (e: Exception) {
            e.printStackTrace()
        }

        return v
    }

    /**
     * Fills the day counters from planProgress and planDetails; the meditation plan path reads its
     * counters from plan instead.
     */
    private fun setPlain(modelPlanExercise: ModelPlanExercise?, v: View) {
        v.tv_number_day.text = modelPlanExercise?.planProgress?.todayByNumber.toString()
        v.tv_number_day_total.text = modelPlanExercise?.planDetails?.length

    }

    /**
     * The duration must be non-null, since the !! throws otherwise. The stream path is the m3u8
     * field with ".m3u8" appended, and playback starts at the end of this method.
     */
    private fun setExercise(cc: CustomClass?, v: View) {
        v.layout_exercise.visibility = View.VISIBLE
        v.tv_description.text = Html.fromHtml(cc?.description).toString()
        v.tv_title.text = cc?.name
        v.tv_number_calories.text = cc?.calories.toString()
        v.tv_number_time.text = GraphUtils.convertTime(cc?.duration!!)
        videoPath = "${cc.m3u8}.m3u8"

        playVideo(v)
    }

    /**
     * The image spans the full display width, and its height keeps the given height/width ratio.
     */
    private fun setSizeImgVideo(height: Int, width: Int, v: View) {
        val layoutParams = v.img_video.layoutParams
        val displayMetrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
        layoutParams.width = displayMetrics.widthPixels
        layoutParams.height = layoutParams.width * height / width
        v.img_video.layoutParams = layoutParams
    }

    /**
     * CellDelegate callback that remembers the last cell handed over.
     */
    override fun sendView(v: View) {
        lastView = v
    }

    /**
     * Puts lastView back to its normal look: white square background, gray text on its direct
     * TextView children, and nested ConstraintLayouts no longer clickable.
     */
    private fun desSelected() {
        lastView?.setBackgroundResource(R.drawable.cuadrado_blanco_hold_normal)
        for (x in 0 until (lastView as ConstraintLayout).childCount) {
            val child: View = (lastView as ConstraintLayout).getChildAt(x)
            when (child) {
                is TextView -> {
                    child.setTextColor(resources.getColor(R.color.gray_text))
                }

                is ConstraintLayout -> child.isClickable = false
            }
        }
    }

    /**
     * Undoes the navigation change made in onCreateView before the activity handles the back
     * action.
     */
    override fun onBackClick() {
        (activity as DrawerMenu).restoreNavigation()
        (activity as DrawerMenu).onBackClick()
    }

    /**
     * Each call builds and prepares a new player for videoPath. The controller is only created
     * once the player first reports STATE_READY.
     */
    private fun playVideo(v: View) {
        try {
            requireActivity().window.setFormat(PixelFormat.TRANSLUCENT)
            exoPlayer = SimpleExoPlayer.Builder(requireContext()).build()
            val source = MediaItem.fromUri(Uri.parse(videoPath))
            exoPlayer!!.setMediaItem(source)
            v.video_view.player = exoPlayer
            exoPlayer!!.prepare()

            exoPlayer!!.addListener(object : Player.EventListener {
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    // isLoad limits this block to the player's first STATE_READY. Later ready
                    // states after buffering or seeking don't rebuild the controller or jump back
                    // to the saved position.
                    if (playbackState == Player.STATE_READY && !isLoad) {
                        isLoad = true
                        v.progress_video.visibility = View.GONE
                        // If the fragment has lost its context by now, setup stops with isLoad
                        // already true, so no controller is built for this player.
                        context ?: return
                        // Carries over the pause state of any earlier controller. On the first
                        // build it defaults to true, so playback does not start on its own.
                        videoController = VideoController(
                            v.video_view,
                            context,
                            this@PrototypeFragment,
                            videoController?.isPause ?: true
                        )
                        if (!videoController!!.isPause)
                            v.video_view.player!!.play()
                        // Position is 0 on a fresh load, or the value saved in onPause or returned
                        // from FullScreen.
                        v.video_view.player!!.seekTo(position)
                    }
                }
            })
        } catch (e: Exception) {
            println("Video Play Error :${e}")
        }
    }

    /**
     * Only resultCode 1 is handled, and requestCode is not checked. The FullScreen extras replace
     * the local position and pause state, and a new controller is built with that state.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 1) {
            position = data!!.getSerializableExtra("currentPosition") as Long
            isPause = data.getSerializableExtra("isPause") as Boolean
            videoController = VideoController(
                requireView().video_view,
                context,
                this, isPause
            )
            requireView().video_view.player?.seekTo(position)
        }
    }

    /**
     * The position is saved before pausing so that onResume, a FullScreen return, or a rebuilt
     * view's first ready state can continue from there.
     */
    override fun onPause() {
        super.onPause()
        requireView().video_view?.player?.let { position = it.currentPosition }
        requireView().video_view?.player?.pause()
    }

    /**
     * Does nothing until a controller exists. Otherwise it hides the loading indicator and resumes
     * playback unless the controller is paused; it does not seek.
     */
    override fun onResume() {
        super.onResume()
        if (videoController != null) {
            val pause = videoController!!.isPause
            requireView().progress_video.visibility = View.GONE
            if (!pause)
                requireView().video_view?.player?.play()
        }
    }

    /**
     * The controller's timer stops before the player it drives is released. A view rebuilt from
     * the back stack makes a new player, which sets up its own controller when ready.
     */
    override fun onDestroyView() {
        // The controller's timer is stopped before the player it drives is released. A view made
        // again from the back stack builds a new player, which sets up its controller when ready.
        videoController?.removeTimer()
        exoPlayer?.release()
        isLoad = false
        super.onDestroyView()
    }

    /**
     * Needs both the player and the controller to exist. FullScreen returns its position and pause
     * state through onActivityResult under request code 111.
     */
    override fun onClickFullScreen() {
        val intent = Intent(activity, FullScreen::class.java)
        intent.putExtra("currentPosition", requireView().video_view!!.player!!.currentPosition)
        intent.putExtra("videoPath", videoPath)
        intent.putExtra("isPause", videoController!!.isPause)
        startActivityForResult(intent, 111)
    }

    /**
     * Dialog results are also passed to the current footer, which may own the dialog.
     */
    override fun onDialogOkClick(dialogTag: String) {
        super.onDialogOkClick(dialogTag)
        val fragment = childFragmentManager.findFragmentById(R.id.footer)
        if (fragment is BaseFragment) {
            fragment.onDialogOkClick(dialogTag)
        }
    }

    override fun onDialogCancelClick(dialogTag: String) {
        super.onDialogCancelClick(dialogTag)
        val fragment = childFragmentManager.findFragmentById(R.id.footer)
        if (fragment is BaseFragment) {
            fragment.onDialogCancelClick(dialogTag)
        }
    }


    /**
     * Repository results go only to the footer fragment, if it is a BaseFragment.
     */
    override fun onDataReturn(result: Any?, tag: Constants.RepositoriesTags) {
        (childFragmentManager.findFragmentById(R.id.footer) as? BaseFragment)?.onDataReturn(result, tag)
    }
}
