/*
 * Follows a signed-in user through the Exercise screen's five tabs: classes with category filters,
 * challenges, the surprise class builder, plans and the library. It also covers the class screen's
 * video player, favourites, comments and related classes. Each test signs in, builds DrawerMenu,
 * opens Exercise from Home and picks a tab, then lays out lists by hand so their rows exist and
 * drags seek bars with touch events. Results are checked against the server through call with the
 * saved session. Several tests hold the server's api object lock so taps land before replies.
 */
package com.ralsanex.qiclubnew.exercise

import android.app.DialogFragment
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.tabs.TabLayout
import com.ralsanex.prontuz.UI.Components.Progress.Progress
import com.ralsanex.qiclubnew.Presentation.Base.FacebookCommentActivity
import com.ralsanex.qiclubnew.Presentation.DrawerMenu.DrawerMenu
import com.ralsanex.qiclubnew.Presentation.Exercise.Class.Implementations.ChallengeFragment
import com.ralsanex.qiclubnew.Presentation.Exercise.Implementations.ExerciseFragment
import com.ralsanex.qiclubnew.Presentation.Exercise.Prototype.Implementations.PrototypeFragment
import com.ralsanex.qiclubnew.Presentation.FullScreen.FullScreen
import com.ralsanex.qiclubnew.Presentation.Home.Implementations.HomeFragment
import com.ralsanex.qiclubnew.R
import com.ralsanex.qiclubnew.support.ServerRule
import com.ralsanex.qiclubnew.support.awaitMain
import com.ralsanex.qiclubnew.support.field
import com.ralsanex.qiclubnew.support.settleMain
import com.squareup.picasso.PicassoProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The Exercise screen's jobs, run by a signed-in user against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class ExerciseTest {

    /**
     * As a JUnit rule it wraps each test; its url is also used to restore qiclub.server after a
     * test points it elsewhere.
     */
    @get:Rule val server = ServerRule()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set by exerciseTab; a test that never opens the screen leaves it uninitialised, which
     * closeTheApp checks.
     */
    private lateinit var controller: ActivityController<DrawerMenu>
    /**
     * Read through the controller each time, so after recreate it gives the new activity.
     */
    private val menu get() = controller.get()
    /**
     * The signed-in session, used to read and change the user's server state directly.
     */
    private lateinit var session: String

    @After
    fun closeTheApp() {
        // Takes the activity through pause, stop and destroy so its screens end before the next
        // test.
        if (::controller.isInitialized) controller.pause().stop().destroy()
    }

    /**
     * The current screen is whatever fragment sits in content_frame of the support fragment
     * manager; the !! fails at once when none does.
     */
    private fun content() = menu.supportFragmentManager.findFragmentById(R.id.content_frame)!!
    private fun screen() = content().requireView()
    private fun text(id: Int, v: View = screen()) = v.findViewById<TextView>(id).text.toString()
    private fun click(id: Int, v: View = screen()) = v.findViewById<View>(id).performClick()

    /** Runs the main looper with the clock moving (the player's clock is the looper's) until the condition holds. */
    private fun waitFor(stepMillis: Long = 50, condition: () -> Boolean) =
        awaitMain(20000, stepMillis) { runCatching(condition).getOrDefault(false) }

    /** Signs in, opens the Exercise screen from its Home tile and picks a tab. */
    private fun exerciseTab(tab: Int, before: () -> Unit = {}): View {
        // Robolectric does not create content providers on its own, so PicassoProvider is made
        // before any screen that loads images.
        Robolectric.buildContentProvider(PicassoProvider::class.java).create()
        session = server.signIn(app).api_session!!
        // before runs after sign-in but before the screen exists, so server state it sets up is
        // what the screen first loads.
        before()
        controller = Robolectric.buildActivity(DrawerMenu::class.java).setup()
        awaitMain { content() is HomeFragment }
        click(R.id.layout_exercise)
        awaitMain { content() is ExerciseFragment }
        return tab(tab)
    }

    /** Taps a tab of the Exercise screen and gives its page. */
    private fun tab(tab: Int): View {
        screen().findViewById<TabLayout>(R.id.tab_login).getTabAt(tab)!!.view.performClick()
        // waitFor { true } gives the main looper a step, so the tapped page can attach before it
        // is searched for.
        waitFor { true }
        // Each tab index maps to a view only its page has: 0 classes, 1 challenges, 2 the surprise
        // builder's duration bar, 3 plans, 4 the library. The page returned is the child fragment
        // whose view contains that view.
        val id = listOf(R.id.rv_class, R.id.rv_challenge, R.id.sk_duration, R.id.rv_plains, R.id.rv_bookshop)[tab]
        return (content() as ExerciseFragment).childFragmentManager.fragments.mapNotNull { it.view }.first { it.findViewById<View>(id) != null }
    }

    private fun RecyclerView.rows(): List<View> {
        // The list is not in a real window, so it is measured and laid out at 1080 by 9000 px by
        // hand. Rows that fit that height become children and are returned in order.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 9000)
        return (0 until childCount).map(::getChildAt)
    }

    private fun RecyclerView.titles(id: Int = R.id.tv_title) = rows().map { text(id, it) }

    /**
     * Waits for an exact item count, so a list still showing old or partial data does not pass.
     */
    private fun list(page: View, id: Int, size: Int) = page.findViewById<RecyclerView>(id).also { rv -> waitFor { rv.adapter?.itemCount == size } }

    /** Opens the first class of the Classes tab and waits until its video is ready. */
    private fun openFirstClass(): PrototypeFragment {
        list(exerciseTab(0), R.id.rv_class, 6).rows()[0].performClick()
        waitFor { screen().findViewById<View>(R.id.progress_video).visibility == View.GONE }
        return content() as PrototypeFragment
    }

    private fun classScreen() = listOf(R.id.tv_title, R.id.tv_description, R.id.tv_number_calories, R.id.tv_number_time).map { text(it) }

    /**
     * The footer is a child fragment of the class screen, holding the trainer, favourite, comments
     * and related classes.
     */
    private fun footer() = (content() as PrototypeFragment).childFragmentManager.findFragmentById(R.id.footer)!!.requireView()

    /**
     * Icons are compared by the drawable resource they were created from.
     */
    private fun favouriteIcon() = shadowOf(footer().findViewById<ImageView>(R.id.icon_favorite).drawable).createdFromResId

    /** Drags a seek bar's thumb to a fraction of its length and lets go. */
    private fun drag(bar: SeekBar, fraction: Float) {
        bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY))
        bar.layout(0, 0, 1000, 60)
        // x is where the fraction falls on the track between the paddings: with no padding, 0.5
        // gives x = 500 of 1000. Tests rely on this to seek, so half the bar of a 2000 ms video
        // lands at 1000 ms.
        val x = bar.paddingLeft + (1000 - bar.paddingLeft - bar.paddingRight) * fraction
        // A down and an up at the same x move the thumb there and end the drag, as a tap on the
        // bar would.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) bar.onTouchEvent(MotionEvent.obtain(0, 0, action, x, 30f, 0))
    }

    private fun okOnDialog(tag: String): DialogFragment {
        // Plan dialogs are found in the activity's framework fragment manager. The dialog is
        // returned so callers can check it has closed.
        waitFor { menu.fragmentManager.findFragmentByTag(tag) != null }
        val dialog = menu.fragmentManager.findFragmentByTag(tag) as DialogFragment
        dialog.dialog!!.findViewById<View>(R.id.btnOk).performClick()
        return dialog
    }

    /**
     * The server's own list of plans for this session, used to check plan_active.
     */
    private fun plans() = server.call("exercise/plans/get_plans", null, session).getAsJsonArray("plans").map { it.asJsonObject }

    @Test
    fun classesListWithCategoryChipsThatFilterIt() {
        val page = exerciseTab(0)
        val classes = list(page, R.id.rv_class, 6)
        val chips = list(page, R.id.recycler_view_category, 4)
        assertEquals(listOf("View all", "Strength", "Dance", "Outdoor"), chips.titles(R.id.text_view_name))

        // Chip 2 narrows the classes to that category's two; chip 0 shows all six again, in their
        // first order.
        chips.rows()[2].performClick()
        waitFor { classes.adapter?.itemCount == 2 }
        assertEquals(listOf("Latin Groove", "Pop Burn"), classes.titles())

        chips.rows()[0].performClick()
        waitFor { classes.adapter?.itemCount == 6 }
        assertEquals("Power Start", classes.titles()[0])
    }

    @Test
    fun aClassPlaysItsVideoWithTheControllerAndInFullScreen() {
        openFirstClass()
        assertEquals(listOf("Power Start", "Full-body strength with body weight.", "120", "15:00"), classScreen())
        val player = screen().findViewById<PlayerView>(R.id.video_view).player!!
        assertEquals(Player.STATE_READY, player.playbackState)
        // The video is 2000 ms long, and the drag positions below are fractions of that length.
        assertEquals(2000L, player.duration)

        click(R.id.bt_play)
        assertTrue(player.isPlaying)
        val bar = screen().findViewById<SeekBar>(R.id.mediacontroller_progress)
        // 5 ms steps let the wait see the bar move soon after playback starts.
        waitFor(5) { bar.progress > 0 }
        click(R.id.bt_play)
        assertFalse(player.isPlaying)

        // Seeking while paused: half the bar is 1000 ms.
        drag(bar, 0.5f)
        assertEquals(1000L, player.currentPosition)
        click(R.id.bt_next)
        assertTrue(player.currentPosition > 1000)
        drag(bar, 0.5f)
        // Back 30 s from the first 30 s goes to the start.
        click(R.id.bt_before)
        assertEquals(0L, player.currentPosition)
        waitFor { text(R.id.tv_time_progress) == "00:00" }

        // A quarter of the bar is 500 ms, and that position travels to the full screen in the
        // currentPosition extra.
        drag(bar, 0.25f)
        click(R.id.bt_full_screen)
        val request = shadowOf(menu).nextStartedActivityForResult.intent
        assertEquals(500L, request.getLongExtra("currentPosition", 0))
        val full = Robolectric.buildActivity(FullScreen::class.java, request).setup().get()
        waitFor { full.findViewById<View>(R.id.progress_video).visibility == View.GONE }
        val fullPlayer = full.findViewById<PlayerView>(R.id.videoView).player!!
        assertEquals(500L, fullPlayer.currentPosition)
        // Three quarters of the bar in the full screen is 1500 ms.
        drag(full.findViewById(R.id.mediacontroller_progress), 0.75f)
        full.onBackPressed()
        // Back sets the full screen's result, which is handed to the menu with receiveResult, and
        // the class player must resume at 1500 ms.
        shadowOf(menu).receiveResult(request, shadowOf(full).resultCode, shadowOf(full).resultIntent)
        assertEquals(1500L, player.currentPosition)

        // A full screen the system closes without the back path releases its player too.
        val closed = Robolectric.buildActivity(FullScreen::class.java, request).setup()
        waitFor { closed.get().findViewById<View>(R.id.progress_video).visibility == View.GONE }
        val closedPlayer = closed.get().findViewById<PlayerView>(R.id.videoView).player!!
        closed.pause().stop().destroy()
        assertEquals(Player.STATE_IDLE, closedPlayer.playbackState)
    }

    @Test
    fun theClassScreenShowsTrainerRelatedClassesFavouriteAndComments() {
        openFirstClass()
        assertEquals(View.VISIBLE, footer().findViewById<View>(R.id.layout_recomendation).visibility)
        // The footer's trainer section shows the trainer's name and role.
        assertEquals(listOf("Ana Ruiz", "Strength coach"), listOf(text(R.id.tv_name_trainer, footer()), text(R.id.tv_description, footer())))

        click(R.id.layout_favorite, footer())
        // The favourite is checked on the server by the size of the user's favourites list.
        waitFor { server.call("account/get_favorites", null, session).getAsJsonArray("favorites").size() == 1 }
        menu.onBackPressed()
        waitFor { content() is ExerciseFragment }
        list(tab(0), R.id.rv_class, 6).rows()[0].performClick()
        waitFor { content() is PrototypeFragment }
        // Leaving and reopening the class shows the filled icon, so the new screen knows the class
        // is a favourite.
        assertEquals(R.drawable.icon_favorites_2, favouriteIcon())
        click(R.id.layout_favorite, footer())
        waitFor { server.call("account/get_favorites", null, session).getAsJsonArray("favorites").size() == 0 }
        // Removing the favourite empties the server list and brings back the unfilled icon.
        assertEquals(R.drawable.menu_lat_icon_favoritos_a, favouriteIcon())

        click(R.id.layout_comment, footer())
        val comments = shadowOf(app).nextStartedActivity
        assertEquals(FacebookCommentActivity::class.java.name, comments.component!!.className)
        // Comments open FacebookCommentActivity with a url under the server's base address.
        assertEquals(server.url + "comments/class101", comments.getStringExtra("url"))

        val related = footer().findViewById<RecyclerView>(R.id.recycler_footer).also { rv -> waitFor { rv.adapter?.itemCount == 1 } }
        assertEquals("Core Builder", text(R.id.tv_title_class_1, related.rows()[0]))
        // With the server out of reach, the favourite is undone and the related class's progress closes.
        System.setProperty("qiclub.server", "http://localhost:1/")
        click(R.id.layout_favorite, footer())
        related.rows()[0].performClick()
        // The wait needs both things at once: no Progress fragment left, and the icon back to
        // unfilled.
        waitFor { menu.fragmentManager.fragments.none { it is Progress } && favouriteIcon() == R.drawable.menu_lat_icon_favoritos_a }
        // Restoring the property lets the next requests reach the server again.
        System.setProperty("qiclub.server", server.url)

        val first = content()
        related.rows()[0].performClick()
        waitFor { content() !== first && content() is PrototypeFragment }
        assertEquals("Core Builder", text(R.id.tv_title))
        // The count stays at one, so the related class takes the class screen's place instead of
        // adding to the back stack.
        assertEquals(1, menu.supportFragmentManager.backStackEntryCount)
    }

    @Test
    fun aChallengeIsFetchedAndOpensItsClassScreen() {
        val challenges = list(exerciseTab(1), R.id.rv_challenge, 2)
        assertEquals(listOf("7 Minute Challenge", "Squat Ladder"), challenges.titles())
        challenges.rows()[1].performClick()
        waitFor { content() is PrototypeFragment }
        val squat = listOf("Squat Ladder", "Climb the squat ladder.", "100", "10:00")
        assertEquals(squat, classScreen())

        // Both challenges tapped before the first one's details come: each opens with its own.
        menu.onBackPressed()
        waitFor { content() is ExerciseFragment }
        val again = list(tab(1), R.id.rv_challenge, 2)
        // The test relies on the server answering only once it can take the monitor of its api
        // object. Holding that monitor makes both taps happen before any details arrive.
        synchronized(server.server.field("api")) { again.rows().forEach { it.performClick() } }
        // Two back-stack entries mean both challenges opened, one over the other.
        waitFor { menu.supportFragmentManager.backStackEntryCount == 2 && content().view != null }
        val shown = mutableSetOf(classScreen())
        menu.onBackPressed()
        waitFor { menu.supportFragmentManager.backStackEntryCount == 1 && content().view != null }
        shown += classScreen()
        // A set is compared because which challenge ends up on top is not fixed.
        assertEquals(setOf(listOf("7 Minute Challenge", "Seven minutes without a break.", "70", "07:00"), squat), shown)
    }

    @Test
    fun aChallengeTappedJustBeforeTheScreenTurnsDoesNotCrashTheApp() {
        val challenges = list(exerciseTab(1), R.id.rv_challenge, 2)
        val crashes = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // Uncaught exceptions are collected instead of ending the run, and the old handler is
        // restored in finally.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            // The tap and the recreate both happen before the server can answer, so the reply
            // arrives after the tapping fragment's activity is gone.
            synchronized(server.server.field("api")) {
                challenges.rows()[1].performClick()
                controller.recreate()
            }
            settleMain()
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
        // Only crashes with a frame in ChallengeFragment count, and startsWith also matches its
        // nested classes. Mapping them to strings makes a failure print them.
        assertEquals(emptyList<String>(), crashes.filter { e -> e.stackTrace.any { it.className.startsWith(ChallengeFragment::class.java.name) } }.map { it.toString() })
    }

    @Test
    fun aLibraryItemOpensItsClassScreen() {
        val page = exerciseTab(4)
        val library = list(page, R.id.rv_bookshop, 4)
        assertEquals(listOf("Street Moves level 1", "Street Moves level 2", "Contemporary Flow level 1", "Salsa Basics"), library.titles())
        // A level chosen before the tapped item's details come leaves the tapped item to open.
        synchronized(server.server.field("api")) {
            library.rows()[2].performClick()
            // Changing the level filters the list again between the tap and the reply.
            click(R.id.layout_level, page)
            click(R.id.bt_lvl_1, page)
        }
        waitFor { content() is PrototypeFragment }
        assertEquals(listOf("Contemporary Flow level 1", "Slow contemporary sequence.", "70", "12:00"), classScreen())
    }

    @Test
    fun theLibraryPopUpsFilterByStyleOrMusicAndByLevel() {
        val page = exerciseTab(4)
        val library = list(page, R.id.rv_bookshop, 4)
        // Opens a popup, checks it is shown, taps an option and returns the titles the list then
        // shows.
        fun choose(popup: Int, option: Int): List<String> {
            click(popup, page)
            assertEquals(View.VISIBLE, page.findViewById<View>(if (popup == R.id.layout_style) R.id.layout_popup_style else R.id.layout_popup_level).visibility)
            click(option, page)
            return library.titles()
        }
        // Style and level filters combine. Each expected list is what the server's items give for
        // the two choices in force, and a view-all option clears only its own filter.
        assertEquals(listOf("Street Moves level 1", "Street Moves level 2"), choose(R.id.layout_style, R.id.text_view_st))
        assertEquals(View.GONE, page.findViewById<View>(R.id.layout_popup_style).visibility)
        // The chosen style's text becomes the program label.
        assertEquals(text(R.id.text_view_st, page), text(R.id.text_view_program, page))
        assertEquals(listOf("Street Moves level 2"), choose(R.id.layout_level, R.id.bt_lvl_2))
        assertEquals(listOf("Street Moves level 2"), choose(R.id.layout_style, R.id.text_view_latin))
        assertEquals(listOf("Street Moves level 2", "Salsa Basics"), choose(R.id.layout_level, R.id.bt_view_all))
        assertEquals(listOf("Street Moves level 1", "Street Moves level 2", "Contemporary Flow level 1", "Salsa Basics"), choose(R.id.layout_style, R.id.text_view_all))
        assertEquals(listOf("Street Moves level 1", "Contemporary Flow level 1"), choose(R.id.layout_level, R.id.bt_lvl_1))
        assertEquals(listOf("Street Moves level 1"), choose(R.id.layout_style, R.id.text_view_pop))
    }

    @Test
    fun backFromALibraryClassThePopUpsAndTheListAgreeOnNoFilter() {
        val page = exerciseTab(4)
        click(R.id.layout_style, page)
        click(R.id.text_view_ss, page)
        // Style ss leaves one item, which is opened.
        list(page, R.id.rv_bookshop, 1).rows()[0].performClick()
        waitFor { content() is PrototypeFragment }
        menu.onBackPressed()
        waitFor { content() is ExerciseFragment }
        val again = tab(4)
        val library = list(again, R.id.rv_bookshop, 4)
        // On return the program label reads as view all, matching the unfiltered list of four.
        assertEquals(text(R.id.text_view_all, again), text(R.id.text_view_program, again))
        // The list comes back where the tapped class is, in the whole list it now shows.
        val shown = library.layoutManager as LinearLayoutManager
        waitFor { shown.findFirstVisibleItemPosition() != RecyclerView.NO_POSITION }
        // The list comes back scrolled so that position 3 of the full list is on screen.
        assertTrue(3 in shown.findFirstVisibleItemPosition()..shown.findLastVisibleItemPosition())
        click(R.id.layout_level, again)
        click(R.id.bt_lvl_1, again)
        // The level filter works from that fresh state, with no style left over.
        assertEquals(listOf("Street Moves level 1", "Contemporary Flow level 1"), library.titles())
    }

    @Test
    fun aSurpriseClassIsBuiltFromTheSlidersAndTheChosenTypes() {
        val page = exerciseTab(2)
        // The sliders start at duration 15 and intensity Beginner.
        assertEquals(listOf("15", "Beginner"), listOf(text(R.id.tv_duration, page), text(R.id.tv_intensity, page)))
        // The drag fractions land the bars on 30 minutes and Intermediate, then a further drag
        // reaches Advanced.
        drag(page.findViewById(R.id.sk_duration), 0.36f)
        drag(page.findViewById(R.id.sk_intensity), 0.5f)
        assertEquals(listOf("30", "Intermediate"), listOf(text(R.id.tv_duration, page), text(R.id.tv_intensity, page)))
        drag(page.findViewById(R.id.sk_intensity), 0.84f)
        assertEquals("Advanced", text(R.id.tv_intensity, page))
        click(R.id.img_exercise_1, page)
        click(R.id.img_exercise_3, page)
        // Choosing the first and third types puts icon_check on check_qitrek.
        assertEquals(R.drawable.icon_check, shadowOf(page.findViewById<ImageView>(R.id.check_qitrek).drawable).createdFromResId)
        click(R.id.bt_init_class, page)
        waitFor { content() is PrototypeFragment }
        // Title, description, calories and time all come from the class the server built.
        assertEquals(listOf("Surprise class: QiForze + QiTrek", "30 min, intensity 2: Power Start, Core Builder, Hill Walk, Park Intervals", "332", "30:00"), classScreen())
    }

    @Test
    fun aSurpriseClassWithNoTypeChosenOnlyAsksForOne() {
        val page = exerciseTab(2)
        click(R.id.img_exercise_2, page)
        // Tapping the same type twice turns it on and off again, leaving no type chosen.
        click(R.id.img_exercise_2, page)
        click(R.id.bt_init_class, page)
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.not_selected_type_class), ShadowToast.getTextOfLatestToast())
        // Ten more looper steps give any stray request time to fail before the test checks that no
        // failure dialog appeared and the screen stayed.
        repeat(10) { waitFor { true } }
        assertNull(menu.fragmentManager.findFragmentByTag("fail_response"))
        assertTrue(content() is ExerciseFragment)
    }

    @Test
    fun anInactivePlanIsSubscribedAndItsScreenEndsAndRestartsIt() {
        val plans = list(exerciseTab(3), R.id.rv_plains, 2)
        assertEquals(listOf("Strong in 4 Days", "Dance Week"), plans.titles(R.id.txt_title))
        plans.rows()[0].performClick()
        // An inactive plan asks first in the suscribePlan dialog; OK subscribes and opens the
        // plan's first class.
        val dialog = okOnDialog("suscribePlan")
        waitFor { content() is PrototypeFragment && screen().findViewById<View>(R.id.progress_video).visibility == View.GONE }
        assertFalse(dialog.isAdded)
        // The plan screen shows day 1 of 4, 0% done, and its button offers to cancel.
        assertEquals(listOf("Power Start", "1", "4", "Strong in 4 Days", "0%", "Cancel plan"),
            listOf(R.id.tv_title, R.id.tv_number_day, R.id.tv_number_day_total, R.id.tv_title_header, R.id.tv_percent, R.id.bt_suscribe_plan).map { text(it) })
        assertTrue(plans()[0].get("plan_active").asBoolean)

        click(R.id.bt_suscribe_plan)
        // Cancelling asks in cancelPlan; afterwards the plan is inactive on the server and the
        // button offers to start.
        okOnDialog("cancelPlan")
        waitFor { text(R.id.bt_suscribe_plan) == "Start plan" }
        assertFalse(plans()[0].get("plan_active").asBoolean)
        // Starting again from the class screen needs no dialog.
        click(R.id.bt_suscribe_plan)
        waitFor { text(R.id.bt_suscribe_plan) == "Cancel plan" }
        assertTrue(plans()[0].get("plan_active").asBoolean)
    }

    @Test
    fun anActivePlanOpensAtOnceAndACompletedOneOffersToEndIt() {
        val plans = list(exerciseTab(3) {
            // Both plans are started on the server and plan 1's start is moved four days back, so
            // the list shows it at 100% and plan 2 at 0%.
            for (id in listOf("1", "2")) server.call("exercise/plans/start_plan", mapOf("plan_id" to id), session)
            server.startedDaysAgo("1", 4)
        }, R.id.rv_plains, 2)
        assertEquals(listOf("100%", "0%"), plans.titles(R.id.tv_percent))
        plans.rows()[0].performClick()
        // A completed plan shows a plain dialog rather than a fragment, and its end button ends
        // the plan.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_end_plan).performClick()
        waitFor { text(R.id.tv_percent, plans.rows()[0]) == "0%" }
        assertFalse(plans()[0].get("plan_active").asBoolean)
        // The ended plan's progress bar is hidden.
        assertEquals(View.GONE, plans.rows()[0].findViewById<View>(R.id.progress_plan).visibility)

        plans.rows()[1].performClick()
        waitFor { content() is PrototypeFragment }
        assertEquals("Dance Week", text(R.id.tv_title_header))
        // An active plan opens its class screen at once, with no subscribe dialog.
        assertNull(menu.fragmentManager.findFragmentByTag("suscribePlan"))
    }
}
