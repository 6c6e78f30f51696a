/*
 * Robolectric tests that drive the signed-in DrawerMenu activity against the server held by
 * ServerRule. They cover drawer and Home-tile navigation with its highlight, the stats list and
 * its slide, profile editing with the language switch, photo upload, log-out, a session ended on
 * the server, and permission results. Each test sets up server state with server.signIn and
 * server.call, builds the menu through signedInMenu, then clicks views and settles the main looper
 * with awaitMain or wait before asserting. Results are checked both on screen and in the account
 * the server returns, and the default Locale is put back after every test.
 */
package com.ralsanex.qiclubnew.main

import android.Manifest
import android.app.Activity
import android.app.DialogFragment
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.ralsanex.qiclubnew.Presentation.DrawerMenu.DrawerMenu
import com.ralsanex.qiclubnew.Presentation.Exercise.Implementations.ExerciseFragment
import com.ralsanex.qiclubnew.Presentation.Favorites.FavoritesFragment
import com.ralsanex.qiclubnew.Presentation.Home.Implementations.HomeFragment
import com.ralsanex.qiclubnew.Presentation.Login.Implementations.LoginActivity
import com.ralsanex.qiclubnew.Presentation.Login.Launcher.Launcher
import com.ralsanex.qiclubnew.Presentation.Music.Implementations.MusicFragment
import com.ralsanex.qiclubnew.Presentation.PersonalTrainer.ClassPersonal.ClassPersonalFragment
import com.ralsanex.qiclubnew.Presentation.PersonalTrainer.CreatePersonalTrainer.CreatePersonalTrainerFragment
import com.ralsanex.qiclubnew.Presentation.Profile.ProfileFragment
import com.ralsanex.qiclubnew.R
import com.ralsanex.qiclubnew.Repositories.Persistence.PreferencesManager
import com.ralsanex.qiclubnew.Ui.Components.imagepicker.TempActivity
import com.ralsanex.qiclubnew.support.ServerRule
import com.ralsanex.qiclubnew.support.awaitMain
import com.squareup.picasso.PicassoProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.Locale
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    /**
     * JUnit builds a new test instance for each test, so each test gets its own rule; signIn, call
     * and url are the only parts of it used here.
     */
    @get:Rule val server = ServerRule()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Captured when the test instance is built, before any test has switched the app language, so
     * restoreLocale can undo a switch.
     */
    private val locale = Locale.getDefault()

    @After fun restoreLocale() = Locale.setDefault(locale)

    /**
     * Creates PicassoProvider first so Picasso is ready before the menu loads pictures. It signs
     * in only when no user is stored, so a test that signed in earlier and prepared server state
     * keeps that same session. setup() takes the activity through create, start and resume.
     */
    private fun signedInMenu(): DrawerMenu {
        Robolectric.buildContentProvider(PicassoProvider::class.java).create()
        if (PreferencesManager.getUser(app) == null) server.signIn(app)
        return Robolectric.buildActivity(DrawerMenu::class.java).setup().get()
    }

    /**
     * The fragment now in content_frame, that is, the main screen on display.
     */
    private fun DrawerMenu.shown() = supportFragmentManager.findFragmentById(R.id.content_frame)

    /** Runs the clock on; a drawer slides only in frames, which Robolectric does not draw: frame() stands in. */
    private fun wait(ms: Long, frame: () -> Unit = {}) = repeat((ms / 20).toInt()) {
        // Steps the clock 20 ms at a time, with ms / 20 truncated. For example, 800 gives 40 steps
        // and 30 gives a single step. frame runs after each step, so drawer.computeScroll advances
        // the slide once per step.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); frame()
    }

    /** The drawer rows' names as the list draws them, the highlighted one in capitals. */
    private fun DrawerMenu.rows(): List<String> {
        val list = findViewById<ListView>(R.id.list_menu)
        // Starts at position 1, so position 0 is never read. Each row is drawn fresh through the
        // adapter with no view to reuse.
        return (1 until list.count).map { list.adapter.getView(it, null, list).findViewById<TextView>(R.id.drawer_itemName) }
            .filter { it.visibility == View.VISIBLE }
            .map { if (it.currentTextColor == getColor(R.color.white)) it.text.toString().uppercase() else it.text.toString() }
    }

    private fun DrawerMenu.choose(position: Int) {
        val list = findViewById<ListView>(R.id.list_menu)
        // getChildAt counts from the first visible child, so the position is shifted by
        // firstVisiblePosition. The click then goes through the list's item-click path with the
        // position as its id.
        list.performItemClick(list.getChildAt(position - list.firstVisiblePosition), position, position.toLong())
        // awaitMain with a condition that is already true is the same settle step that tap uses
        // after its click.
        awaitMain { true }
    }

    /**
     * The opener shows the popup, whose layout_profile entry opens the profile. The default is
     * ic_down, and some tests pass img_user instead.
     */
    private fun DrawerMenu.openProfile(opener: Int = R.id.ic_down) {
        tap(opener)
        tap(R.id.layout_profile)
        awaitMain { shown() is ProfileFragment }
    }

    private fun DrawerMenu.tap(id: Int) {
        findViewById<View>(id).performClick()
        awaitMain { true }
    }

    /**
     * Reads the platform fragmentManager, not supportFragmentManager, because the error is an
     * android.app DialogFragment tagged "fail_response". This gives null while no such dialog or
     * message exists.
     */
    private fun DrawerMenu.errorShown(): String? = (fragmentManager.findFragmentByTag("fail_response") as? DialogFragment)
        ?.dialog?.findViewById<TextView>(R.id.tvMessage)?.text?.toString()

    @Test
    fun theDrawerAndTheHomeTilesOpenEachMainScreenAndTheHighlightFollows() {
        val menu = signedInMenu()
        assertTrue(menu.shown() is HomeFragment)
        // Home starts highlighted, which is why it appears in capitals.
        assertEquals(listOf("HOME", "Favorites", "Exercise", "Personal trainer", "Music", "Meditation", "Music therapy", "Plans"), menu.rows())

        val drawer = menu.findViewById<DrawerLayout>(R.id.drawer_layout)
        // The hamburger starts the slide, and the computeScroll frames carry it until the drawer
        // is fully open.
        menu.tap(R.id.toolbar_hamburguer)
        wait(800) { drawer.computeScroll() }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))

        // List positions, not indexes in rows(). Positions 1 and 4 give no visible name, so 2, 3,
        // 5, 6 and 7 are the first five names.
        for ((row, screen) in listOf(3 to FavoritesFragment::class, 5 to ExerciseFragment::class,
                6 to CreatePersonalTrainerFragment::class, 7 to MusicFragment::class, 2 to HomeFragment::class)) {
            menu.choose(row)
            awaitMain { screen.isInstance(menu.shown()) }
            // The highlight must move to the chosen row. For example, row 5 is at index 2 of [2,
            // 3, 5, 6, 7], and rows()[2] is "Exercise", so that row must be the one in capitals.
            assertEquals(listOf(2, 3, 5, 6, 7).indexOf(row), menu.rows().indexOfFirst { it == it.uppercase() })
        }
        // Choosing rows closes the drawer, so after the frames it is shut.
        wait(800) { drawer.computeScroll() }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        // Plans and the profile pushed over it both go when Home is chosen: no earlier Home comes back.
        menu.choose(10)
        menu.openProfile(R.id.img_user)
        menu.choose(2)
        awaitMain { menu.shown() is HomeFragment }
        // Choosing Home while Home is already shown must keep that same fragment instance, which
        // assertSame checks.
        val home = menu.shown()
        menu.choose(2)
        assertSame(home, menu.shown())

        // Each tile is reached from Home, so Home is chosen before every tap.
        for ((tile, screen) in listOf(R.id.layout_exercise to ExerciseFragment::class, R.id.layout_music to MusicFragment::class,
                R.id.layout_personal_trainer to CreatePersonalTrainerFragment::class)) {
            menu.choose(2)
            awaitMain { menu.shown() is HomeFragment }
            menu.tap(tile)
            awaitMain { screen.isInstance(menu.shown()) }
        }
        // The last tile opened the personal trainer screen, so its row, index 3, is highlighted.
        assertEquals("PERSONAL TRAINER", menu.rows()[3])
    }

    @Test
    fun thePersonalTrainerRowOpensTodaysClassOnceTheProgrammeIsActive() {
        val session = server.signIn(app).api_session
        // The programme is created with a weight and goal and then started before the menu is
        // built. signedInMenu finds the stored user and keeps this session.
        server.call("personal_trainer/create", mapOf("currentWeight" to 80, "goalInKG" to 72), session)
        server.call("personal_trainer/start", null, session)
        val menu = signedInMenu()
        // The same row 6 that opened CreatePersonalTrainerFragment in the first test now leads to
        // ClassPersonalFragment.
        menu.choose(6)
        awaitMain { menu.shown() is ClassPersonalFragment }
    }

    @Test
    fun theStatsShowTheUsersSixTotalsAndSlideUpAndBack() {
        val session = server.signIn(app).api_session
        // Two workouts are fetched by id on this session before the menu loads; the six totals
        // asserted below are checked after these fetches.
        for (id in listOf(101, 103)) server.call("exercise/workout/get_class_by_id", mapOf("workout_id" to id), session)
        val menu = signedInMenu()
        val stats = menu.findViewById<RecyclerView>(R.id.rv_stats)
        // The stats arrive after the activity is built, so the test waits for all six items.
        awaitMain { stats.adapter?.itemCount == 6 }
        val shown = (0 until 6).map { position ->
            stats.scrollToPosition(position)
            wait(40)
            val cell = stats.findViewHolderForAdapterPosition(position)!!.itemView
            cell.findViewById<TextView>(R.id.tv_label).text.toString() + "=" + cell.findViewById<TextView>(R.id.tv_value).text
        }
        assertEquals(listOf("Pushes and pulls=60", "Lunges and squats=70", "Booty=60", "Arm moves=200", "Steps=1800",
            "Total time=0:40:00"), shown)

        val footer = menu.findViewById<View>(R.id.footer_stats)
        menu.tap(R.id.layout_header)
        wait(600)
        assertEquals(View.GONE, menu.findViewById<View>(R.id.layout_header).visibility)
        // The footer moves up by 100 dp, converted to pixels with the screen density. At density 2
        // that is -200 px, within 0.5.
        assertEquals(-100 * menu.resources.displayMetrics.density, footer.translationY, 0.5f)
        // Tapping the footer reverses the slide: the footer returns to 0 and the header shows
        // again.
        menu.tap(R.id.layout_footer)
        wait(600)
        assertEquals(0f, footer.translationY)
        assertEquals(View.VISIBLE, menu.findViewById<View>(R.id.layout_header).visibility)
    }

    @Test
    fun theProfileShowsTheStoredAccountAndUpdateSavesItAndSwitchesTheLanguage() {
        val user = server.signIn(app)
        // The time zone is set on the server and in the stored user, so both agree before the
        // profile reads it.
        server.call("account/update_account", mapOf("timezone" to "America/Bogota"), user.api_session)
        PreferencesManager.setUser(user.apply { timezone = "America/Bogota" }, app)
        val menu = signedInMenu()
        menu.tap(R.id.img_user)
        assertEquals(View.VISIBLE, menu.findViewById<View>(R.id.popup).visibility)
        menu.tap(R.id.layout_profile)
        awaitMain { menu.shown() is ProfileFragment }
        assertEquals(View.GONE, menu.findViewById<View>(R.id.popup).visibility)
        val profile = menu.shown()!!.requireView()
        val timeZone = profile.findViewById<Spinner>(R.id.sp_time_zone)
        // The time-zone choices load after the profile opens, so the test waits for all three
        // before checking selections.
        awaitMain { timeZone.adapter?.count == 3 }
        assertEquals(View.VISIBLE, profile.findViewById<View>(R.id.check_female).visibility)
        assertEquals("Sweden", profile.findViewById<Spinner>(R.id.sp_country).selectedItem)
        assertEquals("English", profile.findViewById<Spinner>(R.id.sp_language).selectedItem)
        assertEquals("Lund", profile.findViewById<EditText>(R.id.et_city).text.toString())
        assertEquals("America/Bogota", timeZone.selectedItem)

        profile.findViewById<View>(R.id.bt_male).performClick()
        profile.findViewById<EditText>(R.id.et_city).setText("Madrid")
        // Language index 0 and time-zone index 2 are the choices that the server must later report
        // as "spanish" and "Europe/Madrid".
        profile.findViewById<Spinner>(R.id.sp_language).setSelection(0)
        timeZone.setSelection(2)
        awaitMain { true }
        profile.findViewById<View>(R.id.bt_update).performClick()
        // The update is sent asynchronously; success shows up as a dialog with this message.
        awaitMain { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_message)?.text == "Profile updated" }
        val account = server.call("account/get_account", null, user.api_session).getAsJsonObject("result").getAsJsonObject("user")
        assertEquals(listOf("male", "Madrid", "spanish", "Europe/Madrid"), listOf("gender", "city", "language", "timezone").map { account.get(it).asString })
        // The stored user is updated as well, not only the server.
        assertEquals("spanish", PreferencesManager.getUser(app).language)

        // Accepting the dialog finishes the menu and starts a new one. Built from that intent, the
        // menu shows its rows in Spanish.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_accept).performClick()
        assertTrue(menu.isFinishing)
        val again = Robolectric.buildActivity(DrawerMenu::class.java, shadowOf(menu).nextStartedActivity).setup().get()
        assertEquals("INICIO", again.rows()[0])
    }

    @Test
    fun aPickedPhotoIsUploadedOnUpdateAndBecomesTheDrawersAvatar() {
        val user = server.signIn(app)
        val menu = signedInMenu()
        menu.openProfile()
        val profile = menu.shown()!!.requireView()
        profile.findViewById<View>(R.id.bt_upload_photo).performClick()
        val asked = shadowOf(menu).lastRequestedPermission
        // Both permissions are requested together, in this order.
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        // Result code 0 is PERMISSION_GRANTED, given for both permissions to match the grant made
        // just above.
        menu.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(0, 0))
        // The dialog's linear2 choice leads to TempActivity being started, which in turn asks for
        // a picture with ACTION_GET_CONTENT.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.linear2).performClick()

        val picker = Robolectric.buildActivity(TempActivity::class.java, shadowOf(menu).nextStartedActivity).setup().get()
        val gallery = shadowOf(picker).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.action)
        // A picture the device holds (a file Uri would need --add-opens under Robolectric's image decoder)
        val photo = Uri.parse("android.resource://${app.packageName}/${R.drawable.banner_music}")
        // Hands the picker a successful result carrying the picture's Uri, after which it
        // finishes.
        shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(photo))
        wait(200)
        assertTrue(picker.isFinishing)

        // The photo is sent only on update. The stored user's avatar then becomes a URL under the
        // server's media/avatar/ path, matching what the server reports.
        profile.findViewById<View>(R.id.bt_update).performClick()
        awaitMain { PreferencesManager.getUser(app).avatar != null }
        val avatar = PreferencesManager.getUser(app).avatar!!
        assertTrue(avatar.startsWith(server.url + "media/avatar/"))
        assertEquals(avatar, server.call("account/get_account", null, user.api_session)
            .getAsJsonObject("result").getAsJsonObject("user").get("avatar").asString)
        val drawn = menu.findViewById<android.widget.ImageView>(R.id.img_user)
        // Picasso hands decoded pictures to the main thread in batches, 200 ms apart
        awaitMain { wait(200); drawn.drawable != null }
    }

    @Test
    fun logOutEndsTheSessionClearsTheUserAndOpensTheLoginScreenAgainAtTheNextStart() {
        val user = server.signIn(app)
        val menu = signedInMenu()
        menu.tap(R.id.img_user)
        menu.tap(R.id.layout_log_off)
        // Log-off starts LoginActivity, and building it lets the menu finish.
        val login = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        Robolectric.buildActivity(LoginActivity::class.java, login).setup()
        awaitMain { menu.isFinishing }
        // The old session is refused, so the server answers with status "error".
        assertEquals("error", server.call("account/get_account", null, user.api_session).get("status").asString)
        assertNull(PreferencesManager.getUser(app))
        assertFalse(PreferencesManager.getSettings(app)!!.isLogin)

        // A fresh start through Launcher, given 800 ms, goes to login because the stored user and
        // login flag were cleared.
        Robolectric.buildActivity(Launcher::class.java).setup()
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS)
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun withTheSessionEndedElsewhereTheServersErrorIsShownAndLogOutStillSignsOut() {
        val user = server.signIn(app)
        // Logging out on the server first leaves a stored session that the server no longer
        // accepts, so the menu's first requests fail.
        server.call("account/logout", null, user.api_session)
        val menu = signedInMenu()
        awaitMain { menu.errorShown() != null }
        assertEquals("Your session is not valid, please log in again", menu.errorShown())
        // The first error dialog is dismissed so the profile update can be checked for a fresh
        // error.
        menu.fragmentManager.findFragmentByTag("fail_response").let { (it as DialogFragment).dismiss() }

        menu.openProfile(R.id.img_user)
        menu.shown()!!.requireView().findViewById<View>(R.id.bt_update).performClick()
        awaitMain { menu.errorShown() != null }

        // Log-off still clears the local user and opens login even though the session is gone.
        menu.tap(R.id.img_user)
        menu.tap(R.id.layout_log_off)
        awaitMain { menu.isFinishing }
        assertNull(PreferencesManager.getUser(app))
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun aPermissionDeniedForGoodIsNotAskedAgainInALoop() {
        val menu = signedInMenu()
        menu.openProfile()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        menu.shown()!!.requireView().findViewById<View>(R.id.bt_upload_photo).performClick()
        val asked = shadowOf(menu).lastRequestedPermission
        // Camera granted, storage denied for good
        menu.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(-1, 0))
        // assertSame shows that handling the refusal made no new permission request.
        assertSame(asked, shadowOf(menu).lastRequestedPermission)
    }

    @Test
    fun aSavedCountryOfSeveralWordsIsSelectedWhenTheProfileOpensAgain() {
        val menu = signedInMenu()
        menu.openProfile()
        val country = menu.shown()!!.requireView().findViewById<Spinner>(R.id.sp_country)
        // The index is found by name, so the test does not depend on the order of the country
        // list.
        country.setSelection((0 until country.count).first { country.getItemAtPosition(it) == "United Kingdom" })
        awaitMain { true }
        menu.shown()!!.requireView().findViewById<View>(R.id.bt_update).performClick()
        awaitMain { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_message)?.text == "Profile updated" }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_accept).performClick()

        // Accepting the update restarts the menu, so the profile is opened again in the new
        // activity and must still select the multi-word country.
        val again = Robolectric.buildActivity(DrawerMenu::class.java, shadowOf(menu).nextStartedActivity).setup().get()
        again.openProfile()
        assertEquals("United Kingdom", again.shown()!!.requireView().findViewById<Spinner>(R.id.sp_country).selectedItem)
    }
}
