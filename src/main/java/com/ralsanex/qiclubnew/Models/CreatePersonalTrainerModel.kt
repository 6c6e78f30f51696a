/*
 * Immutable data model of a personal-training request: age and body measures as integers, fitness
 * level and gender as strings, one flag per weekday, and the three flags force, dance and trek.
 */
package com.ralsanex.qiclubnew.Models

data class CreatePersonalTrainerModel(
    val age: Int,
    val currentWeight: Int,
    val height: Int,
    val goalInKG: Int,
    val current_fitness_level: String,
    val current_lifestyle_factor: Int,
    val time_slot: Int,
    val gender: String,
    val monday: Boolean,
    val tuesday: Boolean,
    val wednesday: Boolean,
    val thursday: Boolean,
    val friday: Boolean,
    val saturday: Boolean,
    val sunday: Boolean,
    val force: Boolean,
    val dance: Boolean,
    val trek: Boolean
) : BaseModel()
