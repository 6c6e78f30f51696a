/*
 * Checks that two request paths hand their results to listeners on the main thread: RestUser calls
 * answer through IResponse, and the requestService extension on Context answers through
 * ResultService. Both listeners append to answers, in arrival order, a label saying which callback
 * ran and whether it ran on the main looper, together with the payload. Each test waits for the
 * next answer by count and then checks its label and payload.
 */
package com.ralsanex.qiclubnew.network

import android.os.Looper
import com.ralsanex.qiclubnew.Models.Response
import com.ralsanex.qiclubnew.Models.User
import com.ralsanex.qiclubnew.Repositories.Connection.IResponse
import com.ralsanex.qiclubnew.Repositories.NewConnection.ResultService
import com.ralsanex.qiclubnew.Repositories.Production.RestUser
import com.ralsanex.qiclubnew.Utils.Constants.RepositoriesTags
import com.ralsanex.qiclubnew.Utils.getClassModel
import com.ralsanex.qiclubnew.support.ServerRule
import com.ralsanex.qiclubnew.support.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ralsanex.qiclub.Repositories.NewConnection.requestService

@RunWith(RobolectricTestRunner::class)
class NetworkTest {

    @get:Rule val server = ServerRule()
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Both listeners share this list; its size tells a test how many answers have arrived so far.
     */
    private val answers = mutableListOf<Pair<String, Any?>>()

    private val proxyListener = object : IResponse {
        override fun onDataResponse(response: Any?, tag: RepositoriesTags?) {
            answers += "data on main ${Looper.myLooper() == Looper.getMainLooper()}" to response
        }
        override fun onFailedResponse(response: Response?, tag: RepositoriesTags?) {
            answers += "failed on main ${Looper.myLooper() == Looper.getMainLooper()}" to response
        }
    }

    private val serviceListener = object : ResultService {
        override fun onDataReturn(result: Any?, tag: RepositoriesTags) {
            answers += "data on main ${Looper.myLooper() == Looper.getMainLooper()}" to result
        }
        override fun onFailedResponse(result: Any?, tag: RepositoriesTags) {
            answers += "failed on main ${Looper.myLooper() == Looper.getMainLooper()}" to result
        }
    }

    @Test
    fun proxyHandsTheParsedResultOrTheServersErrorToTheListenerOnTheMainThread() {
        // Checking an address the server does not know gives a parsed User whose status is
        // "unregistered". Logging in with the same address then fails with a Response whose error
        // description names the address.
        RestUser().checkEmail(context, User("new@qi.club", ""), proxyListener)
        awaitMain { answers.size == 1 }
        assertEquals("data on main true", answers[0].first)
        assertEquals("unregistered", (answers[0].second as User).status)

        RestUser().login(context, User("new@qi.club", "pw"), proxyListener)
        awaitMain { answers.size == 2 }
        assertEquals("failed on main true", answers[1].first)
        assertTrue((answers[1].second as Response).error.description!!.contains("new@qi.club"))
    }

    @Test
    fun requestServiceHandsTheReplyOrTheFailureToItsListenerOnTheMainThread() {
        // Without a parameter map, the categories request gives a reply that getClassModel turns
        // into a model with at least two categories.
        context.requestService(tag = RepositoriesTags.GET_CATEGORIES, isProgress = false, resultService = serviceListener)
        awaitMain { answers.size == 1 }
        assertEquals("data on main true", answers[0].first)
        assertTrue(answers[0].second!!.getClassModel()!!.categories!!.size >= 2)

        // A login for an unknown account takes the failure callback, and the payload's text names
        // the address.
        context.requestService(mapOf("email_address" to "new@qi.club", "password" to "pw"), RepositoriesTags.LOGIN,
            isProgress = false, resultService = serviceListener)
        awaitMain { answers.size == 2 }
        assertEquals("failed on main true", answers[1].first)
        assertTrue(answers[1].second.toString().contains("new@qi.club"))
    }
}
