/*
 * Carries a status string and an untyped, possibly null result payload.
 */
package com.ralsanex.qiclubnew.Models

data class ModelResponse(
        val status:String ,
        val result : Any?
):BaseModel()
