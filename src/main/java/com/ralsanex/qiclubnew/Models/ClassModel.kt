/*
 * Reply payload whose nullable fields all start null, so a reply fills only what it carries, such
 * as categories or tracks.
 */
package com.ralsanex.qiclubnew.Models

class ClassModel : BaseModel() {
    var user: User? = null
    var classModel: CustomClass? = null
    var classes: ArrayList<CustomClass>? = null
    var categories: ArrayList<CategoryClass>? = null
    var tracks: ArrayList<CustomClass>? = null
    var plans: ArrayList<Plan>? = null
    var stats: Stats? = null
    var mixer_workout: CustomClass? = null
}
