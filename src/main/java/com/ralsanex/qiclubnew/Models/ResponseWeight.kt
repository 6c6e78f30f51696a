/*
 * Holds a list of WeightData entries in a BaseModel subclass.
 */
package com.ralsanex.qiclubnew.Models

data class ResponseWeight(
    val weight_data: ArrayList<WeightData>

): BaseModel()
