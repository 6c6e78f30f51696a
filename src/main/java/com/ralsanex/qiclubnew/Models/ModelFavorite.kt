/*
 * Pairs a content id and type with a favorites list that starts null.
 */
package com.ralsanex.qiclubnew.Models

import java.util.ArrayList

data class ModelFavorite(val content_id : Int,
                         val type : String) : BaseModel() {
    var favorites: ArrayList<SimpleClass>? = null
}
