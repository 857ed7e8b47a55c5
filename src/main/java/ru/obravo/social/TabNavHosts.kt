// The NavHostFragment of one bottom navigation tab, found by its tag or else created for its graph in
// MainActivity's nav_host_container.
package ru.obravo.social

import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import ru.obravo.R

object TabNavHosts {
    @JvmStatic
    fun obtain(fragmentManager: FragmentManager, fragmentTag: String, navGraphId: Int): NavHostFragment {
        // An existing host (after recreation) keeps its own back stack.
        (fragmentManager.findFragmentByTag(fragmentTag) as NavHostFragment?)?.let { return it }
        val navHostFragment = NavHostFragment.create(navGraphId)
        fragmentManager.beginTransaction()
            .add(R.id.nav_host_container, navHostFragment, fragmentTag)
            .commitNow()
        return navHostFragment
    }
}
