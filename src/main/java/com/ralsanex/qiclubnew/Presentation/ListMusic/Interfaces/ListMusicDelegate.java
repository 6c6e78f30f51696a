/*
 * The callback the adapter uses to report which row position was tapped.
 */
package com.ralsanex.qiclubnew.Presentation.ListMusic.Interfaces;

public interface ListMusicDelegate {
    void activeCell(int idx);
}
