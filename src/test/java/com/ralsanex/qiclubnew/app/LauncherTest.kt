/*
 * Checks where the launcher sends the user on start, judged from what is stored in preferences.
 * With nothing stored it must store logged-out settings and open the login screen; with a stored
 * user and isLogin set it must open the main screen.
 */
package com.ralsanex.qiclubnew.app

import com.ralsanex.qiclubnew.Models.Settings
import com.ralsanex.qiclubnew.Models.User
import com.ralsanex.qiclubnew.Presentation.DrawerMenu.DrawerMenu
import com.ralsanex.qiclubnew.Presentation.Login.Implementations.LoginActivity
import com.ralsanex.qiclubnew.Presentation.Login.Launcher.Launcher
import com.ralsanex.qiclubnew.Repositories.Persistence.PreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class LauncherTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Builds the launcher, advances the main looper 800 ms so any delayed navigation runs, and
     * returns the class of the next started activity, or null when none was started.
     */
    private fun nextScreen(): String? {
        Robolectric.buildActivity(Launcher::class.java).setup()
        ShadowLooper.idleMainLooper(800, java.util.concurrent.TimeUnit.MILLISECONDS)
        return shadowOf(app).nextStartedActivity?.component?.className
    }

    @Test
    fun aFirstStartStoresLoggedOutSettingsAndOpensTheLoginScreen() {
        assertEquals(LoginActivity::class.java.name, nextScreen())
        assertFalse(PreferencesManager.getSettings(app)!!.isLogin)
    }

    @Test
    fun aSignedInUserGoesStraightToTheMainScreen() {
        PreferencesManager.setUser(User("ana@qi.club", "pw"), app)
        PreferencesManager.setSettings(Settings(true), app)
        assertEquals(DrawerMenu::class.java.name, nextScreen())
    }
}
