/*
 * Inflates every layout file found in the module's layout folder with the app theme, failing with
 * the layout's name if one of them throws.
 */
package com.ralsanex.qiclubnew.app

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.ralsanex.qiclubnew.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LayoutsTest {

    @Test
    fun everyLayoutOfTheAppInflatesWithItsTheme() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        // The path is relative to the working directory, and the size check fails the test if the
        // listing found far fewer layouts than expected.
        val names = File("src/main/res/layout").list()!!.map { it.removeSuffix(".xml") }
        assertTrue(names.size > 40)
        for (name in names) {
            // Resource ids are looked up by file name through reflection on R.layout.
            val id = R.layout::class.java.getField(name).getInt(null)
            try {
                LayoutInflater.from(context).inflate(id, FrameLayout(context), false)
            } catch (e: Exception) {
                throw AssertionError("layout $name", e)
            }
        }
    }
}
