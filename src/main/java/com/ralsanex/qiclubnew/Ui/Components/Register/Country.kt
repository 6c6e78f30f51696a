/*
 * Holds one entry of Countries.iso2codes, pairing a name with its iso2code string.
 */
package com.ralsanex.qiclubnew.Ui.Components.Register

import com.ralsanex.qiclubnew.Models.BaseModel

data class Country(
    val name : String,
    val iso2code : String
): BaseModel()
