/*
 * Groups a plan's progress, current track and upcoming tracks; every property is nullable and
 * starts null.
 */
package com.ralsanex.qiclubnew.Models

class PlanMusicT : BaseModel() {
    var perc_complete: String? = null
    var todayByNumber: Int? = null
    var planDetails: PlanDetails? = null
    var track: Track? = null
    var facebook_uri: String? = null
    var upcomingTracks: ArrayList<Track>? = null
}
