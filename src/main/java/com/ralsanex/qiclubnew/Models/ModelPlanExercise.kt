/*
 * Bundles a plan's details, progress, upcoming tracks and workout; every property is required and
 * non-null.
 */
package com.ralsanex.qiclubnew.Models

data class ModelPlanExercise(
        val planDetails: PlanDetails,
        val planProgress: PlanProgress,
        val upcomingTracks: List<UpComingTracks>,
        val workout : CustomClass,
        val facebook_uri : String

) : BaseModel()
