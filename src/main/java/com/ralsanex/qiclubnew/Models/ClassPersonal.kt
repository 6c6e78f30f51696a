/*
 * Model with wid, an empty string by default, and a nullable type.
 */
package com.ralsanex.qiclubnew.Models

class ClassPersonal : BaseModel() {
    var wid: String = ""
    var type: String? = null
}
