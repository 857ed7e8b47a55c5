/*
 * Hosts five resource feeds in a ViewPager2 with swiping turned off, so pages change only when an
 * item is picked in the BottomNavigationView. The arguments read in onCreate go into the Bundle of
 * every page the adapter builds. The first menu item is hidden when resourceType is 56. Views are
 * looked up through findCachedView, whose cache onDestroyView empties.
 */
package ru.obravo.editor.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import ru.obravo.App
import ru.obravo.R
import ru.obravo.editor.EditorActivity
import ru.obravo.ui.EmptyFr
import app.raltemex.EmptyFeedFragment
import app.raltemex.FavoritesFeedFragment
import app.raltemex.RalteMexBaseFragment
import app.raltemex.NewItemFeedFragment
import app.raltemex.RecentFeedFragment
import app.raltemex.SearchFeedFragment

/**
 * Нижняя панель ресурсов с вкладками: новые, недавние, поиск, избранное, свои.
 */
open class ResourceBottomSheetFr : Fragment(), BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * Stays 0 when no arguments are given.
     */
    var resourceType: Int = 0
    var treeId = 0
    var showBasic = false
    val cachedViews: MutableMap<Int, View?> = mutableMapOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            resourceType = it.getInt("resourceType")
            treeId = it.getInt("tree")
        }
        // Worked after the arguments are read: resourceType 56 gives false, which hides menu item
        // 0 in onViewCreated.
        showBasic = (resourceType != 56)
    }


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_editor_bottomsheet, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (findCachedView<ViewPager2>(R.id.pager)).adapter = SheetPagerAdapter(this)
        // Turning off user input blocks swipes, so only onNavigationItemSelected moves the pager.
        findCachedView<ViewPager2>(R.id.pager).isUserInputEnabled = false
        (findCachedView<BottomNavigationView>(R.id.bottomNav)).menu.getItem(0).isVisible = showBasic
        (findCachedView<BottomNavigationView>(R.id.bottomNav)).setOnNavigationItemSelectedListener(this)
        // On a fresh start, selecting search calls the listener, which moves the pager to page 2.
        // After a restore this step is skipped.
        if (savedInstanceState == null) {
            (findCachedView<BottomNavigationView>(R.id.bottomNav)).selectedItemId = R.id.search
        }
        // The !! throws unless the host is an EditorActivity.
        val toolSpacer = (activity as EditorActivity?)!!.findViewCached(R.id.toolSpacer)
        toolSpacer?.visibility = View.VISIBLE
    }


    override fun onDestroyView() {
        super.onDestroyView()
        cachedViews.clear()
    }

    inner class SheetPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
        /**
         * Five pages, one for each position that onNavigationItemSelected can return.
         */
        override fun getItemCount() = 5
        override fun createFragment(position: Int): Fragment {
            val bundle = Bundle()
            bundle.putInt("resourceType", resourceType)
            bundle.putLong("id", App.userId)
            // toShort keeps only the low 16 bits, so values outside the Short range wrap around.
            bundle.putShort("tree", treeId.toShort())
            // The page position doubles as the subTree value.
            bundle.putShort("subTree", position.toShort())
            val fr: Fragment = when (position) {
                0 -> {
                    NewItemFeedFragment()
                }

                1 -> {
                    // Without a session, pages 1, 3 and 4 get EmptyFeedFragment, while pages 0 and
                    // 2 work either way.
                    if (App.sessionId != null) {
                        RecentFeedFragment()
                    } else {
                        EmptyFeedFragment()
                    }
                }

                2 -> {
                    SearchFeedFragment()
                }
                3 -> {
                    if (App.sessionId != null) {
                        FavoritesFeedFragment()
                    } else {
                        EmptyFeedFragment()
                    }
                }
                4 -> {
                    if (App.sessionId != null) {
                        RalteMexBaseFragment()
                    } else {
                        EmptyFeedFragment()
                    }
                }
                else -> {
                    // Not reached while getItemCount returns 5.
                    EmptyFr()
                }
            }
            // Every page, fallbacks included, gets the same arguments.
            fr.arguments = bundle
            return fr
        }
    }

    /**
     * Only found views are stored, so a miss is looked up again on the next call. The cast is
     * unchecked, so asking for the wrong type fails only where the result is used.
     */
    fun <T : View?> findCachedView(id: Int): T {
        var view = cachedViews[id]
        if (view == null) {
            view = this.view?.findViewById<View>(id)
            view?.let {
                cachedViews[id] = it
            }
        }
        return (view as T)
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Unknown menu ids fall back to page 0.
        val i = when (item.itemId) {
            R.id.new_ -> 0
            R.id.recent -> 1
            R.id.search -> 2
            R.id.fav -> 3
            R.id.own -> 4
            else -> 0
        }
        // Passing false jumps straight to the page with no scroll animation.
        findCachedView<ViewPager2>(R.id.pager).setCurrentItem(i, false)
        // Returning true lets the navigation view show the item as selected.
        return true
    }
}
