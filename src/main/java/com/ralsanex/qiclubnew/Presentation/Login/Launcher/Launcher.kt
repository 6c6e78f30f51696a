/*
 * Shows a splash logo that shrinks to zero scale over 500 ms and then grows back to full size over
 * 250 ms, while onPostCreate reads the stored settings to pick the next screen. A logged-in user
 * is sent to the drawer menu at once; otherwise the login screen opens after a 750 ms delay. When
 * no settings are stored yet, a Settings built with false is saved first.
 */
package com.ralsanex.qiclubnew.Presentation.Login.Launcher

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.ralsanex.qiclubnew.Models.Settings
import com.ralsanex.qiclubnew.Presentation.DrawerMenu.DrawerMenu
import com.ralsanex.qiclubnew.Presentation.Login.Implementations.LoginActivity
import com.ralsanex.qiclubnew.R
import com.ralsanex.qiclubnew.Repositories.Persistence.PreferencesManager

class Launcher : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_launcher)

        findViewById<ImageView>(R.id.ic_logo).animate()
                .scaleX(0f)
                .scaleY(0f)
                .setDuration(500)
                .setListener(null)
                .start()

        // The 500 ms delay matches the shrink duration, so the grow-back starts just as the logo
        // reaches zero scale.
        Handler().postDelayed({ findViewById<ImageView>(R.id.ic_logo).animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(250)
                .setListener(null)
                .start() }, 500)

    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        val settings = PreferencesManager.getSettings(this)

        if (settings != null) {
            if (settings.isLogin) {
                val intent = Intent(this, DrawerMenu::class.java)
                startActivity(intent)
            } else {
                this.navigateToLogin()
            }
        } else {
            // Saving settings here means later launches take the settings != null branch instead
            // of recreating them.
            PreferencesManager.setSettings(Settings(false), this)
            this.navigateToLogin()
        }
    }

    private fun navigateToLogin () {
        Handler().postDelayed({
            val intent = Intent(baseContext, LoginActivity::class.java)
            // The activity is started from baseContext, not from the activity itself, and Android
            // requires FLAG_ACTIVITY_NEW_TASK when a non-activity context starts an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            baseContext.startActivity(intent)
        }, 750)
    }
}
