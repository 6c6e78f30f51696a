/*
 * Holds a mutable login flag and an optional api_sec string, which starts null.
 */
package com.ralsanex.qiclubnew.Models

class Settings(
    var isLogin: Boolean
) : BaseModel() {
    var api_sec: String? = null
}
