/*
 * Data class holding a single integer weight, extending BaseModel.
 */
package com.ralsanex.qiclubnew.Models

data class UpdateWeightModel(val weight: Int) : BaseModel()
