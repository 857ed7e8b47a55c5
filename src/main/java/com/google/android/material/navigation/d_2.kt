/*
 * Handles menu selections for a bottom navigation bar. Reselecting the current item acts on that
 * item's navigation host fragment, found by the tag that the listener's sparseArray holds for the
 * item id. Any other selection goes to the bar's listener.
 */
package com.google.android.material.navigation

import android.view.MenuItem
import androidx.appcompat.view.menu.MenuBuilder
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.ui.NavItemSelectedListener

class d_2(view: BottomNavigationView):MenuBuilder.Callback {
    val b: NavigationBarView = view

    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {

        if (b.h != null && item.itemId == b.selectedItemId) {
            // Reselecting the current item pops the back stack of its navigation graph
            val listener: NavItemSelectedListener =
                b.h as NavItemSelectedListener

            val fragment = listener.sparseArray[item.itemId].let {
                listener.fragmentManager.findFragmentByTag(it)
            } as NavHostFragment
            val navController = fragment.navController

            val r = navController.k(
                navController.graph.k, false
            )

            if(r) {
                navController.a()
            }

            return true
        }

        val listener = b.g

        // With no listener the result is false. A listener answering true also gives false, and
        // only a false answer gives true.
        return !(listener?.b(item) ?: true)
    }

    override fun onMenuModeChange(menu: MenuBuilder) {
    }
}
