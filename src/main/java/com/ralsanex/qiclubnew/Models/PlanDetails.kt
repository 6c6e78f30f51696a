/*
 * Describes one plan through ten required, non-null string properties.
 */
package com.ralsanex.qiclubnew.Models

/**
 * Even id and length are Strings, so any numeric use needs parsing first.
 */
data class PlanDetails(val id:String,
                       val type : String,
                       val category : String,
                       val language : String,
                       val title : String,
                       val description:String,
                       val schedule:String,
                       val length:String,
                       val exclusive : String,
                       val image : String) : BaseModel()
