package com.ralsanex.qiclubnew.Models

class Plan : BaseModel() {
    var id: String? = null
    var title: String? = null
    var description: String? = null
    var image: String? = null
    var perc_complete: String? = null
    var duration: Int? = null
    var plan_active: Boolean? = null

    /** The name FooterPlainFragment writes; no field of its own. */
    var isPlan_active: Boolean
        get() = plan_active == true
        set(value) {
            plan_active = value
        }
}
