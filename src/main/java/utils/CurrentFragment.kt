package utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ru.obravo.R

/** The fragment shown in the screen's nav host (R.id.nav_host_fr), or null before it shows one. */
fun FragmentActivity.currentFragment(): Fragment? =
    supportFragmentManager.findFragmentById(R.id.nav_host_fr)?.childFragmentManager?.primaryNavigationFragment
