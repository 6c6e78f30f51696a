/*
 * Data class pairing a data string and a date string under BaseModel.
 */
package com.ralsanex.qiclubnew.Models

data class WeightData(val data: String, val date: String) : BaseModel()
