/*
 * Response body wrapping the single QiPerformance fetched for one tapped class.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.Bookshop.Implementations

import com.ralsanex.qiclubnew.Models.BaseModel

data class ResponseLibraryId(val qiformance: QiPerformance) : BaseModel()
