/*
 * Bundles goal weight, slider ranges, day count, id and current weight.
 */
package com.ralsanex.qiclubnew.Models

data class ResultTrainer(
    val generateGoalInKG: Double,
    val sliderRangesInKG: SliderRangesInKG,
    val total_days: Int,
    val qitransform_id: Int,
    val currentWeight: Int
): BaseModel() {
    /**
     * Declared in the body, so generated equals, hashCode and toString ignore it.
     */
    var new_target:Int? =null
}
