/*
 * Wraps common view wiring as plain functions: a click listener set on a view, a click that
 * navigates by action id, and a lookup of the screen shown inside the activity's primary
 * navigation host.
 */
package views

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.Navigation

object ViewClickBinder {
    fun onClick(view: View, action: (View) -> Unit) = view.setOnClickListener(action)

    fun bindClick(view: View, action: (View) -> Unit) = view.setOnClickListener(action)

    /** The screen shown in the selected tab: the primary fragment of the tab's (primary) NavHostFragment. */
    fun currentFragment(activity: FragmentActivity): Fragment? =
        activity.supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment

    /**
     * The created listener finds the navigation controller from the clicked view at tap time, so
     * the view must already sit inside a navigation host then.
     */
    fun navigateOnClick(view: View, actionId: Int, args: Bundle?) =
        view.setOnClickListener(Navigation.createNavigateOnClickListener(actionId, args))
}
