/*
 * Plays a video full screen with ExoPlayer, starting from the path, position and pause state the
 * caller put in the intent. The first time the player becomes ready, it hides the progress view,
 * builds a VideoController, plays unless paused and seeks to the start position. Leaving by back
 * or by the controller's full-screen action stops the controller's timer, releases the player and
 * returns the position and pause state as result code 1. The player pauses when the activity
 * pauses and resumes only when the controller exists and is not paused.
 */
package com.ralsanex.qiclubnew.Presentation.FullScreen

import android.content.Intent
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Bundle
import android.view.View

import com.ralsanex.qiclubnew.Presentation.Base.BaseActivity
import com.ralsanex.qiclubnew.R
import com.ralsanex.qiclubnew.Utils.VideoController
import com.ralsanex.qiclubnew.Utils.VideoListener
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer

import kotlinx.android.synthetic.main.activity_full_screen.*

class FullScreen : BaseActivity(), VideoListener{
    private var exoPlayer: SimpleExoPlayer? = null
    private var isPause : Boolean = false
    private var isLoad : Boolean = false
    private var videoController : VideoController?=null
    private var videoPath : String?=null
    internal var position = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_screen)
        // All three extras must be present with these types, because these non-null casts throw
        // otherwise.
        position = intent.getSerializableExtra("currentPosition") as Long
        videoPath = intent.getSerializableExtra("videoPath") as String
        isPause = intent.getSerializableExtra("isPause") as Boolean
        playVideo()
    }

    private fun playVideo() {
        try {

            window.setFormat(PixelFormat.TRANSPARENT)
            exoPlayer = SimpleExoPlayer.Builder(this).build()

            val mediaItem: MediaItem = MediaItem.fromUri(Uri.parse(videoPath))
            exoPlayer!!.setMediaItem(mediaItem)
            videoView.player = exoPlayer
            exoPlayer!!.prepare()
            exoPlayer!!.addListener(object : Player.EventListener {
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    when (playbackState) {

                        Player.STATE_READY -> {
                            // isLoad makes this block run once; later ready states, such as after
                            // a seek or buffering, are ignored.
                            if(!isLoad){
                                isLoad = true
                                progress_video.visibility = View.GONE
                                // On this first run videoController is still null, so the pause
                                // state comes from the intent.
                                videoController = VideoController(videoView, this@FullScreen, this@FullScreen,videoController?.isPause?:isPause)
                                if(!videoController!!.isPause){
                                    videoView.player!!.play()
                                }
                                videoView.player!!.seekTo(position)
                            }

                        }
                    }
                }
            })
        } catch (e: Exception) {
            // A failure during setup is only printed, so the progress view stays shown and no
            // controller is made.
            println("Video Play Error :$e")
        }
    }

    override fun onPause() {
        super.onPause()
        exoPlayer?.pause()
    }

    override fun onDestroy() {
        // Turned or closed by the system without the back path, the screen still stops the
        // controller's timer and releases the player.
        videoController?.removeTimer()
        exoPlayer?.release()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back takes the same exit path as the controller's full-screen action, so the caller gets
        // the position and pause state back.
        onClickFullScreen()

    }

    override fun onResume() {
        super.onResume()
        if(videoController != null && !videoController!!.isPause){
            videoView?.player?.play()
        }
    }

    override fun onClickFullScreen() {
        videoController?.removeTimer()
        exoPlayer?.release()
        val intent = Intent()
        intent.putExtra("currentPosition", exoPlayer!!.currentPosition)
        // The controller only exists once the video has loaded
        intent.putExtra("isPause", videoController?.isPause ?: isPause)
        setResult(1, intent)
        super.onBackPressed()
    }
}
