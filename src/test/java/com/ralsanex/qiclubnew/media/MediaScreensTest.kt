/*
 * Drives the app's drawer activity under Robolectric to the music, directed meditation and music
 * therapy screens, with a test server behind them, and checks what the user sees and hears. Setup
 * registers every audio URL the server serves so that shadow media players can prepare it. Setup
 * also records each MediaPlayer the app creates, in creation order, so state(i) and source(i)
 * address the i-th player of the test. The helpers first open a drawer entry, which sets menu,
 * then poll the main looper with awaitMain until fragments, rows or images appear. Server state
 * such as the song catalogue, favourites and plan activity is read or changed through server calls
 * made with the signed-in user's session.
 */
package com.ralsanex.qiclubnew.media

import android.app.DialogFragment
import android.media.AudioManager
import android.media.MediaPlayer
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.ralsanex.qiclubnew.Models.User
import com.ralsanex.qiclubnew.Presentation.Base.FacebookCommentActivity
import com.ralsanex.qiclubnew.Presentation.DrawerMenu.DrawerMenu
import com.ralsanex.qiclubnew.Presentation.Exercise.Prototype.Implementations.PrototypeFragment
import com.ralsanex.qiclubnew.Presentation.Favorites.FavoritesFragment
import com.ralsanex.qiclubnew.Presentation.Home.Implementations.HomeFragment
import com.ralsanex.qiclubnew.Presentation.ListMusic.Implementations.ListMusicFragment
import com.ralsanex.qiclubnew.Presentation.Meditation.DirectedMeditation.Implementations.DirectedMeditationFragment
import com.ralsanex.qiclubnew.Presentation.Plans.PlansFragment
import com.ralsanex.qiclubnew.Presentation.TherapeuticMusic.MusicTherapeutic.Implementations.MusicTherapeuticFragment
import com.ralsanex.qiclubnew.Presentation.TherapeuticMusic.PlainsMusicT
import com.ralsanex.qiclubnew.Presentation.TherapeuticMusic.TherapeuticMusic
import com.ralsanex.qiclubnew.R
import com.ralsanex.qiclubnew.Repositories.Persistence.PreferencesManager
import com.ralsanex.qiclubnew.support.ServerRule
import com.ralsanex.qiclubnew.support.awaitMain
import com.ralsanex.qiclubnew.support.settleMain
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.State
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

/** Music, directed meditation, music therapy and its plans, from the drawer, against the server. */
@RunWith(RobolectricTestRunner::class)
class MediaScreensTest {

    /**
     * Gives each test a server; its url prefixes every media and comment address, and its signIn,
     * call, state and holdingReplies drive and inspect it.
     */
    @get:Rule val server = ServerRule()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Filled only by the create listener, in creation order, so players[0] is the first player
     * made in the test and players.size counts how many were made.
     */
    private val players = mutableListOf<MediaPlayer>()
    private lateinit var user: User
    private lateinit var menu: DrawerMenu

    @Before
    fun signIn() {
        // Each name becomes a URL under the server's media/audio path; registering it with 60000
        // and 0 lets a player given that source prepare by itself.
        val audio = listOf("latin1", "latin2", "pop1", "med201", "med202", "mt303", "plan21-1", "plan22-1")
        audio.forEach { ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media(it)), ShadowMediaPlayer.MediaInfo(60000, 0)) }
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
        // The Picasso content provider is created by hand so that the images the screens load
        // through Picasso can appear.
        Robolectric.buildContentProvider(com.squareup.picasso.PicassoProvider::class.java).create()
        // The signed-in user's api_session is what the direct server calls below pass as their
        // session.
        user = server.signIn(app)
    }

    private fun state(i: Int) = shadowOf(players[i]).state
    private fun source(i: Int) = shadowOf(players[i]).dataSource
    private fun media(name: String) = server.url + "media/audio/$name.wav"
    /**
     * Reads the resource entry name the ImageView's drawable was made from, so icons compare by
     * name, as in "ic_detener" against "icon_play". A view that is not an ImageView fails the
     * cast.
     */
    private fun icon(v: View) = app.resources.getResourceEntryName(shadowOf((v as ImageView).drawable).createdFromResId)
    /**
     * Valid only after openDrawerEntry has set menu; gives whatever fragment occupies the main
     * content frame, or null.
     */
    private fun shown(): Fragment? = menu.supportFragmentManager.findFragmentById(R.id.content_frame)
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Scrolls first so that the row gets bound, then polls in 20 ms steps, because the holder for
     * position i exists only after a layout pass.
     */
    private fun RecyclerView.row(i: Int): View {
        scrollToPosition(i)
        // Layout passes run on frames, which come as the main looper's clock moves on.
        awaitMain(stepMillis = 20) { findViewHolderForAdapterPosition(i) != null }
        return findViewHolderForAdapterPosition(i)!!.itemView
    }
    /**
     * Reads only the children laid out at present, not every adapter item, which is enough for the
     * short lists checked here.
     */
    private fun RecyclerView.titles(id: Int) = (0 until childCount).map { getChildAt(it).text(id) }

    /**
     * Builds a new DrawerMenu on every call, replacing menu, and clicks the entry with a view
     * taken from the adapter so the click handler gets a real row view.
     */
    private fun openDrawerEntry(position: Int) {
        menu = Robolectric.buildActivity(DrawerMenu::class.java).setup().get()
        val list = menu.findViewById<ListView>(R.id.list_menu)
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
    }

    /** Opens Music from the drawer and the genre of the tile; gives its song list once it shows. */
    private fun genre(tile: Int): RecyclerView {
        openDrawerEntry(7)
        // The music screen must have its view before the genre tile can be found in it; the tap
        // then replaces it with the song list, whose rows list() waits for.
        awaitMain { shown()?.view != null }
        shown()!!.requireView().findViewById<View>(tile).performClick()
        awaitMain { shown() is ListMusicFragment }
        return list(shown()!!, R.id.rv_list_music)
    }

    /**
     * The server's catalogue state as JSON. Tests change a genre's array in place before the
     * screen asks for it, so the change shows up in what the server sends.
     */
    private fun songs(genre: String) = (server.state("cat") as JsonObject).getAsJsonObject("songs").getAsJsonArray(genre)

    /** Runs the steps and gives what was thrown on the main thread outside them, which ends the app on a device. */
    private fun crashes(steps: () -> Unit): List<Throwable> {
        // The handler is swapped only for the duration of the steps and restored in finally, even
        // if a step throws. Only exceptions routed to this thread's uncaught handler in that
        // window are collected.
        val thread = Thread.currentThread()
        val before = thread.uncaughtExceptionHandler
        val caught = mutableListOf<Throwable>()
        thread.setUncaughtExceptionHandler { _, e -> caught += e }
        try { steps() } finally { thread.uncaughtExceptionHandler = before }
        return caught
    }

    /** Chooses a drawer entry on the open main screen and waits until the chosen screen shows. */
    private inline fun <reified F : Fragment> choose(position: Int) {
        // Clicks with a null view, unlike openDrawerEntry, and waits for a fragment of the reified
        // type that also has its view, so callers can read its views at once.
        menu.findViewById<ListView>(R.id.list_menu).performItemClick(null, position, position.toLong())
        awaitMain { shown() is F && shown()?.view != null }
    }

    private inline fun <reified F : Fragment> page(): F {
        // Looks among the fragments nested in the shown screen, such as its tabs, and waits until
        // one of type F has a view.
        awaitMain { shown()?.childFragmentManager?.fragments?.any { it is F && it.view != null } == true }
        return shown()!!.childFragmentManager.fragments.first { it is F } as F
    }

    private fun list(f: Fragment, id: Int): RecyclerView {
        // Waits for at least one laid-out child, so it would wait in vain on an empty list; the
        // empty-genre case below therefore waits on the adapter instead.
        awaitMain { f.view?.findViewById<RecyclerView>(id)?.childCount ?: 0 > 0 }
        return f.requireView().findViewById(id)
    }

    /** The track or plan screen: its view and its footer's view. */
    private fun opened(title: String): Pair<View, View> {
        // Matching the title first makes sure the track screen shows this track and not the one
        // left. Waiting for the picture then lets the screen's loading finish before its footer is
        // used.
        awaitMain { (shown() as? PrototypeFragment)?.view?.text(R.id.tv_title) == title }
        val prototype = shown() as PrototypeFragment
        awaitMain(stepMillis = 20) { prototype.requireView().findViewById<ImageView>(R.id.img_video).drawable != null }
        return prototype.requireView() to prototype.childFragmentManager.findFragmentById(R.id.footer)!!.requireView()
    }

    /**
     * Asks the server for the music therapy plans with the user's session and reads plan_active of
     * the one with this id; an id that is not listed makes first() throw.
     */
    private fun planActive(id: String) = server.call("musictherapy/plans/get_plans", session = user.api_session)
        .getAsJsonArray("plans").map { it.asJsonObject }.first { it["id"].asString == id }["plan_active"].asBoolean

    @Test
    fun aGenreListsItsSongsWhichPlayAndPauseWithTheirTimeAndStopWhenTheListIsLeftForAnotherGenreOrTheDrawer() {
        val songs = genre(R.id.layout_latin)
        assertEquals(listOf("Sol de Tarde", "Camino Rojo"), songs.titles(R.id.tv_name_music))
        assertEquals("03:05", songs.getChildAt(0).text(R.id.tv_music_duration))

        // Tapping a row expands it; its play button exists only once it has expanded, hence the
        // wait.
        songs.getChildAt(0).performClick()
        awaitMain { songs.getChildAt(0).findViewById<View>(R.id.iv_play) != null }
        val row = songs.getChildAt(0)
        row.findViewById<View>(R.id.iv_play).performClick()
        // Exactly one player must have been created and reached STARTED; later steps address it as
        // index 0.
        awaitMain { players.size == 1 && state(0) == State.STARTED }
        assertEquals(DataSource.toDataSource(media("latin1")), source(0))
        assertEquals("ic_detener", icon(row.findViewById(R.id.iv_play)))
        // While playing, the row's time text counts elapsed time, so at least one progress step
        // shows "00:01" in place of the song's length.
        awaitMain { row.findViewById<ProgressBar>(R.id.pb_music_progress).progress >= 1 }
        assertEquals("00:01", row.text(R.id.tv_music_duration))
        // Pausing and resuming are checked right after the click, with no wait, because the
        // player's state changes within the click.
        row.findViewById<View>(R.id.iv_play).performClick()
        assertEquals(State.PAUSED, state(0))
        assertEquals("icon_play", icon(row.findViewById(R.id.iv_play)))
        row.findViewById<View>(R.id.iv_play).performClick()
        assertEquals(State.STARTED, state(0))

        // Another genre's tile: its songs are listed and the playing song stops.
        shown()!!.requireView().findViewById<View>(R.id.layout_2).performClick()
        // The list is recognised as the new genre's list when the RecyclerView found is no longer
        // the same instance as before.
        awaitMain { shown()?.view?.findViewById<RecyclerView>(R.id.rv_list_music) != songs }
        assertEquals("Bright Lights", list(shown()!!, R.id.rv_list_music).getChildAt(0).text(R.id.tv_name_music))
        // Leaving the genre ends the first player and gives up audio focus.
        assertEquals(State.END, state(0))
        assertTrue(shadowOf(app.getSystemService(AudioManager::class.java)).lastAbandonedAudioFocusListener != null)

        // A drawer entry chosen on the second list opens.
        choose<FavoritesFragment>(3)
        settleMain()
        assertTrue(shown() is FavoritesFragment)
    }

    @Test
    fun whileASongPlaysOtherRowsIgnoreTapsAndBackFromTheListStopsItAndAnEmptyListIsLeftToo() {
        val songs = genre(R.id.layout_latin)
        // Song 1 is expanded and started, so the taps that follow on song 0 check how other rows
        // behave while it plays.
        songs.getChildAt(1).performClick()
        awaitMain { songs.getChildAt(1).findViewById<View>(R.id.iv_play) != null }
        songs.getChildAt(1).findViewById<View>(R.id.iv_play).performClick()
        awaitMain { players.size == 1 && state(0) == State.STARTED }
        songs.getChildAt(0).performClick()
        // A condition that is true at once runs the pending main-looper work once, so a row
        // expansion, if any, would have happened before the check.
        awaitMain { true }
        assertEquals(null, songs.getChildAt(0).findViewById<View>(R.id.iv_play))

        // Tapping play again pauses song 1, after which tapping song 0 expands it and collapses
        // song 1. Playing song 0 then creates a second player, index 1.
        songs.getChildAt(1).findViewById<View>(R.id.iv_play).performClick()
        songs.getChildAt(0).performClick()
        awaitMain { songs.getChildAt(0).findViewById<View>(R.id.iv_play) != null }
        assertEquals(null, songs.getChildAt(1).findViewById<View>(R.id.iv_play))
        songs.getChildAt(0).findViewById<View>(R.id.iv_play).performClick()
        awaitMain { players.size == 2 && state(1) == State.STARTED }

        menu.onBackPressed()
        awaitMain { shown() !is ListMusicFragment }
        assertEquals(State.END, state(1))

        // A genre with no songs: its list is left by back as well.
        songs("World").removeAll { true }
        shown()!!.requireView().findViewById<View>(R.id.layout_international).performClick()
        // The empty list has no rows to wait for, so its adapter being set marks that the list has
        // loaded.
        awaitMain { shown()?.view?.findViewById<RecyclerView>(R.id.rv_list_music)?.adapter != null }
        menu.onBackPressed()
        awaitMain { shown() !is ListMusicFragment }
    }

    @Test
    fun aSongPlayedToItsEndPlaysAgain() {
        // Gives the first Latin song a time of 4 before the list is loaded, so the player reaches
        // PAUSED by itself while the test waits.
        songs("Latin")[0].asJsonObject.addProperty("time", 4)
        val songs = genre(R.id.layout_latin)
        songs.getChildAt(0).performClick()
        awaitMain { songs.getChildAt(0).findViewById<View>(R.id.iv_play) != null }
        val play = songs.getChildAt(0).findViewById<View>(R.id.iv_play)
        play.performClick()
        awaitMain { players.size == 1 && state(0) == State.STARTED }
        awaitMain { state(0) == State.PAUSED }
        assertEquals("icon_play", icon(play))
        play.performClick()
        settleMain()
        assertEquals(State.STARTED, state(0))
        assertEquals("ic_detener", icon(play))
    }

    @Test
    fun aSongThatFailsToLoadClosesTheLoadingDialogAndSaysSo() {
        // The song's preparation never completes by itself; the player reports a failed load.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media("latin1")), ShadowMediaPlayer.MediaInfo(60000, -1))
        val songs = genre(R.id.layout_latin)
        songs.getChildAt(0).performClick()
        awaitMain { songs.getChildAt(0).findViewById<View>(R.id.iv_play) != null }
        songs.getChildAt(0).findViewById<View>(R.id.iv_play).performClick()
        // The loading dialog has to be showing before the failure is reported, so that its closing
        // can be observed.
        awaitMain { players.size == 1 && ShadowDialog.getLatestDialog()?.isShowing == true }
        // Reports an I/O failure through the player's error listener, as a failed load would.
        shadowOf(players[0]).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO)
        awaitMain { !ShadowDialog.getLatestDialog().isShowing }
        assertEquals("Problemas al cargar la cancion", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aMeditationOpensWithItsPictureTextAndPlayerAndTogglesFavouriteOpensCommentsAndRelatedTracksThatStopIt() {
        openDrawerEntry(8)
        // Position 8 opens a tabbed screen; the meditation list is the DirectedMeditationFragment
        // page among the screen's child fragments.
        val tracks = list(page<DirectedMeditationFragment>(), R.id.rv_class)
        assertEquals(listOf("Morning Breath", "Body Scan"), tracks.titles(R.id.tv_title))
        tracks.getChildAt(0).performClick()
        val (screen, footer) = opened("Morning Breath")
        assertEquals("Guided breathing to start the day.", screen.text(R.id.tv_description))

        // The track's player is started and paused from the footer's play icon rather than from a
        // list row.
        footer.findViewById<View>(R.id.icon_play).performClick()
        awaitMain { players.size == 1 && state(0) == State.STARTED }
        assertEquals(DataSource.toDataSource(media("med201")), source(0))
        footer.findViewById<View>(R.id.icon_play).performClick()
        assertEquals(State.PAUSED, state(0))

        // The favourite icon changes within the click, while the server records the favourite
        // later, so only the server check waits. The substring test looks for the JSON object with
        // id 201 in the favourites reply.
        footer.findViewById<View>(R.id.layout_favorite).performClick()
        assertEquals("icon_favorites_2", icon(footer.findViewById(R.id.icon_favorite)))
        awaitMain { server.call("account/get_favorites", session = user.api_session).toString().contains("{\"id\":201,") }

        // The comments button starts FacebookCommentActivity with the track's comment URL as its
        // "url" extra.
        footer.findViewById<View>(R.id.layout_comment).performClick()
        val comments = shadowOf(app).nextStartedActivity
        assertEquals(FacebookCommentActivity::class.java.name, comments.component!!.className)
        assertEquals(server.url + "comments/med201", comments.getStringExtra("url"))

        // The footer's own list holds the related tracks, and the open track is not among them.
        val related = list(shown()!!.childFragmentManager.findFragmentById(R.id.footer)!!, R.id.recycler_footer)
        assertEquals(listOf("Body Scan"), related.titles(R.id.tv_title_class_1))
        // Play is tapped again to resume player 0 before a related track is opened, so the END
        // state after the switch shows that the switch stopped it.
        footer.findViewById<View>(R.id.icon_play).performClick()
        related.getChildAt(0).performClick()
        opened("Body Scan")
        // The track left plays no more.
        assertEquals(State.END, state(0))

        // Back on the favourite track, the looked-up favourites mark it again.
        menu.onBackPressed()
        // Back builds a new footer, whose favourite icon is set only after the favourites lookup
        // answers, hence the wait on the icon.
        val (_, again) = opened("Morning Breath")
        awaitMain { icon(again.findViewById(R.id.icon_favorite)) == "icon_favorites_2" }
        again.findViewById<View>(R.id.layout_favorite).performClick()
        awaitMain { !server.call("account/get_favorites", session = user.api_session).toString().contains("{\"id\":201,") }
    }

    @Test
    fun aDrawerEntryChosenOnAMeditationTrackOpens() {
        openDrawerEntry(8)
        list(page<DirectedMeditationFragment>(), R.id.rv_class).getChildAt(0).performClick()
        opened("Morning Breath")
        choose<FavoritesFragment>(3)
        settleMain()
        assertTrue(shown() is FavoritesFragment)
    }

    @Test
    fun musicTherapyCategoriesFillTheSpinnerAndTheChosenOnesTrackOpensAndPlays() {
        openDrawerEntry(9)
        val therapy = page<MusicTherapeuticFragment>()
        // The rows are waited for first so that the first title belongs to the default category's
        // list.
        val tracks = list(therapy, R.id.rv_class)
        val spinner = therapy.requireView().findViewById<Spinner>(R.id.sp_category)
        assertEquals(listOf("Relax", "Focus"), (0 until spinner.adapter.count).map { spinner.adapter.getItem(it).toString() })
        assertEquals("Calm Waves", tracks.getChildAt(0).text(R.id.tv_title))

        // Choosing the second category reloads the list. The wait ends when its first row shows
        // the new category's first track, whose list has 2 items.
        spinner.setSelection(1)
        awaitMain { tracks.getChildAt(0)?.text(R.id.tv_title) == "Clear Mind" }
        assertEquals(2, tracks.adapter!!.itemCount)
        tracks.getChildAt(0).performClick()
        val (screen, footer) = opened("Clear Mind")
        assertEquals("Steady tones for focus.", screen.text(R.id.tv_description))
        footer.findViewById<View>(R.id.icon_play).performClick()
        awaitMain { players.size == 1 && state(0) == State.STARTED }
        assertEquals(DataSource.toDataSource(media("mt303")), source(0))
    }

    @Test
    fun subscribingToAMusicTherapyPlanAfterConfirmingOpensItWithItsTrackAndDayAndBackItsRowOpensIt() {
        openDrawerEntry(9)
        // The plans page sits next to the therapy list on the same tabbed screen.
        val plans = list(page<PlainsMusicT>(), R.id.rv_plains)
        assertEquals("Sleep Better", plans.row(0).text(R.id.txt_title))
        // An unsubscribed plan asks for confirmation first; the dialog's message is the
        // suscribe_plan string.
        plans.row(0).performClick()
        val confirm = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.suscribe_plan), confirm.findViewById<TextView>(R.id.tv_message).text)
        confirm.findViewById<View>(R.id.bt_accept).performClick()

        // Accepting subscribes the user and opens the plan on day 1 of its 3, which the server
        // confirms as plan_active.
        val (screen, footer) = opened("Sleep Better")
        assertEquals("1" to "3", screen.text(R.id.tv_number_day) to screen.text(R.id.tv_number_day_total))
        assertTrue(planActive("21"))
        footer.findViewById<View>(R.id.icon_play).performClick()
        awaitMain { players.size == 1 && state(0) == State.STARTED }
        assertEquals(DataSource.toDataSource(media("plan21-1")), source(0))

        // Back on the list the plan shows as started: its row opens it without asking again.
        menu.onBackPressed()
        list(page<PlainsMusicT>(), R.id.rv_plains).row(0).performClick()
        opened("Sleep Better")
    }

    @Test
    fun aSubscriptionAnsweredAfterThePlansAreLeftForHomeIsKeptAndHomeStays() {
        openDrawerEntry(9)
        list(page<PlainsMusicT>(), R.id.rv_plains).row(0).performClick()
        // Accepting and then choosing Home happen while the server holds its replies, so the
        // subscription's answer arrives after the plans screen is gone. The test passes when that
        // late answer throws nothing, the server keeps the plan active and Home stays shown.
        assertEquals(listOf<Throwable>(), crashes {
            server.holdingReplies {
                ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_accept).performClick()
                choose<HomeFragment>(2)
            }
            awaitMain { planActive("21") }
            settleMain()
        })
        assertTrue(shown() is HomeFragment)
    }

    @Test
    fun musicTherapyLeftForHomeBeforeItsListsOrAChosenCategoryAnswerLeavesHomeShown() {
        assertEquals(listOf<Throwable>(), crashes {
            // The screen is opened and left before its category and plan lists are answered.
            server.holdingReplies {
                openDrawerEntry(9)
                page<MusicTherapeuticFragment>()
                page<PlainsMusicT>()
                choose<HomeFragment>(2)
            }
            settleMain()
            // Coming back to music therapy gives a fresh screen. A category change is then made
            // and left for Home before its answer comes in.
            choose<TherapeuticMusic>(9)
            val therapy = page<MusicTherapeuticFragment>()
            list(therapy, R.id.rv_class)
            server.holdingReplies {
                therapy.requireView().findViewById<Spinner>(R.id.sp_category).setSelection(1)
                // The 200 passed to settleMain lets the spinner's selection reach the screen's
                // listener before Home is chosen.
                settleMain(200)
                choose<HomeFragment>(2)
            }
            settleMain()
        })
        assertTrue(shown() is HomeFragment)
    }

    @Test
    fun anActivePlanOpensAtOnceACompletedOneEndsWithTheMusicTherapyCancelAndDecliningSubscribesNothing() {
        // Both plans are started on the server directly. Plan 21 is then marked as started 3 days
        // ago, so it shows as complete, while 22 stays in progress.
        server.call("musictherapy/plans/start_plan", mapOf("plan_id" to "21"), user.api_session)
        server.call("musictherapy/plans/start_plan", mapOf("plan_id" to "22"), user.api_session)
        server.startedDaysAgo("21", 3)
        openDrawerEntry(9)
        // Plan 22's row opens its screen at once on day 1 of 2; no dialog was created.
        list(page<PlainsMusicT>(), R.id.rv_plains).row(1).performClick()
        val (screen, _) = opened("Focus Boost")
        assertEquals("1" to "2", screen.text(R.id.tv_number_day) to screen.text(R.id.tv_number_day_total))
        assertEquals(null, ShadowDialog.getLatestDialog())

        menu.onBackPressed()
        val plans = list(page<PlainsMusicT>(), R.id.rv_plains)
        assertEquals("100%", plans.row(0).text(R.id.tv_percent))
        // Tapping the completed plan offers to end it. Ending it resets its progress to 0% and
        // makes it inactive on the server.
        plans.row(0).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_end_plan).performClick()
        awaitMain { plans.row(0).text(R.id.tv_percent) == "0%" }
        assertFalse(planActive("21"))

        // The ended plan now asks again; cancelling leaves it inactive and opens no plan screen.
        plans.row(0).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_cancel).performClick()
        awaitMain { true }
        assertFalse(planActive("21"))
        assertTrue(shown() !is PrototypeFragment)
    }

    @Test
    fun homeChosenOnThePlansOpenedFromMusicTherapyOpens() {
        openDrawerEntry(9)
        list(page<MusicTherapeuticFragment>(), R.id.rv_class)
        list(page<PlainsMusicT>(), R.id.rv_plains)
        // Position 10 opens the plans screen from within music therapy; Home is then chosen from
        // there.
        choose<PlansFragment>(10)
        choose<HomeFragment>(2)
        settleMain()
        assertTrue(shown() is HomeFragment)
    }

    @Test
    fun theMusicTherapyPlansOfAnInvalidSessionShowTheServersError() {
        // Stores the user with a session the server rejects, so the plans request fails with the
        // server's message.
        PreferencesManager.setUser(user.apply { api_session = "expired" }, app)
        openDrawerEntry(9)
        // The error dialog is a framework DialogFragment tagged "fail_response" in the activity's
        // platform fragment manager, not the support one.
        awaitMain { menu.fragmentManager.findFragmentByTag("fail_response")?.view != null }
        val error = menu.fragmentManager.findFragmentByTag("fail_response") as DialogFragment
        assertEquals("Your session is not valid, please log in again", error.view!!.text(R.id.tvMessage))
    }
}
