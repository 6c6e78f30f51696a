/*
 * Checks that the login presenter rejects empty input through the view's callbacks without
 * starting a request. The view object records each callback it gets as a word in calls, so the
 * test compares the exact sequence.
 */
package com.ralsanex.qiclubnew.core

import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.ralsanex.qiclubnew.Models.CategoryClass
import com.ralsanex.qiclubnew.Models.ErrorResponse
import com.ralsanex.qiclubnew.Models.User
import com.ralsanex.qiclubnew.Presentation.Login.Implementations.LoginPresenter
import com.ralsanex.qiclubnew.Presentation.Login.Interfaces.ILoginView
import com.ralsanex.qiclubnew.Utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginPresenterTest {

    /**
     * Filled by the view object's callbacks in the order they arrive.
     */
    private val calls = mutableListOf<String>()

    private val view = object : ILoginView {
        override fun getContext(): Context = RuntimeEnvironment.getApplication()
        override fun showProgress(titleDialog: String?) { calls += "progress" }
        override fun closeProgress() {}
        override fun onFailed(errorResponse: ErrorResponse?, tag: Constants.RepositoriesTags?) { calls += "failed" }
        override fun setCategories(listCategory: ArrayList<CategoryClass>) {}
        override fun notifyCheckUser(user: User?) { calls += "checked" }
        override fun successLogin() { calls += "login" }
        override fun notifySuccessApiSec() {}
        override fun notifySendEmail() { calls += "sent" }
        override fun notifyEmptyEmail() { calls += "emptyEmail" }
        override fun notifyEmptyPassword() { calls += "emptyPassword" }
        override fun notifyEmptyEmailForgot() { calls += "emptyForgot" }
    }

    @Test
    fun emptyFieldsAreReportedToTheViewBeforeAnyRequest() {
        // No server runs for this test: a request would end in onFailed.
        val presenter = LoginPresenter(view)
        // Each call has one field empty. checkUser with an empty address reports through
        // notifyEmptyEmail, the same callback login uses, while forgotPassword has its own.
        presenter.login(User("", "pw"))
        presenter.login(User("a@b.co", ""))
        presenter.checkUser(User("", ""))
        presenter.forgotPassword("")
        // No progress or failed entry appears, so none of the four calls reached a request.
        assertEquals(listOf("emptyEmail", "emptyPassword", "emptyEmail", "emptyForgot"), calls)
    }
}
