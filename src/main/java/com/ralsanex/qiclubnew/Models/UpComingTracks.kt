/*
 * One track entry: numeric day plus title, description and image strings.
 */
package com.ralsanex.qiclubnew.Models

data class UpComingTracks(
val day:Int,
val title:String,
val description:String,
val image:String
): BaseModel()
