// Stand-in for the Facebook login manager: signs in the local identity (system property facebook.identity) or cancels when none is set.
package com.facebook.login

import android.app.Activity
import android.os.Handler
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.Profile
import com.facebook.localIdentity
import java.util.UUID

/**
 * Signs in at once from localIdentity() with a random token, skipping Facebook's login screen and
 * the CallbackManager; with no identity it calls onCancel.
 */
class LoginResult(val accessToken: AccessToken)

class LoginManager private constructor() {
    private var callback: FacebookCallback<LoginResult>? = null

    fun registerCallback(callbackManager: CallbackManager?, callback: FacebookCallback<LoginResult>) {
        this.callback = callback
    }

    fun logInWithReadPermissions(activity: Activity, permissions: Collection<String>) {
        Handler(activity.mainLooper).post {
            val identity = localIdentity()
            if (identity == null) {
                callback?.onCancel()
                return@post
            }
            val name = identity.getOrElse(1) { "" }
            val token = AccessToken(UUID.randomUUID().toString(), identity[0], permissions.toSet())
            AccessToken.current = token
            Profile.current = Profile(identity[0], name.substringBefore(' '), name.substringAfter(' ', ""), name)
            callback?.onSuccess(LoginResult(token))
        }
    }

    fun logOut() {
        AccessToken.current = null
        Profile.current = null
    }

    companion object {
        private val instance = LoginManager()

        @JvmStatic
        fun getInstance(): LoginManager = instance
    }
}
