/*
 * Immutable record of fourteen String properties that extends BaseModel. Numeric-looking values
 * such as time and calories stay as text, so callers must parse them.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.Bookshop.Implementations

import com.ralsanex.qiclubnew.Models.BaseModel

data class Library (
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
    val thumb: String,
    val m3u8: String
) : BaseModel()
