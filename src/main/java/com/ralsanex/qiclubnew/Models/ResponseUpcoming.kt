/*
 * Wraps a list of Upcoming entries as a BaseModel response.
 */
package com.ralsanex.qiclubnew.Models

data class ResponseUpcoming (
    val upcoming_days: ArrayList<Upcoming>
): BaseModel()
