/*
 * Callback pair for repository results; the tag tells the receiver which request answered.
 */
package com.ralsanex.qiclubnew.Repositories.NewConnection

import com.ralsanex.qiclubnew.Utils.Constants

interface ResultService {

    fun onDataReturn(result : Any?, tag : Constants.RepositoriesTags)

    fun onFailedResponse(result : Any?, tag : Constants.RepositoriesTags)
}
