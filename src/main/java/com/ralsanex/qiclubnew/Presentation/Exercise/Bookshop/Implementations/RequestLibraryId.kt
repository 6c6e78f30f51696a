/*
 * Single-property BaseModel record that wraps qiformance_id as an Int, unlike the String ids in
 * Library and QiPerformance.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.Bookshop.Implementations

import com.ralsanex.qiclubnew.Models.BaseModel

data class RequestLibraryId(val qiformance_id: Int) : BaseModel()
