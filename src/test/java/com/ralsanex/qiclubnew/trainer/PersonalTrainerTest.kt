/*
 * Drives the personal trainer screens end to end under Robolectric against the in-process server
 * that ServerRule starts, with a user signed in before each test. Each test opens a fresh
 * DrawerMenu through openTrainer, taps views by id on whichever fragment sits in content_frame,
 * and drains the main looper after each step so that posted work and server answers reach the
 * screen. What the screens show is checked against the server's routes (status, weights, upcoming
 * days, favourites) or against the stored questionnaire, which is read by reflection because no
 * route returns it.
 */
package com.ralsanex.qiclubnew.trainer

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.LineChart
import com.google.android.exoplayer2.ui.PlayerView
import com.google.gson.JsonObject
import com.ralsanex.qiclubnew.Presentation.Base.FacebookCommentActivity
import com.ralsanex.qiclubnew.Presentation.DrawerMenu.DrawerMenu
import com.ralsanex.qiclubnew.Presentation.Home.Implementations.HomeFragment
import com.ralsanex.qiclubnew.Presentation.PersonalTrainer.ClassPersonal.ClassPersonalFragment
import com.ralsanex.qiclubnew.Presentation.PersonalTrainer.CreatePersonalTrainer.CreatePersonalTrainerFragment
import com.ralsanex.qiclubnew.R
import com.ralsanex.qiclubnew.support.ServerRule
import com.ralsanex.qiclubnew.support.awaitMain
import com.ralsanex.qiclubnew.support.field
import com.ralsanex.qiclubnew.support.settleMain
import com.squareup.picasso.PicassoProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.Period
import java.util.Locale
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PersonalTrainerTest {

    @get:Rule val server = ServerRule()
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var menu: DrawerMenu
    private lateinit var session: String

    @Before
    fun signIn() {
        // Picasso takes its context from this provider, so it is built by hand here so that the
        // screens can load pictures in the test.
        Robolectric.buildContentProvider(PicassoProvider::class.java).create()
        // The returned session is reused by every direct server call below, so those calls act as
        // the same user the app has stored.
        session = server.signIn(app).api_session!!
    }

    /**
     * Null while no fragment sits in content_frame; v and the helpers after it then fail on the !!
     * with a NullPointerException.
     */
    private fun shown(): Fragment? = menu.supportFragmentManager.findFragmentById(R.id.content_frame)
    private fun <T : View> v(id: Int): T = shown()!!.requireView().findViewById(id)
    /**
     * awaitMain with a condition that is already true idles the main looper exactly once and then
     * returns, which runs whatever the click posted.
     */
    private fun click(id: Int) { v<View>(id).performClick(); awaitMain { true } }
    private fun text(id: Int) = v<TextView>(id).text.toString()
    private fun visible(id: Int) = v<View>(id).visibility == View.VISIBLE
    private fun status() = server.call("personal_trainer/status", session = session).getAsJsonObject("result")
    private fun weights() = server.call("personal_trainer/get_weight_data", session = session).getAsJsonArray("weight_data")

    /** The questionnaire as the server stored it from CREATE_PERSONAL_TRAINER. */
    private fun storedForm(): JsonObject {
        // single() throws unless exactly one user exists, which holds because each test starts a
        // new server and registers one user.
        return (server.state("users") as List<*>).single()!!.field("trainer").field("form") as JsonObject
    }

    /**
     * Opens the main screen and taps the Home tile or the drawer's personal trainer entry; onShown
     * runs on each screen as it shows, before any of its requests can have answered.
     */
    private fun openTrainer(fromHome: Boolean = false, onShown: (Fragment) -> Unit = {}): Fragment? {
        menu = Robolectric.buildActivity(DrawerMenu::class.java).setup().get()
        // Passing false reports only top-level fragments, so onShown sees each screen and not its
        // child fragments. It runs from the resume callback, before any request the screen sent
        // can have answered.
        menu.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) = onShown(f)
        }, false)
        awaitMain { shown() is HomeFragment }
        if (fromHome) click(R.id.layout_personal_trainer)
        else menu.findViewById<ListView>(R.id.list_menu).performItemClick(null, 6, 0)
        // The view check matters because the new fragment can be attached before it has a view to
        // search.
        awaitMain { shown() !is HomeFragment && shown()?.view != null }
        return shown()
    }

    private fun startProgramme() {
        // This goes straight to the server: a programme from 90 to 80 kg, then started, so the
        // status is active. The dashboard tests rely on these figures, for example the chart's 80
        // goal and 90 weight.
        server.call("personal_trainer/create", mapOf("currentWeight" to 90, "goalInKG" to 80, "time_slot" to 30,
            "current_lifestyle_factor" to 3, "monday" to true, "wednesday" to true, "dance" to true), session)
        server.call("personal_trainer/start", null, session)
    }

    @Test
    fun aNewUserSetsUpAProgrammeFromTheHomeTileLandsOnTheDashboardAndTheGoalStaysOnLeaving() {
        assertTrue(openTrainer(fromHome = true) is CreatePersonalTrainerFragment)
        click(R.id.bt_start)
        click(R.id.cl_female)
        click(R.id.bt_next_one_view)
        // The expected age below is counted from 1990-01-02, so these two selections must produce
        // that date.
        v<Spinner>(R.id.sp_year).setSelection(19)
        v<Spinner>(R.id.sp_day).setSelection(1)
        awaitMain { true }
        // Period.between counts whole years; on 1 January the result is one less than the
        // calendar-year difference.
        val age = Period.between(LocalDate.of(1990, 1, 2), LocalDate.now()).years
        assertEquals("$age años", text(R.id.tv_age_number))
        click(R.id.bt_next_two_view)
        v<SeekBar>(R.id.sk_weight).progress = 130
        v<SeekBar>(R.id.sk_height).progress = 168
        click(R.id.bt_next_three_view)
        v<SeekBar>(R.id.sk_state).progress = 25
        click(R.id.bt_next_four_view)
        v<SeekBar>(R.id.sk_life_style).progress = 45
        click(R.id.bt_next_five_view)
        assertEquals("5", text(R.id.tv_number_duration))
        v<SeekBar>(R.id.sk_duration).progress = 5
        click(R.id.view_circular_monday)
        click(R.id.view_circular_thursday)
        click(R.id.bt_next_six_view)
        click(R.id.img_qi_dance)
        click(R.id.bt_next_seven_view)

        awaitMain { visible(R.id.view_eight) }
        val form = storedForm()
        // The stored goal is 0 because the questionnaire goes out before a goal is chosen. The
        // other figures must follow from the bars: 25 on the state bar gives "advanced", 45 on
        // lifestyle gives factor 5 and duration 5 gives time slot 30.
        assertEquals(listOf(age, 130, 168, 0, 5, 30), listOf("age", "currentWeight", "height", "goalInKG",
            "current_lifestyle_factor", "time_slot").map { form.get(it).asInt })
        assertEquals(listOf("female", "advanced"), listOf(form.get("gender").asString, form.get("current_fitness_level").asString))
        // These are the keys whose JSON value is literally true, in the stored object's order, so
        // the weekday and activity choices must appear in this order.
        assertEquals(listOf("monday", "thursday", "dance"), form.keySet().filter { form.get(it).toString() == "true" })
        // For a weight of 130 the app proposes 117 by itself, and the reach figure shows the same
        // value.
        assertEquals(listOf("130", "117", "117"), listOf(R.id.tv_number_actual_weight, R.id.tv_number_desired_weight, R.id.tv_number_reach).map { text(it) })
        // The estimate shows whole weeks of the server's target_days, using integer division. For
        // example, 84 days shows "12".
        awaitMain { text(R.id.tv_number_estimated) == "${status().get("target_days").asInt / 7}" }
        assertEquals("117", status().get("target_weight").asString)
        // The goal the app set itself went out as an update too: it lands before the user moves on.
        settleMain()

        v<SeekBar>(R.id.sk_desired_weight).progress = 121
        // Moving the desired-weight bar sends an update, so the server's target and the recomputed
        // week estimate both have to settle.
        awaitMain { status().get("target_weight").asString == "121" && text(R.id.tv_number_estimated) == "${status().get("target_days").asInt / 7}" }
        assertEquals("121", text(R.id.tv_number_reach))

        // A reached circle jumps back to its step and hides the summary; c8 returns to the
        // summary.
        click(R.id.c3)
        assertTrue(visible(R.id.view_three) && !visible(R.id.view_eight))
        click(R.id.c8)
        click(R.id.bt_next_eight_view)
        awaitMain { shown() is ClassPersonalFragment }
        // Finishing the wizard starts the programme on the server.
        assertEquals("active", status().get("status").asString)

        // The drawer's trainer and Home entries leave the dashboard; the wizard under it keeps the chosen goal.
        val dashboard = shown()
        menu.findViewById<ListView>(R.id.list_menu).performItemClick(null, 6, 0)
        awaitMain { shown() is ClassPersonalFragment && shown() !== dashboard && shown()?.view != null }
        menu.findViewById<ListView>(R.id.list_menu).performItemClick(null, 2, 0)
        awaitMain { shown() is HomeFragment }
        settleMain()
        // Leaving the dashboard must not send another goal update that replaces 121.
        assertEquals("121", status().get("target_weight").asString)
    }

    @Test
    fun theWizardKeepsAStepUntilItIsAnsweredAndOnlyReachedCirclesAreOpen() {
        openTrainer()
        click(R.id.bt_start)
        click(R.id.bt_next_one_view)
        assertEquals("Es necesario que es escojas un genero", ShadowToast.getTextOfLatestToast())
        assertTrue(visible(R.id.view_one))
        assertFalse(v<View>(R.id.c2).isEnabled)
        click(R.id.cl_male)
        click(R.id.cl_female)
        // Picking female after male clears the male check mark, so only one gender stays marked.
        assertFalse(visible(R.id.img_check_male))
        // A second tap before the date spinners have been laid out finds no date of birth yet.
        v<View>(R.id.bt_next_one_view).performClick()
        v<View>(R.id.bt_next_two_view).performClick()
        assertEquals("Por favor escoge tu fecha de nacimiento para calcular tu edad", ShadowToast.getTextOfLatestToast())
        assertTrue(visible(R.id.view_two))
        // Only circles for steps already reached are enabled: c2 is open and c3 is not.
        assertTrue(v<View>(R.id.c2).isEnabled && !v<View>(R.id.c3).isEnabled)
        click(R.id.c1)
        assertTrue(visible(R.id.view_one) && !visible(R.id.view_two))
    }

    @Test
    fun aProgrammeNotYetStartedOrAStatusThatFailsOpensTheWizard() {
        // A programme that exists but was never started still opens the wizard.
        server.call("personal_trainer/create", mapOf("currentWeight" to 90), session)
        assertTrue(openTrainer() is CreatePersonalTrainerFragment)
        server.call("personal_trainer/start", null, session)
        // After logout the stored session is rejected, so the status request fails, and that
        // failure also leads to the wizard.
        server.call("account/logout", null, session)
        assertTrue(openTrainer(fromHome = true) is CreatePersonalTrainerFragment)
    }

    @Test
    fun theDashboardShowsTheDaysTheWeightChartTheComingDaysAndTodaysClass() {
        startProgramme()
        // A tap on the favourite as the dashboard shows, before today's class has loaded, changes nothing.
        assertTrue(openTrainer { if (it is ClassPersonalFragment) it.requireView().findViewById<View>(R.id.layout_favorite).performClick() } is ClassPersonalFragment)
        val total = status().get("target_days").asString
        // On day one the expected values are day 1 of target_days and rest days equal to the total
        // minus one. For example, a total of 84 gives "83".
        assertEquals(listOf("1", total, "1", "${total.toInt() - 1}"),
            listOf(R.id.tv_number_day, R.id.tv_number_day_total, R.id.tv_number_days, R.id.tv_rest_days).map { text(it) })
        awaitMain { v<LineChart>(R.id.weight_graph).data != null }
        assertEquals(listOf(app.getString(R.string.meta) to listOf(80f), app.getString(R.string.weight_today) to listOf(90f)),
            v<LineChart>(R.id.weight_graph).data!!.dataSets.map { it.label to it.values.map { e -> e.y } })

        val days = server.call("personal_trainer/upcoming_days", session = session).getAsJsonArray("upcoming_days").map { it.asJsonObject }
        awaitMain { visible(R.id.rv_next_days) }
        // Measuring unbounded and laying out 3000 px high gives every upcoming day its own row, so
        // the rows can be compared with the route's list one by one.
        val list = v<RecyclerView>(R.id.rv_next_days).apply { measure(0, 0); layout(0, 0, 1000, 3000) }
        // The displayed date uses the default locale, while the server's ISO date is parsed with
        // Locale.ROOT.
        val format = SimpleDateFormat("dd-MMM")
        assertEquals(days.map { (if (it.get("status").asString == "rest_day") "Rest day" else "Class") + " " +
                format.format(SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(it.get("date").asString)!!) },
            (0 until list.childCount).map { list.getChildAt(it) }.map {
                it.findViewById<TextView>(R.id.text_view_title).text.toString() + " " + it.findViewById<TextView>(R.id.text_view_date).text })
        // Scrolled a row at a time through a list one row high, a rest day shows the empty purple
        // thumbnail, also on a row that showed a class before.
        val row = list.getChildAt(0).height
        // With the list one row high, each scroll recycles a holder, so a row that was bound to a
        // class gets bound again to a rest day.
        list.layout(0, 0, 1000, row)
        repeat(days.size) {
            awaitMain { true }
            (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<TextView>(R.id.text_view_title).text == "Rest day" }
                .forEach { assertEquals(app.getColor(R.color.purple), (it.findViewById<ImageView>(R.id.image_view_thumb).background as ColorDrawable).color) }
            list.scrollBy(0, row)
        }

        val today = server.call("personal_trainer/get_class", session = session)
        // The class is fetched the same way the screen fetches it, to get the expected name,
        // description, calories and links.
        val item = server.call("exercise/workout/get_class_by_id", mapOf("workout_id" to today.get("wid").asInt,
            "workout_type" to today.get("type").asString), session).getAsJsonObject("classModel")
        // Picasso hands a finished load to the screen after a short delay, so the clock moves on too.
        awaitMain { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); v<ImageView>(R.id.img_video).drawable != null }
        assertEquals(item.get("name").asString, text(R.id.tv_title))
        assertEquals(item.get("description").asString, text(R.id.tv_description))
        assertEquals(item.get("calories").asString, text(R.id.tv_number_calories))

        // The tap made when the screen first showed changed nothing, so the favourites count goes
        // from 0 to 1 and back to 0.
        click(R.id.layout_favorite)
        awaitMain { server.call("account/get_favorites", session = session).getAsJsonArray("favorites").size() == 1 }
        click(R.id.layout_favorite)
        awaitMain { server.call("account/get_favorites", session = session).getAsJsonArray("favorites").size() == 0 }

        click(R.id.layout_comment)
        // nextStartedActivity removes the intent from Robolectric's queue of started activities,
        // so it can be read only once.
        val comments = shadowOf(app).nextStartedActivity
        assertEquals(FacebookCommentActivity::class.java.name, comments.component!!.className)
        assertEquals(item.get("facebook_uri").asString, comments.getStringExtra("url"))

        // Play hides the thumbnail and gives the player the class's m3u8 value with ".m3u8"
        // appended.
        click(R.id.image_play)
        assertFalse(visible(R.id.img_video))
        assertEquals(item.get("m3u8").asString + ".m3u8",
            v<PlayerView>(R.id.video_view).player!!.currentMediaItem!!.playbackProperties!!.uri.toString())
    }

    @Test
    fun todaysWeightIsRequiredThenSavedAndTheChartHoldsItWhenTheDashboardOpensAgain() {
        startProgramme()
        openTrainer()
        click(R.id.bt_register_weight)
        // An empty field sets the required error and sends nothing; the one stored weight is the
        // 90 from creating the programme.
        assertEquals(app.getString(R.string.field_required), v<EditText>(R.id.et_weight).error)
        assertEquals(1, weights().size())

        v<EditText>(R.id.et_weight).setText("88")
        click(R.id.bt_register_weight)
        // The field is cleared only once the save has answered, which makes it the signal to wait
        // for.
        awaitMain { text(R.id.et_weight).isEmpty() }
        assertEquals(app.getString(R.string.success_register_weight), ShadowToast.getTextOfLatestToast())
        assertEquals("88", weights()[1].asJsonObject.get("data").asString)

        // A new DrawerMenu loads the chart again from the server, and its second data set (today's
        // weight) now holds both entries.
        openTrainer()
        awaitMain { v<LineChart>(R.id.weight_graph).data != null }
        assertEquals(listOf(90f, 88f), v<LineChart>(R.id.weight_graph).data!!.dataSets[1].values.map { it.y })
    }

    @Test
    fun resetReturnsToTheWizard() {
        startProgramme()
        openTrainer()
        click(R.id.bt_reset)
        assertTrue(shown() is CreatePersonalTrainerFragment)
        // Reset goes back to the wizard on its first, general view and not to a later step.
        assertTrue(visible(R.id.view_general))
    }
}
