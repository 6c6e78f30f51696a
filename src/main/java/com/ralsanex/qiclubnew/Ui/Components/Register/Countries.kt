/*
 * Wraps an ArrayList of Country entries, held in iso2codes, as a BaseModel data class.
 */
package com.ralsanex.qiclubnew.Ui.Components.Register

import com.ralsanex.qiclubnew.Models.BaseModel

data class Countries(
    val iso2codes : ArrayList<Country>
): BaseModel()
