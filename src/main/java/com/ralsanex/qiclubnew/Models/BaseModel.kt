/*
 * Serializable base whose two methods convert to and from JSON with Gson.
 */
package com.ralsanex.qiclubnew.Models

import com.google.gson.Gson
import java.io.Serializable

open class BaseModel : Serializable {

    fun toJsonString(): String = Gson().toJson(this)

    fun objectFromJson(json: String, type: Class<*>): Any? = Gson().fromJson(json, type)
}
