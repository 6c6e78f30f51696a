/*
 * Callback MusicController calls on a permanent audio focus loss, after pausing playback.
 */
package com.ralsanex.qiclubnew.Utils;

public interface ControllerDelegate {
    void stopSong();
}
