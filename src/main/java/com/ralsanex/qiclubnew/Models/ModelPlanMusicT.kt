/*
 * Wraps a single PlanMusicT, which stays null until assigned.
 */
package com.ralsanex.qiclubnew.Models

class ModelPlanMusicT : BaseModel() {
    var plan: PlanMusicT? = null
}
