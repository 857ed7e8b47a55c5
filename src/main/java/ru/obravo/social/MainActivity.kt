/*
 * Shows a five-tab bottom navigation bar, each tab backed by a nav host fragment, with only the
 * selected host attached. The current tab's NavController is kept in a LiveData that the
 * tab-switch and back-stack listeners share through the same reference objects. A tap on a tab is
 * first run through navInterceptor, which can open sign-in settings or the image browser instead
 * of switching. The session state subscribed in onStart refreshes the menu, and on logout it runs
 * the auth error handling and returns the user to the search tab.
 */
package ru.obravo.social

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.SparseArray
import android.view.MenuItem
import android.view.View
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import app.backstack.BackstackFragment
import base.AuthErrorHandler
import base.BackPressAction
import base.BaseActivity
import base.ErrorMapper
import base.SuccessAction
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.ui.BackStackListener
import app.ui.BottomNavListener
import app.ui.NavItemSelectedListener
import io.reactivex.Completable
import io.reactivex.Single
import kotlin.jvm.internal.Ref
import refresh.Refreshable
import ru.obravo.App
import ru.obravo.R
import ru.obravo.social.lists.SingleFeedItemFr
import ru.obravo.social.other.AuthSettingsActivity
import ui.LoadMoreChecker
import java.util.Objects
import io.reactivex.schedulers.Schedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.observers.CallbackCompletableObserver
import io.reactivex.internal.observers.LambdaObserver

class MainActivity : BaseActivity(), LoadMoreChecker {
    /**
     * Request codes routed in onActivityResult: results for noOpRequestCode are ignored, auth
     * settings refresh the menu, and refreshRequestCode refreshes the current fragment.
     */
    val noOpRequestCode = 19989
    private val authSettingsRequestCode = 224
    val refreshRequestCode = 1782

    /**
     * Looked up on every access, so it can only be used after setContentView in onCreate.
     */
    private val bottomNav: BottomNavigationView get() = findViewById(R.id.bottomNav)

    /**
     * Stays null until setupBottomNavigation finishes, and onSupportNavigateUp returns false while
     * it is null.
     */
    private var currentNavController: MutableLiveData<NavController>? = null

    override fun onSupportNavigateUp(): Boolean {
        a3.h_2.g("onSupportNavigateUp")
        return currentNavController?.value?.navigateUp() ?: false
    }

    override fun openAuthSettings() {
        startActivityForResult(Intent(this,
            AuthSettingsActivity::class.java), authSettingsRequestCode)
    }

    /**
     * The items at positions 0 and 3 are hidden without a session, while the profile item stays
     * visible and only changes its icon.
     */
    private fun refreshMenuItems() {
        val menu = bottomNav.menu
        menu.getItem(0).isVisible = App.sessionId != null
        menu.getItem(3).isVisible = App.sessionId != null
        menu.findItem(R.id.profile_nav).setIcon(
            if (App.sessionId == null)
                R.drawable.btn_profile_unknown
            else
                R.drawable.btn_profile
        )
    }
    private fun setupBottomNavigation() {
        // A null tint list makes the bar draw the icons in their own colours instead of tinting
        // them.
        bottomNav.itemIconTintList = null
        refreshMenuItems()
        // The position in this list sets each host's tag, so "bottomNavigation#1" (the search
        // graph) is the default tab.
        val navButtons = listOf(
            R.xml.home_nav,
            R.xml.search_nav,
            R.xml.imagebrowser_dummynav,
            R.xml.notification_nav,
            R.xml.profile_nav
        )

        val fm = supportFragmentManager
        val intent = intent

        val navInterceptor = ::navInterceptor

        val navIdToTag = SparseArray<String>()
        val navController = MutableLiveData<NavController>()
        var defaultNavItemId = 0
        navButtons.forEachIndexed { index, id ->
            val tag = "bottomNavigation#$index"

            val navHost = TabNavHosts.obtain(fm, tag, id)

            // The graph id also serves as the menu item id, since it is compared with
            // bottomNav.selectedItemId and used as the key in navIdToTag.
            val navHostId = navHost.navController.graph.id

            if (index == 1) {
                defaultNavItemId = navHostId
            }

            navIdToTag.put(navHostId, tag)

            // Only the host whose graph id matches the selected menu item stays attached; every
            // other host is detached so a single tab is shown. Both are committed now: a detach
            // left pending would let every tab's first screen build its view at the first start.
            if (bottomNav.selectedItemId == navHostId) {
                navController.value = navHost.navController

                // The host is made the primary navigation fragment only when the tab selected at
                // setup is the search tab.
                val needToMakePrimary = index == 1

                fm.beginTransaction().apply {
                    attach(navHost)
                    if (needToMakePrimary) {
                        setPrimaryNavigationFragment(navHost)
                    }
                }.commitNow()
            } else {
                fm.beginTransaction().apply {
                    detach(navHost)
                }.commitNow()
            }
        }

        // If search is selected, both tags are "bottomNavigation#1", so isOnFirstFragment starts
        // true.
        val selectedTag = navIdToTag[bottomNav.selectedItemId]
        val defaultTag = navIdToTag[defaultNavItemId]
        // The Ref wrappers hold mutable state, and the same objects are passed to
        // BottomNavListener and BackStackListener, so a change made by one listener is seen by the
        // other.
        val isOnFirstFragment = Ref.BooleanRef().apply { element = selectedTag == defaultTag }

        val navItemListener = BottomNavListener(fm, navInterceptor, navIdToTag,
            Ref.ObjectRef<String?>().apply { element = selectedTag }, defaultTag, isOnFirstFragment, navController)
        bottomNav.setOnNavigationItemSelectedListener(navItemListener)
        bottomNav.setOnNavigationItemReselectedListener(
            NavItemSelectedListener(navIdToTag, fm)
        )

        // This second pass runs after the listeners are installed, so changing selectedItemId goes
        // through the tab-switch listener. If several hosts handle the intent's deep link, the
        // last one of them keeps the selection.
        navButtons.forEachIndexed { index, id ->
            val tag = "bottomNavigation#$index"
            val navHost = TabNavHosts.obtain(fm, tag, id)
            if (navHost.navController.handleDeepLink(intent)
                && bottomNav.selectedItemId != navHost.navController.graph.id
            ) {
                bottomNav.selectedItemId = navHost.navController.graph.id
            }
        }

        fm.addOnBackStackChangedListener(BackStackListener(
            isOnFirstFragment,
            fm,
            defaultTag,
            bottomNav,
            Ref.IntRef().apply { element = defaultNavItemId },
            navController
        ))

        // It is assigned last, so up-navigation only uses the controller once setup is complete.
        currentNavController = navController
    }

    /**
     * For the two album destinations this hides the bar and returns true. For any other
     * destination it returns false and leaves the visibility as it is. onBackPressed makes the bar
     * visible again.
     */
    override fun shouldLoadPage(loadedPageLayoutId: Int): Boolean {
        val hideNav: Boolean = when (loadedPageLayoutId) {
            R.id.toPicAlbums, R.id.toPicFavAlbums -> {
                bottomNav?.visibility = View.GONE
                true
            }
            else -> {
                false
            }
        }
        return hideNav
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            noOpRequestCode -> Unit
            authSettingsRequestCode -> {
                refreshMenuItems()
            }
            refreshRequestCode -> {
                (views.ViewClickBinder.currentFragment(this) as? Refreshable)?.refresh()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        val currentFragment = views.ViewClickBinder.currentFragment(this)
        // The back action's result is ignored, and the default back handling below runs in every
        // case.
        if (currentFragment is BackstackFragment<*, *> && currentFragment !is SingleFeedItemFr) {
            ui.RxCalls.call(disposables, Single.fromCallable(BackPressAction(this, currentFragment))) { }
        }
        bottomNav.visibility = View.VISIBLE
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // These flags let the layout extend under the status bar.
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // Insets controller implementation depends on the running API level
        val decorView = window.decorView
        // (WindowInsetsControllerCompat picks the API 30, 26, 23 or 20 one by Build.VERSION.SDK_INT.)
        val insetsController = WindowInsetsControllerCompat(window, decorView)
        // Hidden system bars come back only for a moment when the user swipes.
        insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        // Requests dark status bar icons, for use over a light background.
        insetsController.isAppearanceLightStatusBars = true

        setupWindow()

        // Runs only on a fresh start. After recreation, setupBottomNavigation runs in
        // onRestoreInstanceState, once the fragments are restored. Search is selected first so
        // that the setup loop attaches its host.
        if (savedInstanceState == null) {
            bottomNav.selectedItemId = R.id.search_nav
            setupBottomNavigation()
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        setupBottomNavigation()
        bottomNav.visibility = View.VISIBLE
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("bottomNavSelectedItem", bottomNav.selectedItemId)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // Errors from the session stream are swallowed by the empty error consumer.
        val observer = LambdaObserver<Boolean>(::onAuthStateChanged, { }, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        App.sessionState.subscribe(observer)
        disposables.add(observer)
        refreshMenuItems()
    }

    /**
     * On logout, AuthErrorHandler runs on the shared single-thread scheduler, with errors going to
     * ErrorMapper and completion to SuccessAction. The selection guard avoids firing the tab
     * listener again when search is already selected.
     */
    private fun onAuthStateChanged(loggedIn: Boolean) {
        refreshMenuItems()
        if (!loggedIn) {
            val source = Completable.fromAction(AuthErrorHandler(this))
            val scheduler = Schedulers.single()
            Objects.requireNonNull(scheduler, "scheduler is null")
            val completable: Completable = source.subscribeOn(scheduler)
            val observer = CallbackCompletableObserver(ErrorMapper, SuccessAction())
            completable.subscribe(observer)
            disposables.add(observer)
            if (bottomNav.selectedItemId != R.id.search_nav) {
                bottomNav.selectedItemId = R.id.search_nav
            }
        }
    }

    /**
     * Returns true when the tap is handled here. Without a session, the home, notification and
     * profile tabs open auth settings instead, and the image browser item starts a separate
     * activity with a slide-up animation. Every other item returns false.
     */
    private fun navInterceptor(menuItem: MenuItem): Boolean {
        val id = menuItem.itemId
        return when {
            App.sessionId == null
                    && (id == R.id.home_nav || id == R.id.notification_nav || id == R.id.profile_nav) -> {
                openAuthSettings()
                true
            }

            id == R.id.imagebrowser_dummynav -> {
                startActivity(Intent(this, ru.obravo.editor.select.ImageBrowserActivity::class.java))
                overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out)
                true
            }
            else -> {
                false
            }
        }
    }

    private companion object {
        private const val DEFAULT_VALUE = 0
    }
}
