/*
 * Shows a personal-trainer day screen: day counters from the StatusTrainer argument, a weight
 * chart against the target weight, a list of upcoming days, and the assigned class with its video,
 * favorite toggle and comment link. onCreateView starts three independent requests. The class
 * request chains a second request by id, and only when that one returns are customClass,
 * isFavorite and videoPath filled in. Playback state (position, isPause, videoController) is
 * shared by playVideo, the lifecycle callbacks and onClickFullScreen, and comes back from the
 * full-screen activity through onActivityResult. onClick dispatches on which view was tapped.
 */
package com.ralsanex.qiclubnew.Presentation.PersonalTrainer.ClassPersonal

import android.content.Intent
import android.graphics.Color
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralsanex.qiclubnew.R
import com.ralsanex.qiclubnew.Models.CustomClass
import com.ralsanex.qiclubnew.Models.ModelFavorite
import com.ralsanex.qiclubnew.Models.ResponseUpcoming
import com.ralsanex.qiclubnew.Models.ResponseWeight
import com.ralsanex.qiclubnew.Models.StatusTrainer
import com.ralsanex.qiclubnew.Models.UpdateWeightModel
import com.ralsanex.qiclubnew.Models.WeightData
import com.ralsanex.qiclubnew.Models.ClassPersonal
import com.ralsanex.qiclubnew.Presentation.Base.BaseFragment
import com.ralsanex.qiclubnew.Presentation.Base.FacebookCommentActivity
import com.ralsanex.qiclubnew.Presentation.Exercise.Footer.Implementations.clearList
import com.ralsanex.qiclubnew.Presentation.FullScreen.FullScreen
import com.ralsanex.qiclubnew.Presentation.PersonalTrainer.CreatePersonalTrainer.CreatePersonalTrainerFragment
import com.ralsanex.qiclubnew.Repositories.NewConnection.ResultService
import com.ralsanex.qiclubnew.Repositories.Production.RestExercise
import com.ralsanex.qiclubnew.Utils.Constants.RepositoriesTags
import com.ralsanex.qiclubnew.Utils.GraphUtils
import com.ralsanex.qiclubnew.Utils.VideoController
import com.ralsanex.qiclubnew.Utils.VideoListener
import com.ralsanex.qiclubnew.Utils.getClassModel
import com.ralsanex.qiclubnew.Utils.getObject
import com.ralsanex.qiclubnew.Utils.getResponse
import com.ralsanex.qiclubnew.Utils.getTextValue
import com.ralsanex.qiclubnew.Utils.requestService
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.squareup.picasso.Picasso
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.kotlinandroidextensions.ViewHolder
import kotlinx.android.synthetic.main.fragment_class_personal.view.*

class ClassPersonalFragment : BaseFragment(), VideoListener {
    // Read from the fragment arguments on first access. The caller must put a StatusTrainer under
    // the key "statusTrainer", because the non-null cast throws when it is missing.
    private val statusTrainer by lazy { arguments?.getSerializable("statusTrainer") as StatusTrainer }


    // A single adapter serves the upcoming-days list. It is attached to the RecyclerView only when
    // a non-empty response arrives.
    private var adapter = GroupAdapter<ViewHolder>()

    // Stays null until the video first reaches the ready state or a full-screen result is handled.
    // onResume and onClickFullScreen depend on it being set.
    private var videoController: VideoController? = null
    private var exoPlayer: SimpleExoPlayer? = null
    // Playback position in milliseconds. It is saved in onPause or taken from the full-screen
    // result, and is used as the seek target once the player is ready.
    private var position: Long = 0
    // Pause flag read back from the full-screen activity and passed into the rebuilt
    // VideoController.
    private var isPause: Boolean = false
    private lateinit var chart: LineChart
    // Built in setExercise, so it is null until the class details have loaded.
    private var videoPath: String? = null

    private val restExercise by lazy { RestExercise() }
    // Set only by the nested class-by-id request. The favorite tap and the comment link read it.
    var customClass: CustomClass? = null
    // Starts from the server's value, so the first tap flips whatever the class already had.
    var isFavorite = false
    // Makes sure the ready-state handling in playVideo runs only once for the life of the
    // fragment.
    var isLoad = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_class_personal, container, false)

        view.findViewById<TextView>(R.id.tv_number_day).text = statusTrainer.day
        view.findViewById<TextView>(R.id.tv_number_day_total).text = statusTrainer.target_days
        view.findViewById<TextView>(R.id.tv_number_days).text = statusTrainer.day

        view.layout_favorite.setOnClickListener(this)
        view.layout_comment.setOnClickListener(this)
        // Both fields are numeric strings. For example, target_days "30" and day "12" give 18 days
        // left. toInt throws if either string is not a whole number.
        val restDays: Int = statusTrainer.target_days.toInt() - statusTrainer.day.toInt()
        view.findViewById<TextView>(R.id.tv_rest_days).text = restDays.toString()

        chart = view.weight_graph

        // Failures are ignored, and the chart then stays without data.
        requestService(null, RepositoriesTags.GET_WEIGHT_DATA, false, 0L, object : ResultService {
            override fun onDataReturn(result: Any?, tag: RepositoriesTags) {
                val dataWeight = result?.getObject(ResponseWeight::class.java) as? ResponseWeight
                dataWeight?.weight_data?.let {
                    setData(it)
                }
            }

            override fun onFailedResponse(result: Any?, tag: RepositoriesTags) {
            }

        })

        // The RecyclerView is made visible only when at least one upcoming day comes back. An
        // empty or missing list leaves it as the layout defines it.
        requestService(null, RepositoriesTags.UPCOMING_DAYS, false, 0L, object : ResultService {
            override fun onDataReturn(result: Any?, tag: RepositoriesTags) {
                val dataUpcoming = result?.getObject(ResponseUpcoming::class.java) as? ResponseUpcoming
                dataUpcoming?.let {
                    it.upcoming_days?.let { upcoming ->
                        if (upcoming.size > 0) {
                            view.findViewById<RecyclerView>(R.id.rv_next_days)
                                .apply {
                                    layoutManager = LinearLayoutManager(this@ClassPersonalFragment.context)
                                    // Inside apply, a bare `adapter` would mean the RecyclerView's
                                    // own property, so the fragment's field is named explicitly.
                                    adapter = this@ClassPersonalFragment.adapter
                                    this.visibility = View.VISIBLE
                                }
                            adapter.clearList()
                            upcoming.forEach { itemUpcoming ->
                                adapter.add(ItemNextDay(itemUpcoming))
                            }

                        }
                    }
                }
            }

            override fun onFailedResponse(result: Any?, tag: RepositoriesTags) {
            }

        })
        view.bt_register_weight.setOnClickListener(this)
        view.bt_reset.setOnClickListener(this)


        // Two-step load. This response carries only the workout id (wid, converted with toInt) and
        // type, which are wrapped in a CustomClass to request the full class.
        requestService(
            null,
            RepositoriesTags.GET_CLASS_PERSONAL_TRAINER,
            resultService = object : ResultService {
                override fun onDataReturn(result: Any?, tag: RepositoriesTags) {
                    val responsePT =
                        result?.getResponse()?.result?.getObject(ClassPersonal::class.java) as? ClassPersonal
                    responsePT?.let { classData ->
                        val customClassParam = CustomClass().apply {
                            workout_id = classData.wid.toInt()
                            workout_type = classData.type
                        }
                        requestService(
                            customClassParam,
                            RepositoriesTags.GET_CLASS_BY_ID,
                            resultService = object : ResultService {
                                override fun onDataReturn(result: Any?, tag: RepositoriesTags) {
                                    val customClassResponse =
                                        result?.getResponse()?.result?.getClassModel()?.classModel
                                    customClassResponse?.let {
                                        // The favorite icon and the exercise section are filled
                                        // only after this assignment, because both read
                                        // customClass.
                                        customClass = it
                                        isFavorite = customClass!!.isFavorite
                                        setFavorite(view)
                                        setExercise(view)
                                    }
                                }

                                override fun onFailedResponse(result: Any?, tag: RepositoriesTags) {
                                }

                            })
                    }
                }

                override fun onFailedResponse(result: Any?, tag: RepositoriesTags) {
                }
            })

        return view
    }


    // Only result code 1 is handled, and the request code is not checked. The data intent must
    // carry a Long "currentPosition" and a Boolean "isPause", or the casts throw.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 1) {
            position = data!!.getSerializableExtra("currentPosition") as Long
            isPause = data.getSerializableExtra("isPause") as Boolean
            // The controller is rebuilt with the returned pause state, so onResume sees that state
            // when it decides whether to play.
            videoController = VideoController(
                requireView().video_view,
                context, this@ClassPersonalFragment, isPause
            )
            requireView().video_view.player?.seekTo(position)
        }
    }

    override fun onClick(v: View?) {
        when {
            (v == requireView().bt_register_weight) -> {
                // An empty field stops here with an error on the field, and no request is sent.
                if (requireView().et_weight.getTextValue().isEmpty()) {
                    requireView().et_weight.requestFocus()
                    requireView().et_weight.error =
                        this.resources.getString(R.string.field_required)
                    return
                }
                // Throws if the text is not a whole number, for example "72.5".
                val weight = requireView().et_weight.getTextValue().toInt()
                requestService(
                    UpdateWeightModel(weight),
                    RepositoriesTags.UPDATE_WIGHT_DATA,
                    resultService = object : ResultService {
                        override fun onDataReturn(result: Any?, tag: RepositoriesTags) {
                            val status = result?.getResponse()?.status
                            // Only the status "success" clears the field and shows the toast. Any
                            // other status puts an error on the field, and a failed request
                            // changes nothing.
                            if (status == "success") {
                                requireView().et_weight.setText("")
                                val msg =
                                    this@ClassPersonalFragment.resources.getString(R.string.success_register_weight)
                                Toast.makeText(requireActivity(), msg, Toast.LENGTH_LONG).show()
                            } else {
                                requireView().et_weight.requestFocus()
                                requireView().et_weight.error =
                                    this@ClassPersonalFragment.resources.getString(R.string.update_error)
                            }
                        }

                        override fun onFailedResponse(result: Any?, tag: RepositoriesTags) {
                        }

                    })
            }
            (v == requireView().bt_reset) -> {
                // Replaces the screen in content_frame with the plan-creation fragment. No
                // back-stack entry is added.
                drawerMenu.supportFragmentManager.beginTransaction()
                    .replace(R.id.content_frame, CreatePersonalTrainerFragment(), "personalTrainer")
                    .commit()
            }
            v == requireView().layout_favorite && customClass != null -> {
                // The icon flips before the request is sent. A tap before the class has loaded,
                // or after its request failed, does nothing.
                isFavorite = !isFavorite
                setFavorite(requireView())
                if (isFavorite) {
                    // The fragment itself is passed as the third argument. Both id and type must
                    // be non-null, or the !! throws after the icon has already flipped.
                    restExercise.addFavorite(
                        requireContext(),
                        ModelFavorite(customClass?.id!!, customClass?.type!!),
                        this
                    )
                } else {
                    restExercise.removeFavorite(
                        requireContext(),
                        ModelFavorite(customClass?.id!!, customClass?.type!!),
                        this
                    )
                }
            }
            v == requireView().layout_comment -> {
                val intent = Intent(activity, FacebookCommentActivity::class.java)
                // If the class has not loaded yet, the extra is put with a null value.
                intent.putExtra("url", customClass?.facebook_uri)
                startActivity(intent)
            }

        }
    }

    private fun setFavorite(view: View) {
        // The icon depends only on isFavorite, so callers must update that flag first.
        view.icon_favorite.setImageResource(if (isFavorite) R.drawable.icon_favorites_2 else R.drawable.menu_lat_icon_favoritos_a)
    }

    private fun setExercise(view: View) {
        view.findViewById<TextView>(R.id.tv_description).text =
            Html.fromHtml(customClass?.description).toString()
        view.tv_title.text = customClass?.name
        view.findViewById<TextView>(R.id.tv_number_calories).text = customClass?.calories.toString()
        view.findViewById<TextView>(R.id.tv_number_time).text =
            GraphUtils.convertTime(customClass?.duration?.toInt() ?: 0)


        // The stream path is the class's m3u8 value with ".m3u8" appended. For example,
        // "videos/abc" becomes "videos/abc.m3u8".
        videoPath = customClass?.m3u8 + ".m3u8"

        Picasso.get().load(customClass?.thumb)
            .into(view.img_video)

        view.findViewById<ImageView>(R.id.image_play).setOnClickListener {
            playVideo(view)
        }

    }


    // Hides the thumbnail and play button, builds a new player for videoPath, attaches it to the
    // PlayerView and prepares it. Playback itself is started by the ready-state listener. Any
    // exception is printed and the method returns.
    private fun playVideo(view: View) {
        try {
            view.findViewById<ImageView>(R.id.img_video).visibility = View.INVISIBLE
            view.findViewById<ImageView>(R.id.image_play).visibility = View.INVISIBLE

            activity?.window?.setFormat(PixelFormat.TRANSLUCENT)

            exoPlayer = SimpleExoPlayer.Builder(requireContext()).build()
            val mediaItem = MediaItem.fromUri(Uri.parse(videoPath))

            exoPlayer?.setMediaItem(mediaItem)

            view.findViewById<PlayerView>(R.id.video_view).setPlayer(exoPlayer)
            exoPlayer?.prepare()
            exoPlayer?.addListener(object : Player.EventListener {
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    // Acts on the first STATE_READY only. Later buffering cycles that return to
                    // ready do not rebuild the controller or seek again.
                    if (playbackState == Player.STATE_READY && !isLoad) {
                        isLoad = true
                        view.findViewById<ProgressBar>(R.id.progress_video).visibility = View.GONE
                        // The listener can fire after the fragment has been detached, and then
                        // there is no context for the controller.
                        if (context != null) {

                            // Keeps the pause state of any earlier controller. On a first play
                            // there is none, so it is false.
                            videoController = VideoController(
                                view.video_view, context, this@ClassPersonalFragment,
                                videoController?.isPause ?: false
                            )

                            if (!videoController!!.isPause) {
                                view.video_view.player!!.play()
                            }
                            // Seeks to the saved position. That is 0 on a first play, or the value
                            // stored by onPause or returned from full screen.
                            view.video_view.player!!.seekTo(position)
                        }

                    }

                }
            })

        } catch (e: Exception) {
            println("Video Play Error :$e")
        }
    }

    override fun onPause() {
        super.onPause()
        // The position is stored before pausing, so a later ready event or the full-screen screen
        // can resume from it.
        requireView().video_view?.player?.let { position = it.currentPosition }
        requireView().video_view?.player?.pause()
    }

    override fun onResume() {
        super.onResume()
        // Playback restarts only if a controller exists and is not paused. Before the first play
        // nothing happens.
        videoController?.let {
            requireView().progress_video.visibility = View.GONE
            if (!it.isPause) {
                requireView().video_view?.player?.play()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the player built by the most recent playVideo call is referenced here.
        exoPlayer?.release()
    }


    // Plots two series on the same x indices. For weights [80, 79, 78] and target_weight 75, the
    // weight set is (0,80), (1,79), (2,78) and the target set is (0,75), (1,75), (2,75), a flat
    // line.
    private fun setData(weights: ArrayList<WeightData>) {
        val values = ArrayList<Entry>()
        val values2 = ArrayList<Entry>()

        weights.forEachIndexed { index, data ->
            values.add(Entry(index.toFloat(), data.data.toFloat()))
            values2.add(Entry(index.toFloat(), statusTrainer.target_weight.toFloat()))

        }

        // create a dataset and give it a type
        val set1 = LineDataSet(values, this.resources.getString(R.string.weight_today))


        set1.mode = LineDataSet.Mode.CUBIC_BEZIER
        set1.cubicIntensity = 0.2f
        set1.setDrawFilled(true)
        set1.setDrawCircles(false)
        set1.lineWidth = 1.8f
        set1.circleRadius = 4f
        set1.setCircleColor(this.resources.getColor(R.color.purple))
        set1.highLightColor = Color.rgb(244, 117, 117)
        set1.color = this.resources.getColor(R.color.purple)
        set1.fillColor = this.resources.getColor(R.color.purple)
        set1.fillAlpha = 100
        set1.setDrawHorizontalHighlightIndicator(false)
        // The fill runs down to the left axis minimum, so the shaded area reaches the bottom of
        // the plot rather than y = 0.
        set1.fillFormatter = IFillFormatter { _, _ ->
            chart.axisLeft.axisMinimum
        }

        val set2 = LineDataSet(values2, this.resources.getString(R.string.meta))
        set2.mode = LineDataSet.Mode.CUBIC_BEZIER
        set2.cubicIntensity = 0.2f
        // The target line is drawn thicker and without fill, so it reads as a reference line
        // behind the shaded weight curve.
        set2.setDrawFilled(false)
        set2.setDrawCircles(false)
        set2.lineWidth = 4f
        set2.circleRadius = 4f
        set2.setCircleColor(this.resources.getColor(R.color.pink))
        set2.highLightColor = Color.rgb(244, 117, 117)
        set2.color = this.resources.getColor(R.color.pink)
        set2.fillColor = this.resources.getColor(R.color.pink)
        set2.fillAlpha = 100
        set2.setDrawHorizontalHighlightIndicator(false)
        set2.fillFormatter = IFillFormatter { _, _ ->
            chart.axisLeft.axisMinimum
        }


        // create a data object with the data sets
        val data = LineData(set2, set1)
        data.setValueTextSize(9f)
        // Point values are hidden, so the text size set just above has no visible effect.
        data.setDrawValues(false)

        chart.axisLeft.setDrawGridLines(false)
        chart.xAxis.setDrawGridLines(false)
        chart.xAxis.setDrawAxisLine(false)
        chart.xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // value is an x index into weights; characters 5 to 9 of a yyyy-MM-dd style string
                // are the month and day. The date must be non-null and at least 10 characters
                // long.
                return weights[value.toInt()].date!!.substring(5, 10)
            }

        }

        // set data
        chart.description.text = ""
        chart.data = data

    }

    // Opens full screen at the current position with the same stream and pause state. Request code
    // 111 goes out, and the result comes back through onActivityResult. The player and the
    // controller must both exist, which means the video has reached the ready state, or the !!
    // throws.
    override fun onClickFullScreen() {
        val intent = Intent(activity, FullScreen::class.java)
        intent.putExtra(
            "currentPosition",
            requireView().video_view.player!!.currentPosition
        )
        intent.putExtra("videoPath", videoPath)
        intent.putExtra("isPause", videoController!!.isPause)
        startActivityForResult(intent, 111)
    }
}
