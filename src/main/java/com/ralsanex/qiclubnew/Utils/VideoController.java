/*
 * Overlays custom playback controls on an ExoPlayer PlayerView. The controller layout is added on
 * top inside the PlayerView's parent, which must be a ConstraintLayout, with its edges tied to the
 * PlayerView. A Timer ticks once a second and, unless the seek bar is being dragged, copies the
 * player position to the bar and the time labels on the UI thread. Clicks toggle play, jump 30 s,
 * show or hide the controls with a 5 s auto-hide, or remove the overlay and call the listener for
 * full screen. The PlayerView must already hold a player, and the context must be a BaseActivity.
 */
package com.ralsanex.qiclubnew.Utils;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralsanex.qiclubnew.Presentation.Base.BaseActivity;
import com.ralsanex.qiclubnew.R;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class VideoController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    PlayerView videoView;
    Context mContext;
    VideoListener listener;
    /**
     * Whether playback was last paused through this controller; the value passed to the
     * constructor picks the first icon.
     */
    public boolean isPause;
    public ConstraintLayout view;
    public ConstraintLayout parent;
    ConstraintLayout layoutContent;
    SeekBar progress;
    ImageButton playAndPause;
    ImageButton before;
    ImageButton next;
    ImageButton fullScreen;

    TextView tvTimeProgress,tvTimeTotal;

    Timer timer;
    boolean isLocked = false;

    public VideoController(PlayerView videoView, Context mContext,VideoListener listener, boolean isPause) {
        this.videoView = videoView;
        this.mContext = mContext;
        this.listener = listener;
        this.isPause = isPause;

        view = (ConstraintLayout) LayoutInflater.from(this.mContext).inflate(R.layout.video_controller,null);
        parent = (ConstraintLayout) this.videoView.getParent();
        // Adding at the current child count puts the overlay last among the children, so it is
        // drawn above the PlayerView.
        parent.addView(this.view,parent.getChildCount());

        // The overlay takes the width and height the PlayerView has right now, with all four of
        // its edges tied to it.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(this.videoView.getWidth(),this.videoView.getHeight());
        params.bottomToBottom = this.videoView.getId();
        params.topToTop = this.videoView.getId();
        params.startToStart = this.videoView.getId();
        params.endToEnd = this.videoView.getId();
        this.view.setLayoutParams(params);

        layoutContent = (ConstraintLayout) this.view.findViewById(R.id.layout_content);
        progress = (SeekBar) this.view.findViewById(R.id.mediacontroller_progress);
        playAndPause = (ImageButton) this.view.findViewById(R.id.bt_play);
        before = (ImageButton) this.view.findViewById(R.id.bt_before);
        next = (ImageButton) this.view.findViewById(R.id.bt_next);

        playAndPause.setImageResource(this.isPause ? R.drawable.play:R.drawable.pause);
        fullScreen = (ImageButton) this.view.findViewById(R.id.bt_full_screen);

        this.tvTimeProgress = (TextView) this.view.findViewById(R.id.tv_time_progress);
        this.tvTimeTotal = (TextView) this.view.findViewById(R.id.tv_time_total);


        long currentProgress = Objects.requireNonNull(this.videoView.getPlayer()).getCurrentPosition();
        long duration = Objects.requireNonNull(this.videoView.getPlayer()).getDuration();

        // Positions are in milliseconds. At 95500 ms the label shows "01:35"; with a 300000 ms
        // duration the remaining label shows (300000 - 95500) / 1000 = 204 s, "03:24".
        this.tvTimeProgress.setText(GraphUtils.convertTime((int)currentProgress/1000));
        this.tvTimeTotal.setText((GraphUtils.convertTime(((int)duration - (int)currentProgress)/1000)));

        fullScreen.setOnClickListener(this);
        playAndPause.setOnClickListener(this);
        before.setOnClickListener(this);
        next.setOnClickListener(this);

        // The bar works in milliseconds, so its progress maps straight onto player positions. The
        // duration read here is reused by every timer tick.
        progress.setMax((int)duration);
        progress.setOnSeekBarChangeListener(this);

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // While the user drags, isLocked keeps the timer from moving the thumb.
                // The player is read on the main thread, the only one it accepts.
                if (!isLocked){
                    ((BaseActivity)mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            long currentProgress = Objects.requireNonNull(videoView.getPlayer()).getCurrentPosition();
                            progress.setProgress((int) currentProgress);
                            tvTimeProgress.setText(GraphUtils.convertTime((int)currentProgress/1000));
                            tvTimeTotal.setText((GraphUtils.convertTime(((int)duration - (int)currentProgress)/1000)));
                        }
                    });
                }

            }
        },0 ,1000);



        view.setOnClickListener(this);
    }

    /**
     * Stops the periodic updates and detaches the overlay from the parent; the full-screen path
     * calls it first.
     */
    public void removeTimer() {
        if (timer != null) {
            timer.cancel();
        }
        this.parent.removeView(view);
    }

    @Override
    public void onClick(View v) {
        // Every click first cancels a pending auto-hide, so each interaction restarts the 5 s
        // countdown.
        removeHandler();
        if (v == this.view ) {
            layoutContent.setVisibility(layoutContent.getVisibility() == View.VISIBLE ? View.GONE:View.VISIBLE);
        }
        if (v == playAndPause) {
           // The choice follows the player's actual state, not isPause.
           if (Objects.requireNonNull(this.videoView.getPlayer()).isPlaying()) {
               isPause = true;
               this.videoView.getPlayer().pause();
               playAndPause.setImageResource(R.drawable.play);
           }else {
               this.videoView.getPlayer().play();
               isPause = false;
               playAndPause.setImageResource(R.drawable.pause);
           }
        }
        if (v == fullScreen) {
            // The full-screen path schedules no auto-hide, because the overlay has just been
            // removed.
            removeTimer();
            listener.onClickFullScreen();
        }else {
            if (v == before) {
                long currentProgress = Objects.requireNonNull(this.videoView.getPlayer()).getCurrentPosition();
                // Jumps back 30 s, or to the start within the first 30 s; the next button jumps
                // forward by the same amount.
                this.videoView.getPlayer().seekTo(Math.max(0, currentProgress - 30000));
            }
            if (v == next) {
                long currentProgress = Objects.requireNonNull(this.videoView.getPlayer()).getCurrentPosition();
                this.videoView.getPlayer().seekTo(currentProgress + 30000);
            }
            executeHide();
        }
    }

    Handler handler;
    Runnable runnable;
    /**
     * Schedules the controls to hide after 5 s on a new Handler for the calling thread's looper.
     * The handler and runnable are kept so that removeHandler can cancel them.
     */
    void executeHide() {
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // If a tap has already hidden the controls, nothing changes.
                if (layoutContent.getVisibility() == View.VISIBLE) {
                    layoutContent.setVisibility(View.GONE);
                }
            }
        };
        handler.postDelayed(runnable,5000);
    }

    void removeHandler() {
        if (runnable != null && handler != null) {
            handler.removeCallbacks(runnable);
            runnable = null;
            handler = null;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs both for user drags and for the timer's setProgress, so the labels follow the thumb
        // while the timer is locked out.
        this.tvTimeProgress.setText(GraphUtils.convertTime(progress/1000));
        long duration = Objects.requireNonNull(this.videoView.getPlayer()).getDuration();
        this.tvTimeTotal.setText((GraphUtils.convertTime(((int)duration - (int)progress)/1000)));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Cancels the pending auto-hide, so the controls stay up for the whole drag.
        removeHandler();
        isLocked = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The thumb value is already in milliseconds and goes straight to the player. After that
        // the timer resumes and the hide countdown starts again.
        Objects.requireNonNull(this.videoView.getPlayer()).seekTo(seekBar.getProgress());
        isLocked = false;
        executeHide();
    }
}
