package com.ralsanex.qiclubnew.Models

/**
 * A server reply (timezones, isLogged_out), or a (label, value) pair of the drawer stats.
 */
class DefaultResponse(var label: String = "", var value: String = "") : BaseModel() {
    var timezones: ArrayList<String> = ArrayList()
    var isLogged_out: Boolean? = null
}
