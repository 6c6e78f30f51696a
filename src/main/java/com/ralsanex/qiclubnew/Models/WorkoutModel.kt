/*
 * Data class pairing an integer workout id with a workout type string.
 */
package com.ralsanex.qiclubnew.Models

data class WorkoutModel(val workout_id: Int, val workout_type: String) : BaseModel()
