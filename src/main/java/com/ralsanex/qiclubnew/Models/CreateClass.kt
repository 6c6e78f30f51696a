/*
 * Immutable data model holding five integer settings for creating a class.
 */
package com.ralsanex.qiclubnew.Models

data class CreateClass(
    val duration: Int,
    val intensity: Int,
    val qiforze: Int,
    val qidance: Int,
    val qitrek: Int
) : BaseModel()
