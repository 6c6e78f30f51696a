/*
 * Each entry has a status and date; calories, duration and thumb may be null.
 */
package com.ralsanex.qiclubnew.Models

data class Upcoming (
    val status: String,
    val date: String,
    val calories: String?,
    val workout_duration: String?,
    val thumb: String?
): BaseModel()
