/*
 * Plays one song streamed from a URL behind a play/pause image, a progress bar and an elapsed-time
 * label, and keeps that state when setViews binds it to new views. The first click takes audio
 * focus and prepares a MediaPlayer asynchronously behind the BaseActivity loading dialog.
 * onPrepared starts playback and initTimer's once-a-second task, which adds clock time to
 * countSeconds and updates the views on the UI thread. Later clicks toggle pause, and focus
 * changes duck, pause or report to the delegate. The context is cast to BaseActivity throughout,
 * and onDestroy frees the timer, focus and player.
 */
package com.ralsanex.qiclubnew.Utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsanex.qiclubnew.Presentation.Base.BaseActivity;
import com.ralsanex.qiclubnew.R;

import java.util.Timer;
import java.util.TimerTask;

public class MusicController implements View.OnClickListener, MediaPlayer.OnPreparedListener, AudioManager.OnAudioFocusChangeListener {

    private AudioManager audioManager;
    public Context context;
    private MediaPlayer player;
    private ProgressBar progress;
    private ImageView imgPlay;
    private TextView labelTime;
    private String url;

    /**
     * Song length in seconds. It is the progress bar's maximum and the point at which playback
     * counts as finished.
     */
    private int totalTime;
    /**
     * True until onPrepared runs; while it is true, a click prepares the song instead of toggling
     * it.
     */
    private boolean isStart = true;
    /**
     * Set once the song is prepared and stays set afterwards; pausing is tracked separately by
     * isPaused.
     */
    private boolean isPlay = false;
    private boolean isPaused = false;
    private Timer mTimer;
    /**
     * Seconds played, measured by the timer from the clock rather than read from the player. The
     * count is kept across rebinds and reset to 0 at the end.
     */
    private Double countSeconds = 0.0;
    private ControllerDelegate delegate;
    /**
     * Clock reading at the last tick, so that each tick adds only the time since the previous one.
     */
    long lastTickMillis;

    public MusicController() {
    }

    public MusicController(Context c,ImageView imgPlay,ProgressBar progress,TextView labelTime, String url, int totalTime, TextView labelName,String songName) {
        this.context = c;
        this.imgPlay = imgPlay;
        this.progress = progress;
        this.labelTime = labelTime;
        this.url = url;

        this.totalTime = totalTime;
        labelName.setText(songName);

        this.progress.setProgress(0);
        this.progress.setMax(totalTime);

        this.imgPlay.setOnClickListener(this);
    }

    /**
     * Takes the views of a row bound again to this song and shows the song's state on them.
     */
    public void setViews(ImageView imgPlay, ProgressBar progress, TextView labelTime, TextView labelName, String songName) {
        this.imgPlay = imgPlay;
        this.progress = progress;
        this.labelTime = labelTime;
        labelName.setText(songName);
        this.progress.setMax(totalTime);
        this.progress.setProgress(countSeconds.intValue());
        // isPlay() is false while paused, so a paused song shows the play icon.
        this.imgPlay.setImageResource(isPlay() ? R.drawable.ic_detener : R.drawable.icon_play);
        this.imgPlay.setOnClickListener(this);
    }

    public void setDelegate(ControllerDelegate delegate) {
        this.delegate = delegate;
    }

    public boolean isPlay() {
        return isPaused ? false: isPlay;

    }

    @Override
    public void onClick(View v) {
        if (isStart) {

            this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (this.audioManager != null) {
                audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            }

            prepareSong();
        }else if (isPlay) {
            // The timer is restarted or cancelled along with the player, so countSeconds grows
            // only while sound plays.
            if (isPaused) {
                isPaused = false;
                player.start();
                initTimer();
                imgPlay.setImageResource(R.drawable.ic_detener);

            } else {
                isPaused = true;
                player.pause();
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                imgPlay.setImageResource(R.drawable.icon_play);
            }

        }

    }

    /**
     * Shows the loading dialog, then sets up a new MediaPlayer and prepares it off the main thread
     * with prepareAsync. The dialog is closed by onPrepared, by the error listener, or by the
     * catch when a setup call throws.
     */
    public void prepareSong() {
        try {
            ((BaseActivity) context).showProgress(null);
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(url);
            player.setOnPreparedListener(this);
            // A failed load closes the loading dialog and says so, as a failure to start it does.
            player.setOnErrorListener((mp, what, extra) -> {
                ((BaseActivity) context).closeProgress();
                Toast.makeText(context, "Problemas al cargar la cancion", Toast.LENGTH_SHORT).show();
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // a completion listener.
                return true;
            });
            player.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
            player.prepareAsync();
        } catch (Exception ex) {
            ((BaseActivity) context).closeProgress();
            Toast.makeText(context, "Problemas al cargar la cancion", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        isStart = false;
        isPlay = true;
        player.start();
        ((BaseActivity)context).closeProgress();
        imgPlay.setImageResource(R.drawable.ic_detener);
        initTimer();
    }

    public void initTimer() {

        mTimer = new Timer();

        // The reference is reset at each start, so time spent paused is not added on the first
        // tick after resuming.
        lastTickMillis = System.currentTimeMillis();

        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                // Each tick adds the real time since the previous one: ticks 1.02 s apart add
                // 1.02, and the views show the sum truncated to whole seconds.
                Double elapsed = (System.currentTimeMillis() - lastTickMillis) / 1000.0;
                countSeconds = countSeconds + elapsed;
                lastTickMillis = System.currentTimeMillis();
                ((BaseActivity) context).runOnUiThread(() -> {
                    progress.setProgress(countSeconds.intValue());
                    labelTime.setText(GraphUtils.convertTime(countSeconds.intValue()));
                    // At the end the timer stops, and onClick pauses the player, showing the play
                    // icon. The count and the player go back to the start, so play starts it again.
                    if (countSeconds.intValue() >= totalTime) {
                        if (mTimer != null) {
                            mTimer.cancel();
                            mTimer = null;
                        }
                        onClick(imgPlay);
                        countSeconds = 0.0;
                        player.seekTo(0);
                    }
                });
            }
        }, 0, 1000);

    }



    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            // Ducking lowers the volume to 10%, and a later AUDIOFOCUS_GAIN sets it back to full.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (player != null && player.isPlaying()) {
                    player.setVolume(0.1f, 0.1f);
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // The isPlaying check matters because onClick toggles: called while paused, it
                // would resume playback.
                if (player != null && player.isPlaying()) {
                    onClick(imgPlay);
                }
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                if (player != null && player.isPlaying()) {
                    player.setVolume(1.0f, 1.0f);
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:

                if (player != null && player.isPlaying()) {
                    onClick(imgPlay);

                }
                // The delegate is told on a permanent loss even when nothing was playing.
                if (delegate != null) {
                    delegate.stopSong();
                }
                break;
        }
    }


    public void onDestroy() {
        // The timer and the audio focus are let go; the player, if a song was ever prepared, is
        // stopped and released.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }
        if (player != null) {
            player.stop();
            player.release();
        }
    }

}
