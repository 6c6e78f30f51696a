package ralsanex.qiclub.Repositories.NewConnection

import android.content.Context
import com.google.gson.Gson
import com.ralsanex.qiclubnew.Repositories.NewConnection.ResultService
import com.ralsanex.qiclubnew.Utils.Constants
import com.ralsanex.qiclubnew.Utils.closeProgress
import com.ralsanex.qiclubnew.Utils.getAPIService
import com.ralsanex.qiclubnew.Utils.getSettings
import com.ralsanex.qiclubnew.Utils.getUserSystem
import com.ralsanex.qiclubnew.Utils.launchMain
import com.ralsanex.qiclubnew.Utils.showProgress
import retrofit2.HttpException
import rx.schedulers.Schedulers

/**
 * Sends the request of the tag (GET without a body, POST with `requestBody` as JSON) and hands the
 * parsed reply, or the failure's error body, to resultService (by default the context itself, when
 * it is one) on the main thread.
 */
fun Context.requestService(requestBody: Any? = null, tag: Constants.RepositoriesTags, isProgress: Boolean = true,
                           timeSeconds: Long = 100000, resultService: ResultService? = this as? ResultService) {
    if (isProgress) showProgress()
    val headers = HashMap<String, String>()
    getSettings()?.api_sec?.let { headers["api_sec"] = it }
    getUserSystem()?.api_session?.let { headers["api_session"] = it }
    val service = getAPIService(timeSeconds)
    val request = if (requestBody == null) service.requestServiceGet(tag.path, headers)
                  else service.requestServicePost(tag.path, requestBody, headers)
    request.subscribeOn(Schedulers.io()).subscribe({ result ->
        launchMain {
            if (isProgress) closeProgress()
            resultService?.onDataReturn(result, tag)
        }
    }, { error ->
        val body = (error as? HttpException)?.response()?.errorBody()?.string()
        val failure: Any? = try { Gson().fromJson(body, Any::class.java) } catch (e: Exception) { null }
        launchMain {
            if (isProgress) closeProgress()
            resultService?.onFailedResponse(failure ?: error.message, tag)
        }
    })
}
