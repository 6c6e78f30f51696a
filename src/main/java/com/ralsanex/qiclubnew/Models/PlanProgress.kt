/*
 * Holds plan progress; Gson reads the perc_complete key into percComplete.
 */
package com.ralsanex.qiclubnew.Models

import com.google.gson.annotations.SerializedName

data class PlanProgress(
        @SerializedName("perc_complete")
        val percComplete: String,
        val todayByNumber: Long

) : BaseModel()
