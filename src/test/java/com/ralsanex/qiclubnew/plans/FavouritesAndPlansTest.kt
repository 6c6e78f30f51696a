/*
 * Tests the favourites screen and the plans screen, with its Active, Completed and Find a plan
 * tabs, against the test server. Unlike the media tests, one DrawerMenu is built on first use and
 * kept, along with its controller, so later drawer choices and back presses act on the same
 * activity and its lifecycle can be driven. Each tab is an ActivePlanFragment found by its
 * "filter" argument. Its list is waited on until it holds an exact count, and reloaded reads the
 * tab's adapter through the field helper. Plan state is set and read through server calls whose
 * path prefix comes from kinds.
 */
package com.ralsanex.qiclubnew.plans

import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.ralsanex.qiclubnew.Models.User
import com.ralsanex.qiclubnew.Presentation.AllFavorites.Implementations.AllFavoritesFragment
import com.ralsanex.qiclubnew.Presentation.DrawerMenu.DrawerMenu
import com.ralsanex.qiclubnew.Presentation.Exercise.Prototype.Implementations.PrototypeFragment
import com.ralsanex.qiclubnew.Presentation.Favorites.FavoritesFragment
import com.ralsanex.qiclubnew.Presentation.Home.Implementations.HomeFragment
import com.ralsanex.qiclubnew.Presentation.Plans.ActivePlanFragment
import com.ralsanex.qiclubnew.Presentation.Plans.Filter
import com.ralsanex.qiclubnew.Presentation.Plans.PlansFragment
import com.ralsanex.qiclubnew.R
import com.ralsanex.qiclubnew.support.ServerRule
import com.ralsanex.qiclubnew.support.awaitMain
import com.ralsanex.qiclubnew.support.settleMain
import com.ralsanex.qiclubnew.support.field
import com.xwray.groupie.GroupAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The favourites and the plans screens from the drawer, against the server. */
@RunWith(RobolectricTestRunner::class)
class FavouritesAndPlansTest {

    @get:Rule val server = ServerRule()
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var user: User
    private lateinit var menu: DrawerMenu
    private lateinit var controller: ActivityController<DrawerMenu>
    /**
     * Maps each plan id to the path prefix of its plans API; start and active build their request
     * paths from it.
     */
    private val kinds = mapOf("1" to "exercise", "2" to "exercise", "11" to "nutrition", "12" to "nutrition", "21" to "musictherapy", "22" to "musictherapy")

    @Before
    fun signIn() {
        Robolectric.buildContentProvider(com.squareup.picasso.PicassoProvider::class.java).create()
        user = server.signIn(app)
    }

    private fun shown(): Fragment? = menu.supportFragmentManager.findFragmentById(R.id.content_frame)
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun openDrawerEntry(position: Int) {
        // Builds the activity only once per test; later entries are chosen in the same activity,
        // so the back stack and the controller carry over.
        if (!::menu.isInitialized) menu = Robolectric.buildActivity(DrawerMenu::class.java).setup().also { controller = it }.get()
        val list = menu.findViewById<ListView>(R.id.list_menu)
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
    }

    private fun RecyclerView.row(i: Int): View {
        scrollToPosition(i)
        // Layout passes run on frames, which come as the main looper's clock moves on.
        awaitMain(stepMillis = 20) { findViewHolderForAdapterPosition(i) != null }
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** The favourites list once it shows this many. */
    private fun favourites(count: Int): RecyclerView {
        // Waits for the exact item count, not just for a non-empty list, so a list still filling
        // does not pass.
        awaitMain { shown()?.childFragmentManager?.fragments?.firstOrNull { it is AllFavoritesFragment }?.view
            ?.findViewById<RecyclerView>(R.id.rv_class_favorites)?.adapter?.itemCount == count }
        return shown()!!.childFragmentManager.fragments.first { it is AllFavoritesFragment }.requireView()
            .findViewById(R.id.rv_class_favorites)
    }

    /**
     * Runs the block and gives what it left to the main thread's uncaught-exception handler: a
     * failure in an answer's callback, which on a device ends the app.
     */
    private fun crashesOf(block: () -> Unit): List<Throwable> {
        // The same capture as in the media tests: the handler is restored in finally, and only
        // failures routed to it while the block runs are returned.
        val thread = Thread.currentThread()
        val before = thread.uncaughtExceptionHandler
        val crashes = ArrayList<Throwable>()
        thread.setUncaughtExceptionHandler { _, e -> crashes.add(e) }
        try { block() } finally { thread.uncaughtExceptionHandler = before }
        return crashes
    }

    /**
     * Scrolls to every adapter item, one at a time, so rows that are off screen are read too.
     */
    private fun RecyclerView.rows(id: Int) = (0 until adapter!!.itemCount).map { row(it).text(id) }

    /** The list of a plans tab once it shows this many plans (they arrive in three replies). */
    private fun tab(filter: Filter, count: Int): RecyclerView {
        // An exact count is matched, so the wait goes on through any smaller count seen between
        // the replies.
        awaitMain { page(filter)?.view?.findViewById<RecyclerView>(R.id.rv_class)?.adapter?.itemCount == count }
        return page(filter)!!.requireView().findViewById(R.id.rv_class)
    }

    /**
     * Every child fragment is cast to ActivePlanFragment, so the screen must hold only such pages.
     * A tab whose page is not created yet gives null.
     */
    private fun page(filter: Filter) = (shown() as? PlansFragment)?.childFragmentManager?.fragments
        ?.firstOrNull { (it as ActivePlanFragment).arguments?.getSerializable("filter") == filter }

    /**
     * Waits, on the plan screen, until the plans tab behind it holds this many plans again: the
     * reload that subscribing starts has landed, as a user reading the plan lets it.
     */
    private fun reloaded(tab: Fragment, count: Int) = awaitMain { (tab.field("adapter") as GroupAdapter<*>).itemCount == count }

    /** Taps a tab; the pager's smooth scroll, which needs drawing, is finished at once. */
    private fun selectTab(i: Int) {
        shown()!!.requireView().findViewById<TabLayout>(R.id.tab_login).getTabAt(i)!!.select()
        shown()!!.requireView().findViewById<ViewPager>(R.id.pager_login).setCurrentItem(i, false)
    }
    /**
     * The row is found by its title's index among all rows and then tapped.
     */
    private fun RecyclerView.tap(title: String) = row(rows(R.id.tv_title).indexOf(title)).performClick()

    private fun active(id: String) = server.call("${kinds[id]}/plans/get_plans", session = user.api_session)
        .getAsJsonArray("plans").map { it.asJsonObject }.first { it["id"].asString == id }["plan_active"].asBoolean

    /**
     * The start is backdated only when daysAgo is positive; 0 leaves the plan starting today.
     */
    private fun start(id: String, daysAgo: Long = 0) {
        server.call("${kinds[id]}/plans/start_plan", mapOf("plan_id" to id), user.api_session)
        if (daysAgo > 0) server.startedDaysAgo(id, daysAgo)
    }

    /** Waits for the plan screen of this title and gives its day n of total. */
    private fun planScreenDay(title: String): String {
        awaitMain { (shown() as? PrototypeFragment)?.view?.text(R.id.tv_title) == title }
        val screen = shown()!!.requireView()
        // The plan screen's title is its first class's title, not always the plan's, and the
        // result reads like "1/4".
        return screen.text(R.id.tv_number_day) + "/" + screen.text(R.id.tv_number_day_total)
    }

    @Test
    fun favouritesListWhatTheUserMarkedAndAnExerciseOneOpensItsClass() {
        // Two favourites are added on the server, an exercise class and a meditation, and the list
        // shows them in that order.
        server.call("account/add_favorite", mapOf("content_id" to 101, "type" to "qiforze"), user.api_session)
        server.call("account/add_favorite", mapOf("content_id" to 201, "type" to "qinection"), user.api_session)
        openDrawerEntry(3)
        val list = favourites(2)
        assertEquals(listOf("Power Start", "Morning Breath"), list.rows(R.id.tv_title))
        assertEquals(listOf("Full-body strength with body weight.", "Guided breathing to start the day."), list.rows(R.id.tv_description))
        assertEquals(listOf("15:00", "05:00"), list.rows(R.id.tv_hour))
        awaitMain { list.row(0).findViewById<ImageView>(R.id.img_video).drawable != null }

        // Tapping the meditation favourite leaves the favourites screen shown, while the exercise
        // favourite opens its class.
        list.row(1).performClick()
        awaitMain { true }
        assertTrue(shown() is FavoritesFragment)
        list.row(0).performClick()
        awaitMain { (shown() as? PrototypeFragment)?.view?.text(R.id.tv_title) == "Power Start" }
        assertEquals("Full-body strength with body weight.", shown()!!.requireView().text(R.id.tv_description))

        // A class tapped and left for Home before its lookup answers opens nothing, and nothing fails.
        openDrawerEntry(3)
        val again = favourites(2)
        assertEquals(emptyList<Throwable>(), crashesOf {
            // The class is tapped and Home chosen while replies are held, so the class lookup
            // answers after its screen is gone. The test passes when nothing throws and Home
            // stays.
            server.holdingReplies { again.row(0).performClick(); openDrawerEntry(2) }
            settleMain()
        })
        assertTrue(shown() is HomeFragment)
    }

    @Test
    fun noFavouritesShowNothing() {
        openDrawerEntry(3)
        awaitMain { shown()?.childFragmentManager?.fragments?.firstOrNull { it is AllFavoritesFragment }?.view != null }
        // Real time passes first so that a reply from the server, if any, can arrive before the
        // count is read.
        Thread.sleep(1000)
        awaitMain { true }
        val list = shown()!!.childFragmentManager.fragments.first { it is AllFavoritesFragment }.requireView()
        assertEquals(0, list.findViewById<RecyclerView>(R.id.rv_class_favorites).adapter!!.itemCount)
    }

    @Test
    fun subscribingFromSearchToEachKindConfirmsFirstOpensItsPlanAndReloadsActiveAndSearch() {
        openDrawerEntry(10)
        awaitMain { shown() is PlansFragment && shown()!!.view != null }
        val tabs = shown()!!.requireView().findViewById<TabLayout>(R.id.tab_login)
        assertEquals(listOf("Active", "Completed", "Find a plan"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // The Active tab starts empty, and the search tab lists all 6 plans.
        tab(Filter.ACTIVE, 0)
        selectTab(2)
        tab(Filter.SEARCH, 6).tap("Green Start")
        val confirm = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.suscribe_plan), confirm.findViewById<TextView>(R.id.tv_message).text)
        // Accepting subscribes plan 11, which leaves the search list (6 to 5) and appears as the
        // only active plan.
        confirm.findViewById<View>(R.id.bt_accept).performClick()
        assertTrue("Green Start" !in tab(Filter.SEARCH, 5).rows(R.id.tv_title))
        assertTrue(active("11"))
        selectTab(0)
        assertEquals(listOf("Green Start"), tab(Filter.ACTIVE, 1).rows(R.id.tv_title))
        selectTab(2)

        val search = page(Filter.SEARCH)!!
        // Subscribing from search opens the plan screen, here on day 1 of 4. reloaded waits, while
        // that screen shows, for the search tab behind it to drop to 4.
        tab(Filter.SEARCH, 5).tap("Strong in 4 Days")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_accept).performClick()
        assertEquals("1/4", planScreenDay("Power Start"))
        reloaded(search, 4)
        menu.onBackPressed()
        selectTab(2)
        tab(Filter.SEARCH, 4).tap("Sleep Better")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_accept).performClick()
        assertEquals("1/3", planScreenDay("Sleep Better"))
        reloaded(search, 3)
        menu.onBackPressed()
        // After two more subscriptions, 3 plans are left to find. Choosing the plans entry again
        // shows the three subscribed plans as active.
        assertEquals(listOf("Dance Week", "Focus Boost", "Protein Week"), tab(Filter.SEARCH, 3).rows(R.id.tv_title).sorted())
        openDrawerEntry(10)
        assertEquals(listOf("Green Start", "Sleep Better", "Strong in 4 Days"), tab(Filter.ACTIVE, 3).rows(R.id.tv_title).sorted())
    }

    @Test
    fun aSubscriptionsReloadKeepsToTheChosenCategory() {
        openDrawerEntry(10)
        awaitMain { shown() is PlansFragment && shown()!!.view != null }
        selectTab(2)
        tab(Filter.SEARCH, 6)
        // Index 2 of the category spinner narrows search to 2 plans.
        page(Filter.SEARCH)!!.requireView().findViewById<Spinner>(R.id.sp_category).setSelection(2)
        tab(Filter.SEARCH, 2).tap("Green Start")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_accept).performClick()
        awaitMain { active("11") }
        settleMain()
        // After the subscription, the reload still applies the chosen category, so only Protein
        // Week is left instead of every remaining plan.
        assertEquals(listOf("Protein Week"), tab(Filter.SEARCH, 1).rows(R.id.tv_title))
    }

    @Test
    fun tabsFilterActiveCompletedAndOtherPlansActiveOnesOpenAndCompletedOnesEndWithTheirKindsCancel() {
        // Plans 1 and 21 start today and stay active. Plan 2, backdated 3 days, and plans 12 and
        // 22, backdated 2, show as completed at 100%. That leaves plan 11 alone to find.
        start("1"); start("21"); start("2", 3); start("12", 2); start("22", 2)
        // Paused and resumed before its lists answer, the screen shows each plan once.
        server.holdingReplies {
            openDrawerEntry(10)
            awaitMain { page(Filter.ACTIVE)?.isResumed == true }
            controller.pause().resume()
        }
        settleMain()
        assertEquals(listOf("Sleep Better", "Strong in 4 Days"), tab(Filter.ACTIVE, 2).rows(R.id.tv_title).sorted())
        assertEquals(listOf("Dance Week", "Focus Boost", "Protein Week"), tab(Filter.COMPLETE, 3).rows(R.id.tv_title).sorted())
        assertEquals(listOf("100%", "100%", "100%"), tab(Filter.COMPLETE, 3).rows(R.id.tv_percent))

        tab(Filter.ACTIVE, 2).tap("Strong in 4 Days")
        assertEquals("1/4", planScreenDay("Power Start"))
        menu.onBackPressed()
        tab(Filter.ACTIVE, 2).tap("Sleep Better")
        assertEquals("1/3", planScreenDay("Sleep Better"))
        menu.onBackPressed()

        selectTab(2)
        assertEquals(listOf("Green Start"), tab(Filter.SEARCH, 1).rows(R.id.tv_title))
        // The Completed tab's spinner is found by the tab's filter argument alone.
        val category = shown()!!.childFragmentManager.fragments.first { it.arguments?.getSerializable("filter") == Filter.COMPLETE }
            .requireView().findViewById<Spinner>(R.id.sp_category)
        assertEquals(listOf("All", "Exercise", "Nutrition", "Meditation"), (0 until category.adapter.count).map { category.adapter.getItem(it) })
        // Index 2 is Nutrition, so the Completed tab shows only Protein Week; index 0 then
        // restores every category.
        category.setSelection(2)
        assertEquals(listOf("Protein Week"), tab(Filter.COMPLETE, 1).rows(R.id.tv_title))
        category.setSelection(0)

        // Each ended plan leaves Completed, whose count goes 3, 2, 1 to 0, becomes inactive on the
        // server and joins search, whose count goes 2, 3 to 4.
        listOf("2" to "Dance Week", "12" to "Protein Week", "22" to "Focus Boost").forEachIndexed { ended, (id, title) ->
            tab(Filter.COMPLETE, 3 - ended).tap(title)
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_end_plan).performClick()
            assertTrue(title !in tab(Filter.COMPLETE, 2 - ended).rows(R.id.tv_title))
            awaitMain { !active(id) }
            tab(Filter.SEARCH, 2 + ended)
        }
        assertEquals(listOf("Dance Week", "Focus Boost", "Green Start", "Protein Week"), tab(Filter.SEARCH, 4).rows(R.id.tv_title).sorted())
    }
}
