/*
 * Category with a name, numeric ids and a selection flag, unselected by default.
 */
package com.ralsanex.qiclubnew.Models

class CategoryClass(var name: String = "") : BaseModel() {
    var id = 0
    var category_id = 0
    var isSelected = false
}
