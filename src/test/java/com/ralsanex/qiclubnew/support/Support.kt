package com.ralsanex.qiclubnew.support

import android.content.Context
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ralsanex.qiclubnew.Models.Settings
import com.ralsanex.qiclubnew.Models.User
import com.ralsanex.qiclubnew.Repositories.Persistence.PreferencesManager
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import qiserver.QiServer
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.time.LocalDate

/**
 * Starts the server stand-in in-process on a free port for one test and points the app's address
 * setting at it.
 */
class ServerRule : ExternalResource() {
    lateinit var server: QiServer
    val url get() = "http://localhost:${server.port()}/"

    override fun before() {
        server = QiServer.start(0)
        System.setProperty("qiclub.server", url)
    }

    override fun after() {
        server.stop()
        System.clearProperty("qiclub.server")
    }

    /** Calls a route the way the app does and gives the reply's result. */
    fun call(path: String, body: Any? = null, session: String? = null): JsonObject {
        val connection = URL(url + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        session?.let { connection.setRequestProperty("api_session", it) }
        connection.doOutput = true
        connection.outputStream.use { it.write(Gson().toJson(body ?: JsonObject()).toByteArray()) }
        val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
        return Gson().fromJson(stream.reader().readText(), JsonObject::class.java)
    }

    /** Registers a user and stores them as a finished login leaves them: user, session, logged in. */
    fun signIn(context: Context, email: String = "ana@qi.club", password: String = "secret1"): User {
        val reply = call("user/register_user", mapOf("email_address" to email, "password" to password,
            "first_name" to "Ana", "last_name" to "Lind", "language" to "english", "gender" to "female",
            "country" to "SE", "city" to "Lund", "date_of_birth" to "1990-04-02", "timezone" to "Europe/Stockholm"))
        val user = Gson().fromJson(reply.get("result"), User::class.java)
        PreferencesManager.setUser(user, context)
        PreferencesManager.setSettings(Settings(true).apply { api_sec = "key" }, context)
        return user
    }

    /**
     * Runs a click with the server's answers held until the main thread has handled what the click
     * posted (the progress dialog), as a real network always lets it: an answer that came first
     * would have the late progress dismissal pop the dialog the answer shows.
     */
    fun holdingReplies(click: () -> Unit) = synchronized(server.field("api")) {
        click()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A part of the server's state, read by reflection where no route tells it. */
    fun state(name: String): Any = server.field("api").field(name)

    /** Moves the start of the users' plan back, as if it had been started days ago (no route does). */
    @Suppress("UNCHECKED_CAST")
    fun startedDaysAgo(planId: String, days: Long) {
        (state("users") as List<Any>).forEach { (it.field("plans") as MutableMap<String, LocalDate>)[planId] = LocalDate.now().minusDays(days) }
    }
}

fun Any.field(name: String): Any = javaClass.getDeclaredField(name).also { it.isAccessible = true }.get(this)!!

/**
 * Runs the main looper until the condition holds: requests answer on other threads and post back.
 * Each round moves the looper's clock on by stepMillis, for what waits on time (frames, layout
 * passes, Picasso's hand-off of a fetched picture).
 */
fun awaitMain(timeoutMillis: Long = 10000, stepMillis: Long = 0, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis))
        if (condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMillis ms")
        Thread.sleep(20)
    }
}

/** Runs the main looper for a while of real time, for answers that may still come to a screen left. */
fun settleMain(millis: Long = 600) {
    val end = System.currentTimeMillis() + millis
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(20)
    }
}
