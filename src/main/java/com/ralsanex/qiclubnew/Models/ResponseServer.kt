/*
 * Model with a single nullable plan string.
 */
package com.ralsanex.qiclubnew.Models

class ResponseServer : BaseModel() {
    var plan: String? = null
}
