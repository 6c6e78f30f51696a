/*
 * Handles the user account: most methods send POST requests through a fresh Proxy, each with a
 * reply model and a RepositoriesTags value for the IResponse listener. Bodies are the User's
 * toJsonString where a user is passed. setUser and getUser skip the network and go to
 * PreferencesManager. Login, registration, email check, upload and update replies are parsed as
 * User, while other calls use their own models.
 */
package com.ralsanex.qiclubnew.Repositories.Production

import android.content.Context
import com.ralsanex.qiclubnew.Models.ClassModel
import com.ralsanex.qiclubnew.Models.DefaultResponse
import com.ralsanex.qiclubnew.Models.Response
import com.ralsanex.qiclubnew.Models.Settings
import com.ralsanex.qiclubnew.Models.User
import com.ralsanex.qiclubnew.Repositories.Connection.IResponse
import com.ralsanex.qiclubnew.Repositories.Connection.Proxy
import com.ralsanex.qiclubnew.Repositories.Persistence.PreferencesManager
import com.ralsanex.qiclubnew.Utils.Constants

class RestUser {

    fun login(context: Context, user: User, listener: IResponse) {
        // The reply is parsed as User; nothing here saves it, so keeping it locally is up to
        // setUser.
        Proxy(context, listener, User::class.java, Constants.RepositoriesTags.LOGIN).execute("user/login_user", "POST", user.toJsonString())
    }

    fun logOut(context: Context, user: User, listener: IResponse) {
        // Parsed as DefaultResponse rather than User.
        Proxy(context, listener, DefaultResponse::class.java, Constants.RepositoriesTags.LOG_OUT).execute("account/logout", "POST", user.toJsonString())
    }

    fun setUser(context: Context, user: User) {
        PreferencesManager.setUser(user, context)
    }

    fun getUser(context: Context): User {
        // The non-null cast holds only when PreferencesManager returns a User; null or another
        // type throws.
        return PreferencesManager.getUser(context) as User
    }

    fun getUserServer(context: Context,user: User, listener: IResponse) {
        // Sends a User but parses the account reply as ClassModel.
        Proxy(context, listener, ClassModel::class.java, Constants.RepositoriesTags.GET_USER).execute("account/get_account","POST", user.toJsonString())
    }

    fun registerUser(context: Context, user: User, listener: IResponse) {
        Proxy(context, listener, User::class.java, Constants.RepositoriesTags.REGISTER_USER).execute("user/register_user","POST", user.toJsonString())
    }

    fun updateAccount(context: Context, user: User, listener: IResponse) {
        Proxy(context, listener, User::class.java, Constants.RepositoriesTags.UPDATE_ACCOUNT).execute("account/update_account","POST", user.toJsonString())
    }

    fun forgotPassword(context: Context, user: User, listener: IResponse) {
        // Sends the full User JSON, though the reply is only a Response.
        Proxy(context, listener, Response::class.java, Constants.RepositoriesTags.FORGOT_PASSWORD).execute("user/forgot_pass","POST", user.toJsonString())
    }

    fun getStats(context: Context, listener: IResponse) {
        // No body; the user is not passed in.
        Proxy(context, listener, ClassModel::class.java, Constants.RepositoriesTags.GET_STATS).execute("account/get_exercise_stats","POST")
    }
    fun checkEmail(context: Context, user: User, listener: IResponse) {
        Proxy(context, listener, User::class.java, Constants.RepositoriesTags.CHECK_EMAIL).execute("user/check_email","POST", user.toJsonString())
    }
    fun getApiSec(context: Context,  listener: IResponse) {
        // No body; the reply is parsed into Settings.
        Proxy(context, listener, Settings::class.java, Constants.RepositoriesTags.GET_API_SEC).execute("security/request_key","POST")
    }

    fun uploadImage(context: Context, user: User, listener: IResponse) {
        // Only the serialized User is sent, so the image has to travel inside its fields.
        Proxy(context, listener, User::class.java, Constants.RepositoriesTags.UPLOAD_IMAGE).execute("account/upload_avatar","POST", user.toJsonString())
    }

    fun registerFacebook(context: Context, user: User, listener: IResponse) {
        // Mirrors registerUser's User parsing under a separate path and tag.
        Proxy(context, listener, User::class.java, Constants.RepositoriesTags.REGISTER_FACEBOOK).execute("user/register_facebook_user","POST", user.toJsonString())
    }

    fun loginWithFacebook(context: Context, user: User, listener: IResponse) {
        // Parsed as User like login, with its own tag so the listener can tell the two apart.
        Proxy(context, listener, User::class.java, Constants.RepositoriesTags.LOGIN_FACEBOOK).execute("user/login_facebook_user","POST", user.toJsonString())
    }

}
