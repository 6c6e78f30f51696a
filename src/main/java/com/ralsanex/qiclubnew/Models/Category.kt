/*
 * Model with a single nullable category id string, cat_id.
 */
package com.ralsanex.qiclubnew.Models

class Category : BaseModel() {
    var cat_id: String? = null
}
