/*
 * Response body holding the list of Library entries parsed for challenges.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.Bookshop.Implementations

import com.ralsanex.qiclubnew.Models.BaseModel

import java.util.ArrayList

data class ResponseLibrary(val qiformances: ArrayList<Library>) : BaseModel()
