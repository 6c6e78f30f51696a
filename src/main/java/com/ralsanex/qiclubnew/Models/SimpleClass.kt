/*
 * Plain data record whose title and description are untyped and nullable.
 */
package com.ralsanex.qiclubnew.Models

data class SimpleClass(
    val id: Int,
    val image: String,
    val stat: String,
    val type: String,
    val title: Any?,
    val description: Any?
)
