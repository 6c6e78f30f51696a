/*
 * Wrapper for a list of songs that is empty, not null, by default.
 */
package com.ralsanex.qiclubnew.Models

class ListSong : BaseModel() {
    var songs: ArrayList<Song> = ArrayList()
}
