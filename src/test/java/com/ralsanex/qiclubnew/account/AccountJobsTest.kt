/*
 * Drives the login screen end to end under Robolectric against the server rule: the first-start
 * key fetch, the e-mail check, password login, the forgotten password, the register dialog and the
 * Facebook path. Helpers prepare a first-start login screen, wait on the main looper for progress
 * and tagged dialogs, and follow the app into the main screen to read the name it shows. Several
 * tests talk to the server directly through call, either to set up or to verify state the app
 * cannot show. Some tests change the qiclub.server or facebook.identity system properties, which
 * the tests themselves and the @After hook reset.
 */
package com.ralsanex.qiclubnew.account

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.app.DialogFragment
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.ralsanex.prontuz.UI.Components.Progress.Progress
import com.ralsanex.qiclubnew.Models.Settings
import com.ralsanex.qiclubnew.Presentation.DrawerMenu.DrawerMenu
import com.ralsanex.qiclubnew.Presentation.Login.Implementations.LoginActivity
import com.ralsanex.qiclubnew.Presentation.Login.Launcher.Launcher
import com.ralsanex.qiclubnew.R
import com.ralsanex.qiclubnew.Repositories.Persistence.PreferencesManager
import com.ralsanex.qiclubnew.Ui.Components.imagepicker.TempActivity
import com.ralsanex.qiclubnew.support.ServerRule
import com.ralsanex.qiclubnew.support.awaitMain
import com.squareup.picasso.PicassoProvider
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_login.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {

    /**
     * As a JUnit rule it wraps each test; tests also reach the same server through call to set up
     * and check state behind the app's back.
     */
    @get:Rule val server = ServerRule()
    private val app = RuntimeEnvironment.getApplication()

    /** The login screen as the launcher leaves it on a first start: settings stored, no key yet. */
    private fun loginScreen() = login().get()

    /**
     * Stores logged-out settings first, as a first start leaves them, then builds and resumes the
     * login screen. The wait ends only once the screen's own key request has stored api_sec and
     * its progress has closed, so each test starts from an idle screen.
     */
    private fun login(): ActivityController<LoginActivity> {
        PreferencesManager.setSettings(Settings(false), app)
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup()
        awaitMain { PreferencesManager.getSettings(app)!!.api_sec != null && !progressShown(login.get()) }
        return login
    }

    /**
     * Counts only Progress fragments still added, so one that has been dismissed does not count as
     * showing.
     */
    private fun progressShown(screen: LoginActivity) = screen.fragmentManager.fragments.any { it is Progress && it.isAdded }

    /**
     * Login dialogs live in the framework fragment manager, not the support one, and are found by
     * tag; the result is null when none is shown.
     */
    private fun dialog(screen: LoginActivity, tag: String) = screen.fragmentManager.findFragmentByTag(tag) as DialogFragment?

    private fun dialogText(screen: LoginActivity, tag: String) =
        dialog(screen, tag)?.view?.findViewById<TextView>(R.id.tvMessage)?.text?.toString()

    /**
     * Moves the main looper's clock 600 ms ahead so delayed work, such as switching between the
     * login and forgot-password panels, has run before visibility is checked.
     */
    private fun slide() = ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)

    /**
     * Asks the server itself whether an address is taken, reading result.status, so tests can
     * check a registration without going through the app.
     */
    private fun registered(email: String) =
        server.call("user/check_email", mapOf("email_address" to email)).getAsJsonObject("result").get("status").asString == "registered"

    /** Opens the screen the app went to, which must be DrawerMenu, and gives the name it shows. */
    private fun homeName(): String {
        // The main screen is started by the app, not built by the test, so the test waits for the
        // start request and then builds DrawerMenu from that very intent.
        awaitMain { shadowOf(app).peekNextStartedActivity() != null }
        val next = shadowOf(app).nextStartedActivity
        assertEquals(DrawerMenu::class.java.name, next.component!!.className)
        // Robolectric does not create content providers by itself, so PicassoProvider is created
        // here before a screen that loads images is set up.
        Robolectric.buildContentProvider(PicassoProvider::class.java).create()
        return Robolectric.buildActivity(DrawerMenu::class.java, next).setup().get().findViewById<TextView>(R.id.tv_name).text.toString()
    }

    private fun validate(screen: LoginActivity, email: String) {
        screen.et_email.setText(email)
        // The click happens while server replies are held, so the check's answer cannot arrive
        // before the click's own work on the screen is done. The wait and the slide that follow
        // let the answer land and the panels settle.
        server.holdingReplies { screen.bt_login.performClick() }
        awaitMain { !progressShown(screen) }
        slide()
    }

    @Test
    fun aFirstLoginScreenFetchesTheSecurityKeyAndClosesItsProgress() {
        val screen = loginScreen()
        // Nothing is signed in here: loginScreen alone must fetch and store a non-empty key.
        assertTrue(PreferencesManager.getSettings(app)!!.api_sec!!.isNotEmpty())
        // No Progress fragment may remain at all, added or not.
        assertTrue(screen.fragmentManager.fragments.none { it is Progress })
    }

    @Test
    fun aRegisteredEmailRevealsThePasswordAndTheButtonTurnsToLogIn() {
        // signIn leaves an account on the server, so the check answers that the address is known
        // and the screen moves to its password step.
        server.signIn(app)
        val screen = loginScreen()
        validate(screen, "ana@qi.club")
        assertEquals(View.VISIBLE, screen.et_password.visibility)
        assertEquals(screen.getString(R.string.login), screen.bt_login.text.toString())
    }

    @Test
    fun anInvalidEmailIsRefusedBeforeSendingAndAnUnknownOneOpensTheRegisterDialog() {
        val screen = loginScreen()
        // An address without a domain is refused on the device: a toast appears, no progress opens
        // and the password field stays hidden.
        screen.et_email.setText("ana@")
        screen.bt_login.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(screen.getString(R.string.not_valid_email), ShadowToast.getTextOfLatestToast())
        assertTrue(!progressShown(screen) && screen.et_password.visibility == View.GONE)

        // An address the server does not know opens the register dialog, which receives that
        // address in its arguments.
        validate(screen, "new@qi.club")
        val register = dialog(screen, "RegisterAlert")!!
        assertTrue(register.isAdded)
        assertEquals("new@qi.club", register.arguments.getString("email"))
        assertEquals(View.GONE, screen.et_password.visibility)
    }

    @Test
    fun theRightPasswordLogsInToTheMainScreenWithTheUsersNameAndTheNextStartGoesThere() {
        server.signIn(app)
        // Clearing any stored user means the name shown on the main screen can only come from this
        // login's reply.
        PreferencesManager.setUser(null, app)
        val screen = loginScreen()
        validate(screen, "ana@qi.club")
        screen.et_password.setText("secret1")
        screen.bt_login.performClick()
        assertEquals("Ana Lind", homeName())
        assertTrue(PreferencesManager.getSettings(app)!!.isLogin)

        // A fresh launcher start after a successful login goes straight to the main screen,
        // because isLogin is now stored as true; advancing 800 ms lets any delayed navigation run.
        Robolectric.buildActivity(Launcher::class.java).setup()
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS)
        assertEquals(DrawerMenu::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun aWrongPasswordShowsTheServersErrorAndStaysOnTheLoginScreen() {
        server.signIn(app)
        PreferencesManager.setUser(null, app)
        val screen = loginScreen()
        validate(screen, "ana@qi.club")
        screen.et_password.setText("wrong")
        screen.bt_login.performClick()
        awaitMain { dialog(screen, "fail_response") != null }
        // The text shown is the server's own message, taken from the failed reply's body.
        assertEquals("The password is not correct", dialogText(screen, "fail_response"))
        dialog(screen, "fail_response")!!.view.findViewById<View>(R.id.btnOk).performClick()
        awaitMain { dialog(screen, "fail_response") == null }
        // After the dialog closes nothing has been started, and the user is still logged out on a
        // screen that is not finishing.
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(!PreferencesManager.getSettings(app)!!.isLogin && !screen.isFinishing)
    }

    @Test
    fun aKnownEmailGetsTheSentDialogWhoseOkSlidesBackToLogin() {
        server.signIn(app)
        val screen = loginScreen()
        // The forgot-password panel takes the login panel's place, and slide lets that change
        // finish before visibility is checked.
        screen.tv_forget_password_bt.performClick()
        slide()
        assertTrue(screen.layout_forget_password.visibility == View.VISIBLE && screen.layout_login.visibility == View.GONE)
        screen.et_email1.setText("ana@qi.club")
        screen.bt_login1.performClick()
        awaitMain { dialog(screen, "sendEmail") != null }
        assertEquals(screen.getString(R.string.send_email_forgot), dialogText(screen, "sendEmail"))
        // OK on the sent dialog both closes it and slides back to the login panel.
        dialog(screen, "sendEmail")!!.view.findViewById<View>(R.id.btnOk).performClick()
        slide()
        assertNull(dialog(screen, "sendEmail"))
        assertTrue(screen.layout_login.visibility == View.VISIBLE && screen.layout_forget_password.visibility == View.GONE)
    }

    @Test
    fun theSentDialogStillClosesOnOkAfterTheScreenTurns() {
        server.signIn(app)
        val login = login()
        login.get().tv_forget_password_bt.performClick()
        slide()
        login.get().et_email1.setText("ana@qi.club")
        login.get().bt_login1.performClick()
        awaitMain { dialog(login.get(), "sendEmail") != null }
        // recreate builds a new activity as a rotation would. The sent dialog is restored into it,
        // and its OK must still reach the new screen and dismiss the dialog.
        val turned = login.recreate().get()
        dialog(turned, "sendEmail")!!.view.findViewById<View>(R.id.btnOk).performClick()
        awaitMain { dialog(turned, "sendEmail") == null }
    }

    /**
     * Opens the register dialog for an unknown address and waits until the country and time-zone
     * spinners both have adapters, meaning both lists have come from the server.
     */
    private fun registerForm(screen: LoginActivity, email: String): View {
        validate(screen, email)
        val form = dialog(screen, "RegisterAlert")!!.view
        awaitMain { form.findViewById<Spinner>(R.id.sp_country).adapter != null && form.findViewById<Spinner>(R.id.sp_time_zone).adapter != null }
        return form
    }

    private fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun View.pickBirthDate(year: Int, month: Int, day: Int) {
        findViewById<View>(R.id.tv_date_born).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).run {
            // DatePickerDialog months start at 0, so month index 4 is the fifth month, which the
            // account later reports as 05 in its date of birth.
            updateDate(year, month, day)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        ShadowLooper.idleMainLooper()
    }

    /** Fills the form's fields, accepts the conditions and sends it. */
    private fun View.fillAndSend() {
        // No gender or language is picked, so the registration runs on the form's defaults.
        listOf(R.id.et_name to "Eva", R.id.et_last_name to "Berg", R.id.et_password to "pw1", R.id.et_city to "Malmo").forEach { (id, text) -> type(id, text) }
        pickBirthDate(1991, 4, 6)
        findViewById<View>(R.id.bt_conditions).performClick()
        findViewById<View>(R.id.bt_update).performClick()
    }

    /**
     * The Facebook tests set this property; clearing it keeps later tests from seeing that
     * identity.
     */
    @After fun noFacebookIdentity() { System.clearProperty("facebook.identity") }

    @Test
    fun aCompleteRegisterFormWithAPhotoRegistersTheUserAndOpensTheMainScreen() {
        val screen = loginScreen()
        val form = registerForm(screen, "eva@qi.club")
        // More than a single entry in each spinner shows the server's lists were loaded into them.
        assertTrue(form.findViewById<Spinner>(R.id.sp_country).adapter.count > 1 && form.findViewById<Spinner>(R.id.sp_time_zone).adapter.count > 1)
        form.type(R.id.et_name, "Eva")
        form.type(R.id.et_last_name, "Berg")
        form.type(R.id.et_password, "pw1")
        form.type(R.id.et_city, "Malmo")
        form.findViewById<View>(R.id.bt_female).performClick()
        // Position 1 of the language spinner is the one the server later reports as english.
        form.findViewById<Spinner>(R.id.sp_language).setSelection(1)
        form.pickBirthDate(1991, 4, 6)
        form.findViewById<View>(R.id.bt_conditions).performClick()

        // Storage and camera permissions are granted up front so no permission prompt stands
        // between the photo button and its choice dialog.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        form.findViewById<View>(R.id.bt_upload_photo).performClick()
        // The linear2 option of that dialog starts TempActivity.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.linear2).performClick()
        // The picker is built from the intent the app started. It is handed an OK result carrying
        // a resource Uri, as if a system picker had returned a photo.
        val picker = Robolectric.buildActivity(TempActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val photo = Uri.parse("android.resource://${app.packageName}/${R.drawable.icon_done}")
        shadowOf(picker).receiveResult(shadowOf(picker).nextStartedActivity, Activity.RESULT_OK, Intent().setData(photo))
        // 150 ms lets the picked photo reach the form before it is sent.
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS)

        form.findViewById<View>(R.id.bt_update).performClick()
        assertEquals("Eva Berg", homeName())
        val stored = PreferencesManager.getUser(app)!!
        // The server's account, read with the stored session, must carry what the form set, and
        // the stored avatar must match the one the server saved.
        val account = server.call("account/get_account", null, stored.api_session).getAsJsonObject("result").getAsJsonObject("user")
        assertEquals(listOf("female", "english", "1991/05/06", "Malmo"), listOf("gender", "language", "date_of_birth", "city").map { account.get(it).asString })
        assertEquals(account.get("avatar").asString, stored.avatar)
    }

    @Test
    fun aRegisterFormMissingAFieldShowsItsErrorAndATakenEmailShowsTheServersError() {
        val screen = loginScreen()
        val form = registerForm(screen, "eva@qi.club")
        // Sending the form untouched first reports the unaccepted conditions in a default_ok
        // dialog, before any field is checked.
        form.findViewById<View>(R.id.bt_update).performClick()
        awaitMain { dialog(screen, "default_ok") != null }
        assertEquals(screen.getString(R.string.acepted_conditions), dialogText(screen, "default_ok"))
        dialog(screen, "default_ok")!!.view.findViewById<View>(R.id.btnOk).performClick()
        form.findViewById<View>(R.id.bt_conditions).performClick()
        val fields = listOf(R.id.et_name to "Eva", R.id.et_last_name to "Berg", R.id.et_password to "pw1", R.id.et_city to "Malmo")
        // With the conditions accepted, each press flags the first empty field in the order name,
        // last name, password, city; filling that field moves the error on to the next one.
        for ((id, text) in fields) {
            form.findViewById<View>(R.id.bt_update).performClick()
            assertEquals(screen.getString(R.string.field_required), form.findViewById<TextView>(id).error)
            form.type(id, text)
        }
        form.findViewById<View>(R.id.bt_update).performClick()
        // With every text field set, the missing birth date is the last thing flagged, and nothing
        // has reached the server yet.
        assertEquals(screen.getString(R.string.field_required), form.findViewById<TextView>(R.id.tv_date_born).error)
        assertTrue(!registered("eva@qi.club"))

        form.pickBirthDate(1991, 4, 6)
        // Registering the address straight on the server first makes the form's send fail with the
        // server's already-registered message, and no screen is started.
        server.call("user/register_user", mapOf("email_address" to "eva@qi.club", "password" to "other"))
        form.findViewById<View>(R.id.bt_update).performClick()
        awaitMain { dialog(screen, "fail_response") != null && !progressShown(screen) }
        assertEquals("The e-mail eva@qi.club is already registered", dialogText(screen, "fail_response"))
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun registerPressedBeforeTheFormsCountriesAndTimeZonesHaveComeStillRegisters() {
        val screen = loginScreen()
        screen.et_email.setText("eva@qi.club")
        server.holdingReplies { screen.bt_login.performClick() }
        // Sleeps until the main looper has work queued, that is, until the e-mail check's reply
        // has been posted, before the next hold starts.
        while (shadowOf(Looper.getMainLooper()).isIdle) Thread.sleep(10)
        // The e-mail check's answer is in; the form's lists are held back until the form is sent
        server.holdingReplies {
            awaitMain { dialog(screen, "RegisterAlert")?.view != null }
            // Filling and sending happens while replies are held, so the send goes out before the
            // countries and time zones arrive.
            dialog(screen, "RegisterAlert")!!.view.fillAndSend()
        }
        assertEquals("Eva Berg", homeName())
    }

    @Test
    fun aRegisterFormTurnedWithTheScreenStillRegisters() {
        val login = login()
        registerForm(login.get(), "eva@qi.club")
        // The register dialog survives the recreate, and the restored form alone must finish the
        // registration.
        val turned = login.recreate().get()
        dialog(turned, "RegisterAlert")!!.view.fillAndSend()
        assertEquals("Eva Berg", homeName())
    }

    @Test
    fun anUnknownEmailGetsTheServersErrorAndBackOrTheBackButtonSlideBackToLogin() {
        val screen = loginScreen()
        screen.tv_forget_password_bt.performClick()
        slide()
        screen.et_email1.setText("who@qi.club")
        screen.bt_login1.performClick()
        awaitMain { dialog(screen, "fail_response") != null }
        // For an address the server does not know, the server's own error text is shown.
        assertEquals("There is no account with the e-mail who@qi.club", dialogText(screen, "fail_response"))
        dialog(screen, "fail_response")!!.view.findViewById<View>(R.id.btnOk).performClick()
        // The panel's back button and the system back each return to the login panel; both are
        // tried in turn.
        screen.bt_back.performClick()
        slide()
        assertTrue(screen.layout_login.visibility == View.VISIBLE && screen.layout_forget_password.visibility == View.GONE)
        screen.tv_forget_password_bt.performClick()
        slide()
        assertEquals(View.GONE, screen.layout_login.visibility)
        screen.onBackPressed()
        slide()
        assertTrue(screen.layout_login.visibility == View.VISIBLE && screen.layout_forget_password.visibility == View.GONE)
    }

    @Test
    fun facebookSignInRegistersANewIdentityInTheDevicesLanguageAndLogsInAnExistingOne() {
        // With facebook.identity set, the register button signs in with that identity. The first
        // time the account is new, so it ends up registered on the server.
        System.setProperty("facebook.identity", "fb7;Eva Berg;eva@qi.club")
        loginScreen().bt_register.performClick()
        assertEquals("Eva Berg", homeName())
        assertTrue(registered("eva@qi.club"))
        // The device is English, so the app that reads the account's language is too.
        assertEquals("english", PreferencesManager.getUser(app).language)

        // With the stored user cleared, the same identity now logs into the account that already
        // exists.
        PreferencesManager.setUser(null, app)
        loginScreen().bt_register.performClick()
        assertEquals("Eva Berg", homeName())
        assertTrue(PreferencesManager.getSettings(app)!!.isLogin)
    }

    @Test
    fun aCancelledFacebookSignInShowsItsToastAndLeavesTheScreen() {
        val screen = loginScreen()
        screen.et_email.setText("ana@qi.club")
        // Without facebook.identity set, the sign-in ends cancelled: a toast shows, no progress
        // stays open, the typed address is kept and no screen is started.
        screen.bt_register.performClick()
        awaitMain { ShadowToast.getTextOfLatestToast() == "Login Cancel" }
        assertTrue(!progressShown(screen) && screen.et_email.text.toString() == "ana@qi.club" && screen.layout_login.visibility == View.VISIBLE)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aFacebookSignInWhoseEmailCheckFailedLeavesTheFormsCheckToShowThePassword() {
        server.signIn(app)
        PreferencesManager.setUser(null, app)
        val screen = loginScreen()
        System.setProperty("facebook.identity", "fb7;Eva Berg;eva@qi.club")
        // Changing the base address makes the Facebook flow's requests fail, which the
        // fail_response dialog below confirms.
        System.setProperty("qiclub.server", "http://localhost:1/")
        screen.bt_register.performClick()
        awaitMain { dialog(screen, "fail_response") != null && !progressShown(screen) }
        dialog(screen, "fail_response")!!.view.findViewById<View>(R.id.btnOk).performClick()
        System.setProperty("qiclub.server", server.url)
        // With the server restored, a normal check must still reveal the password, so the failed
        // flow left the screen usable.
        validate(screen, "ana@qi.club")
        assertEquals(View.VISIBLE, screen.et_password.visibility)
    }
}
