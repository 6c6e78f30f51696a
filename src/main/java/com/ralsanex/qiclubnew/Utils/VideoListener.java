/*
 * Callback VideoController calls after its full-screen button removes the overlay controls.
 */
package com.ralsanex.qiclubnew.Utils;

public interface VideoListener {
    void onClickFullScreen();
}
