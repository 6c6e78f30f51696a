/*
 * Four Double slider bounds, with a healthy start and end between them.
 */
package com.ralsanex.qiclubnew.Models

data class SliderRangesInKG(
    val sliderStart: Double,
    val sliderHeathlyStart: Double,
    val sliderHealthEnd: Double,
    val sliderEnd: Double
): BaseModel()
