package com.ralsanex.qiclubnew.start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import com.ralsanex.qiclubnew.support.awaitMain
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import qiserver.QiServer
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The app's start, as the system does it, with Robolectric as the device (README: "Start the app"):
 * the server stand-in comes up on this machine, the MAIN/LAUNCHER activity starts, the main looper
 * runs until it hands over to the next screen, and that screen is printed and saved as a picture.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        val server = QiServer.start(Integer.getInteger("qiclub.port", 8080))
        System.setProperty("qiclub.server", "http://localhost:${server.port()}/")
        val app = RuntimeEnvironment.getApplication()
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val launcher = app.packageManager.resolveActivity(main, 0)!!.activityInfo.name
        println("Started ${Robolectric.buildActivity(Class.forName(launcher) as Class<Activity>, main).setup().get()}")

        var next: Intent? = null
        while (next == null) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            next = shadowOf(app).nextStartedActivity
        }
        val screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        awaitMain { screen.fragmentManager.fragments.none { it is android.app.DialogFragment } }
        println("Next screen: ${screen.javaClass.name}")

        val view = screen.window.decorView
        val picture = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(picture))
        val file = File(System.getProperty("qiclub.screenshot", "target/start-screen.png")).absoluteFile
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: $file")
        server.stop()
    }
}
