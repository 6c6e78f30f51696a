/*
 * Model pairing a nullable plan_id with a nullable content string.
 */
package com.ralsanex.qiclubnew.Models

class Track : BaseModel() {
    var plan_id: String? = null
    var content: String? = null
}
