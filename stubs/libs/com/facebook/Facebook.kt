// Stand-in for the Facebook SDK core as LoginActivity calls it, answered from one local identity: system property facebook.identity = "id;name;email".
package com.facebook

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import org.json.JSONObject

internal fun localIdentity(): List<String>? =
    System.getProperty("facebook.identity")?.split(";")?.takeIf { it[0].isNotEmpty() }

class AccessToken(val token: String, val userId: String, val permissions: Set<String>) {
    companion object {
        internal var current: AccessToken? = null

        @JvmStatic
        fun getCurrentAccessToken(): AccessToken? = current
    }
}

class Profile(val id: String, val firstName: String, val lastName: String, val name: String) {
    companion object {
        internal var current: Profile? = null

        @JvmStatic
        fun getCurrentProfile(): Profile? = current
    }
}

interface FacebookCallback<T> {
    fun onSuccess(result: T)

    fun onCancel()

    fun onError(error: FacebookException)
}

open class FacebookException(message: String? = null) : RuntimeException(message)

class FacebookAuthorizationException(message: String? = null) : FacebookException(message)

class CallbackManager {
    // No SDK screen is started, so no activity result belongs to it.
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean = false

    object Factory {
        @JvmStatic
        fun create(): CallbackManager = CallbackManager()
    }
}

class GraphResponse(val jsonObject: JSONObject)

class GraphRequest(val accessToken: AccessToken, private val callback: GraphJSONObjectCallback) {
    var parameters = Bundle()

    fun interface GraphJSONObjectCallback {
        fun onCompleted(obj: JSONObject, response: GraphResponse)
    }

    /**
     * The real SDK sends this /me request to the Graph API. This stub makes no request: it answers
     * on the main looper with the token's id, and adds name and email from facebook.identity only
     * when that property's id matches the token's.
     */
    fun executeAsync() {
        val identity = localIdentity()
        val json = JSONObject().put("id", accessToken.userId)
        if (identity != null && identity[0] == accessToken.userId) {
            identity.getOrNull(1)?.takeIf { it.isNotEmpty() }?.let { json.put("name", it) }
            identity.getOrNull(2)?.takeIf { it.isNotEmpty() }?.let { json.put("email", it) }
        }
        Handler(Looper.getMainLooper()).post { callback.onCompleted(json, GraphResponse(json)) }
    }

    companion object {
        @JvmStatic
        fun newMeRequest(accessToken: AccessToken, callback: GraphJSONObjectCallback) = GraphRequest(accessToken, callback)
    }
}
