/*
 * Immutable BaseModel record with every property of Library plus instructor details, facebook_uri
 * and is_favorite. All properties are Strings except is_favorite, which is a Long.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.Bookshop.Implementations

import com.ralsanex.qiclubnew.Models.BaseModel

/**
 * Data-class equals, hashCode and copy cover all twenty properties, so instances that differ only
 * in is_favorite are unequal.
 */
data class QiPerformance(
    val id: String,
    val title: String,
    val description: String,
    val style: String,
    val qicode: String,
    val course: String,
    val track: String,
    val type: String,
    val level: String,
    val time_exact: String,
    val time: String,
    val calories: String,
    val is_favorite: Long,
    val instructor_image: String,
    val instructor_first_name: String,
    val instructor_last_name: String,
    val instructor_title: String,
    val m3u8: String,
    val thumb: String,
    val facebook_uri: String
) : BaseModel()
