/*
 * Song entry: nullable name and file, a time Int, and an active flag.
 */
package com.ralsanex.qiclubnew.Models

class Song : BaseModel() {
    var song_name: String? = null
    var file: String? = null
    var time = 0
    var active = false
}
