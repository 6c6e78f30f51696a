/*
 * Hosts a side drawer menu and one content frame into which it swaps screens. Drawer clicks go
 * through onItemClick to navigateToFragment, which clears the back stack and installs a root
 * screen; the other navigateTo methods push detail screens with their arguments onto the back
 * stack. At setup it also requests the user's stats and shows them in a horizontal strip that
 * slides up and down, plus a popup toggled from the avatar. Back presses, dialog clicks and
 * ResultService results are passed to whatever BaseFragment fills the content frame, which calls
 * onBackClick to get the default back behaviour. setViews relies on the layout being set first,
 * and the toggle callbacks rely on setViews having run.
 */
package com.ralsanex.qiclubnew.Presentation.DrawerMenu

import android.animation.Animator
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralsanex.qiclubnew.R
import com.ralsanex.qiclubnew.Models.ClassModel
import com.ralsanex.qiclubnew.Models.CustomClass
import com.ralsanex.qiclubnew.Models.DefaultResponse
import com.ralsanex.qiclubnew.Models.DrawerItem
import com.ralsanex.qiclubnew.Models.ModelPlanExercise
import com.ralsanex.qiclubnew.Models.ModelPlanMusicT
import com.ralsanex.qiclubnew.Models.Plan
import com.ralsanex.qiclubnew.Models.Response
import com.ralsanex.qiclubnew.Models.Settings
import com.ralsanex.qiclubnew.Models.Stats
import com.ralsanex.qiclubnew.Models.StatusTrainer
import com.ralsanex.qiclubnew.Models.User
import com.ralsanex.qiclubnew.Presentation.Base.BaseActivity
import com.ralsanex.qiclubnew.Presentation.Base.BaseFragment
import com.ralsanex.qiclubnew.Presentation.Exercise.Bookshop.Implementations.BookshopFragment
import com.ralsanex.qiclubnew.Presentation.Exercise.CreateClass.Implementations.CreateClassFragment
import com.ralsanex.qiclubnew.Presentation.Exercise.CreateClass2.Implementations.CreateClass2Fragment
import com.ralsanex.qiclubnew.Presentation.Exercise.Implementations.ExerciseFragment
import com.ralsanex.qiclubnew.Presentation.Exercise.Prototype.Implementations.PrototypeFragment
import com.ralsanex.qiclubnew.Presentation.ExerciseFavorites.Implementations.ExerciseFavoritesFragment
import com.ralsanex.qiclubnew.Presentation.Favorites.FavoritesFragment
import com.ralsanex.qiclubnew.Presentation.Home.Implementations.HomeFragment
import com.ralsanex.qiclubnew.Presentation.ListMusic.Implementations.ListMusicFragment
import com.ralsanex.qiclubnew.Presentation.Login.Implementations.LoginActivity
import com.ralsanex.qiclubnew.Presentation.Meditation.DirectedMeditation.Implementations.DirectedMeditationFragment
import com.ralsanex.qiclubnew.Presentation.Meditation.Implementations.MeditationFragment
import com.ralsanex.qiclubnew.Presentation.Meditation.PlansMeditation.Implementations.PlansMeditationFragment
import com.ralsanex.qiclubnew.Presentation.MeditationFavorites.Implementations.MeditationFavoritesFragment
import com.ralsanex.qiclubnew.Presentation.Music.Implementations.MusicFragment
import com.ralsanex.qiclubnew.Presentation.MusicTFavorites.Implementations.MusicTFavoritesFragment
import com.ralsanex.qiclubnew.Presentation.NutritionFavorites.Implementations.NutritionFavoritesFragment
import com.ralsanex.qiclubnew.Presentation.PersonalTrainer.ClassPersonal.ClassPersonalFragment
import com.ralsanex.qiclubnew.Presentation.PersonalTrainer.CreatePersonalTrainer.CreatePersonalTrainerFragment
import com.ralsanex.qiclubnew.Presentation.Plans.PlansFragment
import com.ralsanex.qiclubnew.Presentation.Profile.ProfileFragment
import com.ralsanex.qiclubnew.Presentation.TherapeuticMusic.PlainsMusicT
import com.ralsanex.qiclubnew.Presentation.TherapeuticMusic.TherapeuticMusic
import com.ralsanex.qiclubnew.Repositories.Connection.IResponse
import com.ralsanex.qiclubnew.Repositories.NewConnection.ResultService
import com.ralsanex.qiclubnew.Repositories.Persistence.PreferencesManager
import com.ralsanex.qiclubnew.Repositories.Production.RestUser
import com.ralsanex.qiclubnew.Utils.Constants.RepositoriesTags
import com.ralsanex.qiclubnew.Utils.GraphUtils
import com.ralsanex.qiclubnew.Utils.getObject
import com.ralsanex.qiclubnew.Utils.getResponse
import com.ralsanex.qiclubnew.Utils.updateResources
import com.ralsanex.qiclubnew.Utils.withArgument
import com.github.ksoichiro.android.observablescrollview.ScrollState
import com.squareup.picasso.Picasso

import ralsanex.qiclub.Repositories.NewConnection.requestService

import kotlinx.android.synthetic.main.activity_drawer_menu.*

import java.util.ArrayList

/**
 * Serves as listener for the hosted fragments, as the IResponse receiver for its own RestUser
 * calls, and as a ResultService that relays results to the current fragment.
 */
class DrawerMenu : BaseActivity(), AdapterView.OnItemClickListener, View.OnClickListener,
 ExerciseFragment.OnExerciseListener,
 CreateClassFragment.OnCreateClassListener, CreateClass2Fragment.
OnCreateClass2Listener, BookshopFragment.OnBookshopListener,
 MeditationFragment.OnMeditationListener, DirectedMeditationFragment.OnDirectedMeditationListener,
 PlansMeditationFragment.OnPlansMeditationListener,
 CreatePersonalTrainerFragment.OnCreatePersonalTrainerListener,
 MusicFragment.OnMusicListener, ListMusicFragment.OnListMusicListener, IResponse,
 ExerciseFavoritesFragment.OnExerciseFavoritesListener, NutritionFavoritesFragment.
OnNutritionFavoritesListener, MeditationFavoritesFragment.OnMeditationFavoritesListener,
 MusicTFavoritesFragment.OnMusicTFavoritesListener, PlainsMusicT.OnPlansMusicTListener
, ResultService {

    // Assigned only in setViews; onPostCreate, onConfigurationChanged and onOptionsItemSelected
    // read it, so setViews must run from onCreate before any of them or the lateinit access
    // throws.
    private lateinit var toggle: ActionBarDrawerToggle
    // Built on first use in setViews, which also creates dataList through the lazy below;
    // deferring both lets getString run once the activity has its resources.
    private val adapter: CustomDrawerAdapter by lazy { CustomDrawerAdapter(this, R.layout.item_list_drawer, dataList) }
    // Read from preferences on first access, which is logout, and then held for the life of the
    // activity.
    private val user: User by lazy { PreferencesManager.getUser(this) }

    // Title-only entries are section headings and the others carry an icon. The order is
    // load-bearing: navigateToFragment maps list positions, each index plus one for the header
    // view, to screens, so inserting or moving an entry here shifts every case there.
    private val dataList: ArrayList<DrawerItem> by lazy {
        arrayListOf(
            DrawerItem(getString(R.string.principal)),
            DrawerItem(getString(R.string.home), R.drawable.menu_lat_icon_home_a),
            DrawerItem(getString(R.string.favorite), R.drawable.menu_lat_icon_favoritos_a),
            DrawerItem(getString(R.string.category)),
            DrawerItem(getString(R.string.exercise), R.drawable.menu_lat_icon_ejercicio_a),
            DrawerItem(getString(R.string.personal_trainer), R.drawable.menu_lat_icon_entrenador_a),
            DrawerItem(getString(R.string.music), R.drawable.menu_lat_icon_musica_a),
            DrawerItem(getString(R.string.meditation), R.drawable.menu_lat_icon_meditacion_a),
            DrawerItem(getString(R.string.music_therapeutic), R.drawable.menu_lat_icon_musica_a),
            DrawerItem(getString(R.string.plains), R.drawable.menu_lat_icon_nutricion_a)
        )
    }
    // Used for getStats and logOut; both reply through onDataResponse or onFailedResponse because
    // this activity is passed as the listener.
    private val restUser: RestUser by lazy { RestUser() }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the layout is inflated, so the layout is built after whatever it applies.
        updateResources()
        setContentView(R.layout.activity_drawer_menu)

        // Needs the synthetic view references, so it must follow setContentView.
        setViews()
    }

    private fun setViews() {
        text_view_version.text = "1.0.1"
        list_menu.adapter = adapter
        list_menu.onItemClickListener = this
        // All of these views share the single onClick below, which tells them apart by identity.
        img_user.setOnClickListener(this)
        toolbar_hamburguer.setOnClickListener(this)
        icon_back.setOnClickListener(this)
        ic_down.setOnClickListener(this)
        layout_footer.setOnClickListener(this)
        layout_header.setOnClickListener(this)


        // Makes the toolbar the support action bar so the toggle can attach to it and
        // onUpOrCancelMotionEvent can hide and show it.
        setSupportActionBar(toolbar)

        popup.visibility = View.GONE

        // Requires a user saved in preferences; the !! throws if none is stored. The name shown is
        // first and last name joined by GraphUtils.concat.
        tv_name.text = GraphUtils.concat(PreferencesManager.getUser(getContext())!!.first_name,
            PreferencesManager.getUser(getContext())!!.last_name)
        updatedPhoto()

        val actionBar = supportActionBar
        // The !! assumes setSupportActionBar above has given the activity an action bar.
        actionBar!!.setDisplayShowTitleEnabled(false)

        toggle = object : ActionBarDrawerToggle(this, drawer_layout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            // Hide the soft keyboard whenever the drawer starts moving
            override fun onDrawerStateChanged(newState: Int) {
                // Any exception is only printed, so a failed lookup never interrupts the drawer
                // gesture.
                try {
                    val inputManager = this@DrawerMenu
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    val currentFocus = this@DrawerMenu.currentFocus

                    inputManager.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Lets the toggle follow drawer motion; the listener added further down with
        // addDrawerListener is kept alongside this one.
        drawer_layout.setDrawerListener(toggle)
        // With the indicator off the toggle draws no icon of its own; the drawer is opened from
        // the custom toolbar_hamburguer view in onClick instead.
        toggle.isDrawerIndicatorEnabled = false
        toggle.syncState()

        // Hides the popup when a finger lifts anywhere on it; returning false leaves the touch
        // unconsumed so the popup's children still receive it.
        popup.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_UP -> {
                    popup.visibility = View.GONE
                }
            }
            false
        }

        val inflater = LayoutInflater.from(this)
        val listHeaderView = inflater.inflate(R.layout.nav_header_navigation, null)
        // Added as non-selectable, the header takes list position 0, which is why every drawer
        // position is one more than its dataList index.
        list_menu.addHeaderView(listHeaderView, null, false)
        // Opens Home as the first screen; the highlight for the same row is set a few lines below.
        navigateToFragment(2)

        drawer_layout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerStateChanged(newState: Int) {
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }

            // Opening the drawer dismisses the popup so it does not stay over the content behind
            // the drawer.
            override fun onDrawerOpened(drawerView: View) {
                if (popup.visibility == View.VISIBLE) {
                    popup.visibility = View.GONE
                }
            }

            override fun onDrawerClosed(drawerView: View) {
            }

        })
        // Highlights the Home row to match the screen opened above.
        adapter.selectedItem = 2
        adapter.notifyDataSetChanged()
        // The reply arrives in onDataResponse under GET_STATS, where the stats strip is filled.
        restUser.getStats(this, this)
    }

    // Reloads the avatar from the stored user each call, so other screens can call it after the
    // photo changes. Posting with a zero delay queues the load on this thread's looper, so it runs
    // after the work currently in progress rather than inside it.
    fun updatedPhoto() {
        val userTemp = PreferencesManager.getUser(this)

        val timer = Handler()
        timer.postDelayed({
            Picasso.get().load(userTemp.avatar).into(img_user);
        }, 0)
    }

    override fun onClick(v: View?) {
        if (v == layout_profile) {
            // navigateToProfile toggles the popup after pushing the profile screen.
            navigateToProfile()


        } else if (v == ic_down || v == img_user) {
            // Any state other than GONE, including INVISIBLE, becomes GONE.
            popup.visibility = if (popup.visibility == View.GONE) View.VISIBLE else View.GONE
        } else if (v == layout_footer) {
            // Slides the stats strip back to its resting place and shows the header again only
            // once the slide has finished.
            footer_stats.animate().translationY(0f).setDuration(400).setListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    layout_header.visibility = View.VISIBLE
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationStart(animation: Animator) {
                }
            }).start()
        } else if (v == layout_header) {
            // Converts 100dp to pixels for this screen; at a density of 2.0 that is 200px, so the
            // strip moves up 200px.
            val height = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 100f, resources.displayMetrics)
            layout_header.visibility = View.GONE
            // The listener is cleared because the animator keeps the last one set; without this,
            // the header-showing listener from the footer branch would fire at the end of this
            // slide and undo the hide.
            footer_stats.animate().translationY(-height).setDuration(400).setListener(null).start()
        } else if (v == toolbar_hamburguer) {
            drawer_layout.openDrawer(Gravity.LEFT)
        } else if (v == icon_back) {
            // Goes through the overridden onBackPressed, so the current fragment decides what back
            // means.
            onBackPressed()
        } else if (v == layout_log_off) {
            // The logout request is sent and local state is cleared straight away without waiting;
            // the reply, success or failure, finishes this activity.
            restUser.logOut(this, user, this)

            val settings: Settings? = PreferencesManager.getSettings(this)

            // With no stored settings, neither the login flag nor the stored user is cleared
            // before the login screen opens.
            if (settings != null) {
                settings.isLogin = false
                PreferencesManager.setSettings(settings, this)
                PreferencesManager.setUser(null, this)
            }
            val intent = Intent(baseContext, LoginActivity::class.java)
            // FLAG_ACTIVITY_NEW_TASK is needed because the start goes through baseContext, which
            // is not an activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            baseContext.startActivity(intent)
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Syncs after state restore so the toggle matches whether the drawer came back open or
        // closed.
        toggle.syncState()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        toggle.onConfigurationChanged(newConfig)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every options item is offered to the toggle; its result is returned as is.
        return toggle.onOptionsItemSelected(item)
    }

    override fun navigateToNextSteep2() {

    }

    // The four flags are always written while customClass and categories are written only when
    // non-null, so the screen finds those keys absent rather than null. navigateToPlanExercise and
    // navigateToPlanMusic write the same key spellings, so they must change together.
    fun navigateToPrototype(isPlan: Boolean, isExercise: Boolean, isNutrition: Boolean,
                            isMeditation: Boolean, customClass: CustomClass?,
                            categories: ArrayList<CustomClass>? = null, backStack: Boolean = true) {
        val fragment: PrototypeFragment = PrototypeFragment()

        val bundle: Bundle = Bundle()
        bundle.putSerializable("isPlan", isPlan)
        bundle.putSerializable("isExeercise", isExercise)
        bundle.putSerializable("isNutrition", isNutrition)
        bundle.putSerializable("isMeditation", isMeditation)
        if (customClass != null)
            bundle.putSerializable("customClass", customClass)

        if (categories != null) {
            bundle.putSerializable("relatedContent", categories)
        }

        fragment.arguments = bundle

        var fragmentManager = supportFragmentManager
        // With backStack true the screen is stacked on top, for example [list] becomes [list,
        // prototype].
        if (backStack)
            fragmentManager.beginTransaction().replace(R.id.content_frame, fragment, "prototype")
                .addToBackStack("prototype").setReorderingAllowed(true).commit()
        else {
            // Pops the top entry first, so the new screen takes its place: [list, prototypeA]
            // becomes [list, prototypeB], and Back returns to list.
            fragmentManager.popBackStack()
            fragmentManager.beginTransaction().replace(R.id.content_frame, fragment, "prototype")
                .addToBackStack("prototype").setReorderingAllowed(true).commit()
        }
    }

    // Marks the screen as an exercise plan and passes the plan step under modelPlan together with
    // its plan; it is always pushed onto the back stack.
    fun navigateToPlanExercise(modelPlanExercise: ModelPlanExercise, plan: Plan) {
        val fragment = PrototypeFragment()

        val bundle = Bundle()
        bundle.putSerializable("isPlan", true)
        bundle.putSerializable("isExeercise", true)
        bundle.putSerializable("isNutrition", false)
        bundle.putSerializable("isMeditation", false)
        bundle.putSerializable("modelPlan", modelPlanExercise)
        bundle.putSerializable("plan", plan)

        fragment.arguments = bundle

        val fragmentManager = supportFragmentManager
        fragmentManager.beginTransaction().replace(R.id.content_frame, fragment, "prototype")
            .addToBackStack("prototype").setReorderingAllowed(true).commit()
    }

    // Uses the meditation flag for music plans and the same modelPlan key as exercise plans, with
    // a ModelPlanMusicT value in it.
    fun navigateToPlanMusic(modelPlanMusicT: ModelPlanMusicT, plan: Plan) {
        val fragment = PrototypeFragment()

        val bundle = Bundle()
        bundle.putSerializable("isPlan", true)
        bundle.putSerializable("isExeercise", false)
        bundle.putSerializable("isNutrition", false)
        bundle.putSerializable("isMeditation", true)
        bundle.putSerializable("plan", plan)
        bundle.putSerializable("modelPlan", modelPlanMusicT)

        fragment.arguments = bundle

        val fragmentManager = supportFragmentManager
        fragmentManager.beginTransaction().replace(R.id.content_frame, fragment, "prototype")
            .addToBackStack("prototype").setReorderingAllowed(true).commit()
    }


    fun navigateToListMusic(category_id: String) {
        // Wrapped so callers on a background thread can use it; on the main thread the block runs
        // at once.
        runOnUiThread {
            val fragment: ListMusicFragment = ListMusicFragment()
            val bundle = Bundle()
            bundle.putString("categoryId", category_id)

            fragment.arguments = bundle
            supportFragmentManager.beginTransaction().replace(R.id.content_frame, fragment, "listMusic")
                .addToBackStack("listMusic").setReorderingAllowed(true).commit()
        }
    }


    fun changeNavigation() {
        // INVISIBLE rather than GONE keeps the icon's space, so the toolbar layout does not shift
        // when the two icons swap.
        toolbar_hamburguer.visibility = View.INVISIBLE
        icon_back.visibility = View.VISIBLE
    }

    fun restoreNavigation() {
        icon_back.visibility = View.INVISIBLE
        toolbar_hamburguer.visibility = View.VISIBLE
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Paints the tapped row right away; notifyDataSetChanged below then redraws all rows from
        // selectedItem.
        view?.setBackgroundResource(R.drawable.degrade_purple)
        adapter.selectedItem = position
        list_menu.setItemChecked(position, true)
        // The drawer closes before navigating, so the new screen appears as it slides away.
        drawer_layout.closeDrawer(left_drawer)

        navigateToFragment(position)
        adapter.notifyDataSetChanged()
    }

    // Positions count the non-selectable header added in setViews, so each dataList index is
    // shifted by one. For example, 2 is Home, 3 Favorites, 5 Exercise, 6 personal trainer, 7
    // Music, 8 Meditation, 9 Music therapy and 10 Plans. Positions 1 and 4 are section titles and
    // open nothing.
    fun navigateToFragment(position: Int) {
        val fr = supportFragmentManager
        // The whole back stack is popped first, so choosing a drawer entry drops every detail
        // screen pushed on top before the root screen is swapped. Back-stacked screens and this
        // swap allow reordering, so the pop and the swap run as one and the screen under the
        // popped ones is not brought back for a moment. The trainer's entry pops with its swap,
        // below.
        if (position != 6) fr.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        // Root screens always show the menu icon instead of the back arrow.
        restoreNavigation()
        var fragment: Fragment? = null
        // Stays empty when no fragment is built, as for 6, 10, the headings and unknown positions;
        // those skip the swap at the end, though the stack has already been popped for all but 6.
        var tag = ""
        when (position) {
            2 -> {
                fragment = HomeFragment()
                tag = "Home"
            }
            3 -> {
                fragment = FavoritesFragment()
                tag = "favorites"
            }
            5 -> {
                fragment = ExerciseFragment()
                tag = "Exercise"
            }
            6 -> {
                // Active trainers go to their classes, everyone else to the trainer sign-up screen
                this@DrawerMenu.requestService(null, RepositoriesTags.STATUS_PERSONAL_TRAINER, false, resultService = object : ResultService {
                    override fun onDataReturn(result: Any?, tag: RepositoriesTags) {
                        val data: StatusTrainer? = result?.getResponse()?.result?.getObject(StatusTrainer::class.java) as? StatusTrainer

                        fr.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                        if (data != null && data.status == "active")
                            // Unlike the sign-up screen, the classes screen is added to the back
                            // stack.
                            navigatePersonalClass(data)
                        else {
                            fr.beginTransaction().replace(R.id.content_frame, CreatePersonalTrainerFragment(), "personalTrainer").setReorderingAllowed(true).commit()
                        }
                    }

                    // A failed status request also leads to the sign-up screen, with the stack
                    // cleared the same way.
                    override fun onFailedResponse(result: Any?, tag: RepositoriesTags) {
                        fr.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                        fr.beginTransaction().replace(R.id.content_frame, CreatePersonalTrainerFragment(), "personalTrainer").setReorderingAllowed(true).commit()
                    }
                })
            }
            7 -> {
                tag = "music"
                fragment = MusicFragment()
            }
            8 -> {
                tag = "meditation"
                fragment = MeditationFragment()
            }
            9 -> {
                tag = "musicTherapy"
                fragment = TherapeuticMusic()
            }
            // Pushes the plans screen onto the back stack after the pop; the returned commit id is
            // not used.
            10 -> navigateToPlans()
        }
        if (fragment != null) {
            // popBackStack only queues the pop, so this still sees the fragment that was on screen
            // before it. Tapping Home with Home showing and nothing stacked returns here and keeps
            // that instance; with profile pushed over Home the top tag is "profile", so a new Home
            // replaces it.
            if (fr.findFragmentById(R.id.content_frame)?.tag == tag)
                return
            fr.beginTransaction().replace(R.id.content_frame, fragment, tag).setReorderingAllowed(true).commit()

            if (toolbar_hamburguer.visibility == View.GONE) {
                restoreNavigation()
            }
        }
    }

    private fun navigateToProfile() {
        supportFragmentManager.beginTransaction().replace(R.id.content_frame, ProfileFragment(), "profile")
            .addToBackStack("profile").setReorderingAllowed(true).commit()
        // The profile row sits in the popup, so this toggles the popup and closes it.
        onClick(img_user)
    }

    fun navigateToPlans(): Int {
        // Returns the commit id, which is the back stack entry's identifier because the
        // transaction is added to the stack.
        return supportFragmentManager.beginTransaction().replace(R.id.content_frame, PlansFragment(), "plains")
            .addToBackStack("plains").setReorderingAllowed(true).commit()
    }

    fun navigatePersonalClass(statusTrainer: StatusTrainer): Int {
        // withArgument attaches the trainer status under the key "statusTrainer" before the screen
        // is pushed.
        return supportFragmentManager.beginTransaction()
            .replace(R.id.content_frame, ClassPersonalFragment().withArgument(statusTrainer,"statusTrainer"),
                "classPersonal")
            .addToBackStack("classPersonal").setReorderingAllowed(true).commit()
    }


    override fun onBackPressed() {
        // Requires a BaseFragment in the content frame; the hard cast throws when the frame is
        // empty or holds another type.
        val fragment = supportFragmentManager.findFragmentById(R.id.content_frame) as BaseFragment
        fragment.onBackClick()
    }

    fun onBackClick() {
        // Default back handling: pops the back stack, or finishes the activity when it is empty.
        super.onBackPressed()
    }

    override fun onUpOrCancelMotionEvent(scrollState: ScrollState?) {
        // A null state matches no branch and changes nothing.
        when (scrollState) {
            // Scrolling up hides the action bar and the popup together; scrolling down only brings
            // the bar back.
            ScrollState.UP -> {
                if (supportActionBar!!.isShowing)
                    supportActionBar?.hide()

                if (popup.visibility == View.VISIBLE) {
                    popup.visibility = View.GONE

                }
            }
            ScrollState.DOWN -> {
                if (!supportActionBar!!.isShowing)
                    supportActionBar?.show()

            }
            ScrollState.STOP -> {
            }
        }
    }

    // Lets hosted screens move the drawer highlight; positions use list numbering, header
    // included.
    fun changeSelected(position: Int) {
        adapter.selectedItem = position
        adapter.notifyDataSetChanged()
    }

    override fun onDataResponse(response: Any, tag: RepositoriesTags) {
        // Any exception, such as a response of the wrong type, is printed and leaves the stats
        // strip as it was.
        try {
            when (tag) {

                RepositoriesTags.LOG_OUT -> {
                    Log.e("Mensaje =", (response as DefaultResponse)?.isLogged_out.toString())
                    // Finishing removes this activity behind the login screen that onClick already
                    // started.
                    finish()
                }
                RepositoriesTags.GET_STATS -> {
                    // When stats is null each count is rendered from a null value rather than
                    // skipped, so all six cells are still shown.
                    var stats: Stats? = (response as ClassModel).stats
                    val list: ArrayList<DefaultResponse> = ArrayList()
                    list.apply {
                        add(DefaultResponse(getString(R.string.pushes_pulls), stats?.totalPushes_pulls.toString()))
                        add(DefaultResponse(getString(R.string.lunges_squats), stats?.totalLunges_squats.toString()))
                        add(DefaultResponse(getString(R.string.booty), stats?.totalBooty.toString()))
                        add(DefaultResponse(getString(R.string.arm_moves), stats?.totalArm_moves.toString()))
                        add(DefaultResponse(getString(R.string.steps), stats?.totalSteps.toString()))
                        add(DefaultResponse(getString(R.string.total_time), GraphUtils.getTime(stats?.totalTime)))
                    }
                    // A new layout manager and adapter are set on each stats reply, replacing the
                    // previous list.
                    rv_stats.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
                    rv_stats.adapter = StatsAdapter(this, list)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onFailedResponse(response: Response, tag: RepositoriesTags) {
        when (tag) {
            // A failed logout still finishes the activity, since local state was already cleared
            // in onClick.
            RepositoriesTags.LOG_OUT -> {
                Log.e("Mensaje = ",response.error.description)
                finish()
            }
            else -> {
                // Every other failure gets BaseActivity's shared error handling.
                super.onFailed(response.error, tag)
            }
        }
    }


    override fun onDialogOkClick(dialogTag: String) {
        // The base class handles the click first, then the current screen gets it; the safe cast
        // skips an empty frame or a fragment that is not a BaseFragment.
        super.onDialogOkClick(dialogTag)
        (supportFragmentManager.findFragmentById(R.id.content_frame) as? BaseFragment)?.onDialogOkClick(dialogTag)

    }

    override fun onDialogCancelClick(dialogTag: String) {
        super.onDialogCancelClick(dialogTag)
        (supportFragmentManager.findFragmentById(R.id.content_frame) as? BaseFragment)?.onDialogCancelClick(dialogTag)

    }

    // Results from requests that name this activity as ResultService are relayed to the current
    // screen; the trainer status request in navigateToFragment uses its own callback object, so
    // its results never reach here.
    override fun onDataReturn(result: Any?, tag: RepositoriesTags) {
        (supportFragmentManager.findFragmentById(R.id.content_frame) as? BaseFragment)?.onDataReturn(result, tag)
    }

    override fun onFailedResponse(result: Any?, tag: RepositoriesTags) {
        (supportFragmentManager.findFragmentById(R.id.content_frame) as? BaseFragment)?.onFailedResponse(result, tag)
    }
}
