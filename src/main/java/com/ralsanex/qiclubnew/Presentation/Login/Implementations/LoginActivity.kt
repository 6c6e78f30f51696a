/*
 * Runs a login screen with two ways in: an e-mail check followed by a password login, or a
 * Facebook sign-in, plus a forgot-password panel that slides in beside the login panel. Clicks in
 * onClick start RestUser calls, and their results come back through onDataResponse and
 * onFailedResponse, keyed by RepositoriesTags. Password login, Facebook login and Facebook
 * registration all continue with getUserServer; its GET_USER result is stored, the settings are
 * marked as logged in, and the home screen opens. While userFacebook is set, a CHECK_EMAIL result
 * leads to Facebook login or registration instead of the password step. isStart records which
 * panel is showing, and the animation listeners flip it.
 */
package com.ralsanex.qiclubnew.Presentation.Login.Implementations

import android.animation.Animator
import android.app.DialogFragment
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.WindowManager
import android.widget.Toast

import com.ralsanex.qiclubnew.Models.ClassModel
import com.ralsanex.qiclubnew.Models.Response
import com.ralsanex.qiclubnew.Models.Settings
import com.ralsanex.qiclubnew.Models.User
import com.ralsanex.qiclubnew.Presentation.Base.BaseActivity
import com.ralsanex.qiclubnew.Presentation.DrawerMenu.DrawerMenu
import com.ralsanex.qiclubnew.Presentation.Login.Interfaces.ILoginView
import com.ralsanex.qiclubnew.R
import com.ralsanex.qiclubnew.Repositories.Connection.IResponse
import com.ralsanex.qiclubnew.Repositories.Persistence.PreferencesManager
import com.ralsanex.qiclubnew.Repositories.Production.RestUser
import com.ralsanex.qiclubnew.Ui.Components.Register.RegisterAlert
import com.ralsanex.qiclubnew.Ui.Components.Register.RegisterListener
import com.ralsanex.qiclubnew.Utils.Constants.RepositoriesTags
import com.ralsanex.qiclubnew.Utils.closeProgress
import com.ralsanex.qiclubnew.Utils.getTextValue
import com.ralsanex.qiclubnew.Utils.isValidEmail
import com.ralsanex.qiclubnew.Utils.showProgress
import com.ralsanex.qiclubnew.Utils.updateResources
import com.ralsanex.qiclubnew.Utils.GraphUtils
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookAuthorizationException
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.Profile
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

import java.util.Locale

import kotlinx.android.synthetic.main.activity_login.*

import org.json.JSONException

class LoginActivity : BaseActivity(), ILoginView, RegisterListener, IResponse, View.OnClickListener {
    /**
     * Created in onCreate and fed by onActivityResult, so the Facebook SDK can deliver its login
     * result to the callback registered there.
     */
    private var callbackManager: CallbackManager? = null
    /**
     * Kept so successRegister and the error path of showRegister can dismiss the registration
     * dialog.
     */
    private var currentDialog: DialogFragment? = null
    /**
     * Set only inside the Graph request callback; while it is non-null, CHECK_EMAIL results lead
     * to Facebook login or registration. onFailedResponse clears it on failures of CHECK_EMAIL,
     * LOGIN_FACEBOOK or REGISTER_FACEBOOK.
     */
    private var userFacebook: User? = null

    /**
     * One lazily created RestUser serves the password flow, GET_USER and the API key fetch; the
     * Facebook path creates new RestUser instances instead.
     */
    private val restUser by lazy {
        RestUser()
    }

    /**
     * True while the login panel is showing. The end listeners test it, so each hiding step runs
     * once per switch: false after the forget panel slides in, true after it slides back out.
     */
    internal var isStart = true

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        updateResources()

        // The fetch runs only when settings exist and api_sec is null; if getSettings returns
        // null, nothing is requested. The progress opened here is closed by notifySuccessApiSec on
        // GET_API_SEC, or by onFailedResponse.
        val settings = PreferencesManager.getSettings(context)
        settings?.let {
            if (it.api_sec == null) {
                showProgress(null)
                restUser.getApiSec(this, this)
            }
        }

        setContentView(R.layout.activity_login)

        // Keeps the soft keyboard hidden when the screen opens.
        this.window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

        presenter = LoginPresenter(this)

        GraphUtils.hideKeyboard(view, this@LoginActivity)

        // Editing the e-mail again hides the password field until the address is re-validated
        et_email.setOnFocusChangeListener { _, focus ->
            if(focus) if(et_password.visibility == VISIBLE) {
                et_password.animate()
                        .translationY(-100f)
                        .setDuration(500)
                        .setListener(null)
                        .start()
                et_password.visibility = GONE
                et_password.translationY = 0f
                // With the field GONE and the label reset to validate, the next bt_login click
                // goes back to checkEmail rather than login.
                bt_login.text = this.getText(R.string.validate)
            }
        }

        callbackManager = CallbackManager.Factory.create()


        // On success, Graph details are fetched and the flow continues as an e-mail check. Cancel
        // and error close any progress.
        LoginManager.getInstance().registerCallback(callbackManager,
                object : FacebookCallback<LoginResult> {
                    override fun onSuccess(loginResult: LoginResult) {
                        Log.d("Success", "Login")

                        getUserDetailsFromFB(loginResult.accessToken, Profile.getCurrentProfile())
                    }

                    override fun onCancel() {
                        closeProgress()
                        Toast.makeText(this@LoginActivity, "Login Cancel", Toast.LENGTH_LONG).show()
                    }

                    override fun onError(exception: FacebookException) {
                        closeProgress()
                        // An authorization error with a current token logs out and replays the
                        // bt_register click, which starts a fresh Facebook login. Any other error
                        // is shown as a toast.
                        if (exception is FacebookAuthorizationException) {
                            if (AccessToken.getCurrentAccessToken() != null) {
                                LoginManager.getInstance().logOut()
                                onClick(bt_register)
                            }
                        } else {
                            Toast.makeText(this@LoginActivity, exception.message, Toast.LENGTH_LONG).show()
                        }
                    }
                })
    }

    override fun onClick(v: View?) {
        when(v){
            tv_forget_password_bt -> {
                // The forget panel starts one login-width to the right; with a width of 1080 it
                // sits at x=1080 while the login panel moves to -1080. Both animations last 250
                // ms, so the panels swap in place.
                layout_forget_password.translationX = layout_login.width.toFloat()
                layout_login.animate()
                        .translationX(-layout_login.width.toFloat())
                        .setDuration(250)
                        .start()
                layout_forget_password.visibility = View.VISIBLE
                layout_forget_password.animate()
                        .translationX(0f)
                        .setDuration(250)
                        .setListener(
                                object: Animator.AnimatorListener {
                                    override fun onAnimationRepeat(animation: Animator?) {}

                                    override fun onAnimationEnd(animation: Animator?) {
                                        if(isStart) {
                                            layout_login.visibility = View.GONE
                                            isStart = false
                                        }
                                    }

                                    override fun onAnimationCancel(animation: Animator?) {}

                                    override fun onAnimationStart(animation: Animator?) {}
                                }
                        )
                        .start()
            }
            bt_back -> {
                onBackPressed()
            }
            bt_register -> {
                // Asks for public_profile and email. The result returns via onActivityResult, then
                // callbackManager, then the callback registered in onCreate.
                LoginManager.getInstance().logInWithReadPermissions(this@LoginActivity, listOf("public_profile", "email"))
            }
            bt_login -> {
                // An invalid address stops here, before any progress is shown or any request is
                // sent.
                if(!et_email.getTextValue().isValidEmail()){
                    val duration = Toast.LENGTH_SHORT
                    val toast = Toast.makeText(this, R.string.not_valid_email, duration)
                    toast.show()
                    return
                }
                showProgress(null)
                val email = et_email.text.toString()
                val password = et_password.text.toString()
                // The password may still be empty at this point, because checkEmail is sent before
                // the password field is revealed.
                val user = User(email, password)
                // A hidden password field means the e-mail still has to be checked first
                if(et_password.visibility == View.GONE) {
                    restUser.checkEmail(this, user, this)
                }else{
                    restUser.login(this, user, this)
                }

            }
            bt_login1 -> {
                showProgress(null)
                val user = User()
                // The forgotPassword result arrives as FORGOT_PASSWORD and ends in
                // notifySendEmail.
                user.email_address = et_email1?.text.toString()
                restUser.forgotPassword(this, user, this)
            }
        }
    }

    /**
     * Only handles going back from the forget panel. super.onBackPressed is not called, so while
     * the login panel is showing, the back key does nothing here.
     */
    override fun onBackPressed() {
        if(layout_login.visibility == View.GONE){
            layout_forget_password.animate()
                    .translationX(layout_forget_password.width.toFloat())
                    .setDuration(250)
                    .start()
            layout_login.visibility = View.VISIBLE
            layout_login.animate()
                    .translationX(0f)
                    .setDuration(250)
                    .setListener(
                            object: Animator.AnimatorListener {
                                override fun onAnimationRepeat(animation: Animator?) {}

                                override fun onAnimationEnd(animation: Animator?) {
                                    if(!isStart) {
                                        layout_forget_password.visibility = View.GONE
                                        layout_forget_password.translationX = 0f
                                        isStart = true
                                    }
                                }

                                override fun onAnimationCancel(animation: Animator?) {}

                                override fun onAnimationStart(animation: Animator?) {}
                            }
                    )
                    .start()
            // Clears the recovery address so the panel opens empty next time.
            et_email1.setText("")
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the Facebook login screen, so typed
        // values are wiped each time.
        et_email1.setText("")
        et_email.setText("")
        et_password.setText("")
    }

    private fun navigateToHome(){
        // Started from baseContext rather than the activity, and a non-activity context needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        val intent = Intent(baseContext, DrawerMenu::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        closeProgress()
        baseContext.startActivity(intent)
    }

    override fun successLogin() {
        navigateToHome()
    }

    override fun notifyEmptyEmail() {
        closeProgress()
        et_email.requestFocus()
        et_email.error = getString(R.string.field_required)
    }

    override fun notifyEmptyPassword() {
        closeProgress()
        et_password.requestFocus()
        et_password.error = getString(R.string.field_required)
    }

    override fun notifyEmptyEmailForgot() {
        closeProgress()
        et_email1.requestFocus()
        et_email1.error = getString(R.string.field_required)
    }

    override fun notifySendEmail() {
        closeProgress()
        // The "sendEmail" tag is matched in onDialogOkClick, which slides back to the login panel.
        showDialog(0, getString(R.string.send_email_forgot), "sendEmail")
    }

    override fun notifyCheckUser(response: User) {
        closeProgress()
        // Only the status "registered" reveals the password field; any other status opens the
        // registration dialog with the typed e-mail.
        if(response.status == "registered"){
            // The field starts 100 px above its place and slides down over 500 ms. When the slide
            // ends, the label becomes login so the next click calls restUser.login, and the
            // keyboard opens on the password field.
            et_password.translationY = -100f
            et_password.visibility = VISIBLE
            et_password.animate()
                    .translationY(0f)
                    .setDuration(500)
                    .setListener(
                            object: Animator.AnimatorListener {
                                override fun onAnimationRepeat(animator: Animator?) {}

                                override fun onAnimationEnd(animator: Animator?) {
                                    bt_login.text = getText(R.string.login)
                                    et_password.requestFocus()
                                    GraphUtils.showKeyboard(et_password, this@LoginActivity)
                                }

                                override fun onAnimationCancel(animator: Animator?) {}

                                override fun onAnimationStart(animator: Animator?) {}
                            }
                    )
                    .start()
        }else{
            showRegister(et_email.text.toString())
        }
    }

    override fun onDialogOkClick(dialogTag: String) {
        super.onDialogOkClick(dialogTag)
        when(dialogTag){
            "sendEmail" -> {
                this.onBackPressed()
            }
        }
    }

    /**
     * Closes other popups, then shows RegisterAlert on the back stack with this activity as its
     * listener. If that throws, it tries to dismiss currentDialog and prints both stack traces.
     */
    private fun showRegister(email: String){
        try {
            closePopups()
            val ft = fragmentManager!!.beginTransaction()
            ft.addToBackStack(null)
            currentDialog = RegisterAlert.newInstance(email, this@LoginActivity)
            currentDialog!!.show(ft, "RegisterAlert")
        }catch (e: Exception){
            try {
                currentDialog!!.dismiss()
                e.printStackTrace()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Called through RegisterListener by the dialog built in showRegister; it dismisses the dialog
     * and opens the home screen.
     */
    override fun successRegister() {
        currentDialog?.dismiss()
        navigateToHome()
    }

    /**
     * Requests email, gender, location and a large picture for the token's user. The callback
     * builds a User from the given profile, or from the current profile when none was passed. It
     * then stores that User in userFacebook and calls checkEmail.
     */
    fun getUserDetailsFromFB(accessToken: AccessToken, profile: Profile?) {
        val request = GraphRequest.newMeRequest(accessToken,
                { jsonObject, response ->

                    val user: User = if (profile == null) getUser(Profile.getCurrentProfile()) else getUser(profile)

                    // The e-mail is checked even when the Graph response has none
                    try {
                        user.email_address = jsonObject.getString("email")
                        showProgress(null)
                        userFacebook = user
                        RestUser().checkEmail(this, userFacebook!!, this)
                    } catch (e: JSONException) {
                        Toast.makeText(this.getApplicationContext(), "graph request error : " + e.message, Toast.LENGTH_SHORT).show()
                        showProgress(null)
                        userFacebook = user
                        RestUser().checkEmail(this, userFacebook!!, this)
                    }
                })

        val bundle = Bundle()
        bundle.putString("fields", "email,gender,location,picture.type(large)")
        request.parameters = bundle
        request.executeAsync()
    }

    /**
     * Requires a non-null profile, because the `!!` throws otherwise. The language is uppercased,
     * so a default locale language of "en" becomes "EN".
     */
    private fun getUser(profile: Profile?): User {
        val user = User()
        user.first_name = profile!!.firstName
        user.last_name = profile.lastName
        user.facebook_id = profile.id
        user.language = Locale.getDefault().language.toUpperCase()

        return user
    }

    /**
     * Forwards results to the Facebook callback manager; without this the FacebookCallback
     * registered in onCreate would never fire.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        callbackManager?.onActivityResult(requestCode, resultCode, data)
    }

    override fun notifySuccessApiSec() {
        closeProgress()
    }

    override fun onDataResponse(response: Any, tag: RepositoriesTags) {
        when (tag) {
            // LOGIN, LOGIN_FACEBOOK and REGISTER_FACEBOOK each store the returned user and then
            // request the full server record. All three converge on GET_USER.
            RepositoriesTags.LOGIN -> {
                val user = response as User
                restUser.setUser(context, user)
                restUser.getUserServer(context, user, this)
            }
            RepositoriesTags.LOGIN_FACEBOOK -> {
                val user = response as User
                restUser.setUser(context, user)
                restUser.getUserServer(context, user, this)
            }
            RepositoriesTags.GET_USER -> {
                // Reads back the user stored by one of the branches above, to carry its session
                // fields over.
                val user = restUser.getUser(context)
                val dataClass = response as ClassModel
                // Keep the session data of the stored user on the fresh server copy
                dataClass.user?.api_session = user?.api_session
                dataClass.user?.account_status = user?.account_status
                dataClass.user?.account_type = user?.account_type

                // The `!!` requires the server response to contain a user. If no settings are
                // stored, isLogin is not set, but the home screen still opens.
                restUser.setUser(context, dataClass.user!!)
                val settings = PreferencesManager.getSettings(context)
                settings?.let {
                    settings.isLogin = true
                    PreferencesManager.setSettings(settings, context)
                }
                closeProgress()
                successLogin()
            }
            RepositoriesTags.CHECK_EMAIL -> {
                // Facebook flow: a registered address goes to loginWithFacebook, any other to
                // registerFacebook. Without userFacebook, the result goes to notifyCheckUser for
                // the password step.
                userFacebook?.let {
                    if((response as User).status == "registered"){
                        RestUser().loginWithFacebook(this, userFacebook!!, this)
                    }else{
                        RestUser().registerFacebook(this, userFacebook!!, this)
                    }
                } ?: this.notifyCheckUser(response as User)
            }
            RepositoriesTags.REGISTER_FACEBOOK -> {
                val user = response as User
                restUser.setUser(context, user)
                restUser.getUserServer(context, user, this)
            }
            RepositoriesTags.FORGOT_PASSWORD -> {
                this.notifySendEmail()
            }
            RepositoriesTags.GET_API_SEC -> {
                // Only api_sec is copied into the stored settings. If none are stored, nothing is
                // saved, but the progress still closes.
                val settings = response as Settings
                val oldSettings = PreferencesManager.getSettings(context)
                oldSettings?.let {
                    oldSettings.api_sec = settings.api_sec
                    PreferencesManager.setSettings(oldSettings, context)
                }
                this.notifySuccessApiSec()
            }
        }
    }

    /**
     * Facebook-related failures clear userFacebook, so a later e-mail check takes the password
     * path. Every failure then closes the progress and passes the error to BaseActivity.onFailed.
     */
    override fun onFailedResponse(response: Response, tag: RepositoriesTags) {
        when (tag) {
            RepositoriesTags.LOGIN_FACEBOOK, RepositoriesTags.CHECK_EMAIL -> {
                userFacebook = null
            }
            RepositoriesTags.REGISTER_FACEBOOK -> {
                userFacebook = null
            }
            else -> {
            }
        }
        closeProgress()
        super.onFailed(response.error, tag)
    }
}
