/*
 * Trainer status record whose days and weights are all kept as Strings.
 */
package com.ralsanex.qiclubnew.Models

data class StatusTrainer(
    val status: String,
    val day: String,
    val target_days: String,
    val current_weight: String,
    val target_weight: String
):BaseModel()
