/*
 * Checks that the user and settings written through PreferencesManager are read back the same
 * through PreferencesManager and through the context extensions. It also checks that a model's
 * JSON round trip keeps the fields screens read.
 */
package com.ralsanex.qiclubnew.core

import org.robolectric.RuntimeEnvironment
import android.content.Context
import com.ralsanex.qiclubnew.Models.Settings
import com.ralsanex.qiclubnew.Models.User
import com.ralsanex.qiclubnew.Repositories.Persistence.PreferencesManager
import com.ralsanex.qiclubnew.Utils.getSettings
import com.ralsanex.qiclubnew.Utils.getUserSystem
import com.ralsanex.qiclubnew.Utils.setUserSystem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StoredStateTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun userAndSettingsSurviveTheStoreAndReadBackThroughTheExtensions() {
        // A fresh Robolectric app has nothing stored, so both reads give null.
        assertNull(PreferencesManager.getUser(context))
        assertNull(context.getSettings())

        val user = User("ana@qi.club", "secret").apply { first_name = "Ana"; api_session = "s-1" }
        PreferencesManager.setUser(user, context)
        PreferencesManager.setSettings(Settings(true).apply { api_sec = "k-1" }, context)

        // Values written through PreferencesManager are read back through the extensions as well
        // as through PreferencesManager itself.
        assertEquals("Ana", context.getUserSystem()?.first_name)
        assertEquals("s-1", PreferencesManager.getUser(context)?.api_session)
        assertTrue(context.getSettings()!!.isLogin)
        assertEquals("k-1", PreferencesManager.getSettings(context)?.api_sec)

        // Setting a null user through the extension clears what PreferencesManager reads.
        context.setUserSystem(null)
        assertNull(PreferencesManager.getUser(context))
    }

    @Test
    fun modelJsonRoundTripKeepsTheFieldsScreensRead() {
        val user = User("bo@qi.club", "pw").apply { last_name = "Berg"; language = "english" }
        // objectFromJson is called on a throwaway User, and its result is cast to User.
        val copy = User().objectFromJson(user.toJsonString(), User::class.java) as User
        assertEquals("bo@qi.club", copy.email_address)
        assertEquals("Berg", copy.last_name)
        assertEquals("english", copy.language)
    }
}
