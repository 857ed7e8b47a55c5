package app.ui

import android.util.SparseArray
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlin.jvm.internal.Ref

class BottomNavListener(
    fragmentManager: FragmentManager,
    navigationInterceptor: (MenuItem) -> Boolean,
    graphIdToTagMap: SparseArray<String>,
    selectedItemTag: Ref.ObjectRef<String?>,
    selectedItemTagInitial: String,
    isOnFirstFragment: Ref.BooleanRef,
    selectedNavController: MutableLiveData<NavController>
) : BottomNavigationView.OnNavigationItemSelectedListener {

    val fragmentManager: FragmentManager = fragmentManager
    val navigationInterceptor: (MenuItem) -> Boolean = navigationInterceptor
    val graphIdToTagMap: SparseArray<String> = graphIdToTagMap
    val selectedItemTag: Ref.ObjectRef<String?> = selectedItemTag
    val selectedItemTagInitial: String = selectedItemTagInitial
    val isOnFirstFragment: Ref.BooleanRef = isOnFirstFragment
    val selectedNavController: MutableLiveData<NavController> = selectedNavController

    /**
     * Returns true only when switching to a different tab; early exits and reselecting the current
     * tab return false.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // call the interceptor and check if it's true or false, if it's true then return `false` right there
        if (fragmentManager.isStateSaved) return false
        // An interceptor returning true consumes the tap and blocks the switch.
        if (this.navigationInterceptor(item)) return false
        val newlySelectedItemTag: String? = graphIdToTagMap[item.itemId]
        if (selectedItemTag.element != newlySelectedItemTag) {
            // Pop the fragment back stack to the first fragment's entry
            fragmentManager.popBackStack(this.selectedItemTagInitial, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            val selectedFragment: NavHostFragment = fragmentManager.findFragmentByTag(newlySelectedItemTag) as NavHostFragment

            // Exclude the first fragment tag because it's always in the back stack
            if (this.selectedItemTagInitial != newlySelectedItemTag) {
                // Else, it's not on the first tab, so keep remembering the history of backstack
                val fragmentTransaction = fragmentManager.beginTransaction()
                // Attach the newly selected fragment
                fragmentTransaction.attach(selectedFragment)
                fragmentTransaction.setPrimaryNavigationFragment(selectedFragment)
                // Walks every mapped tab; for each tag other than the new one it detaches the
                // first tab's fragment.
                val ar: SparseArray<String> = graphIdToTagMap
                val arSize: Int = ar.size()
                var m = 0
                if (arSize > 0) do {
                    val key: Int = m++
                    ar.keyAt(key)
                    val value: String? = ar.valueAt(key)
                    if (value != newlySelectedItemTag) {
                        val fmFragment: Fragment = fragmentManager.findFragmentByTag(selectedItemTagInitial)!!
                        fragmentTransaction.detach(fmFragment)
                    }
                } while (m < arSize)
                // Recorded under the first tab's tag, so the earlier pop to that name unwinds this
                // transaction on the next switch.
                fragmentTransaction.addToBackStack(this.selectedItemTagInitial)
                fragmentTransaction.setReorderingAllowed(true)
                fragmentTransaction.commit()
            }

            // updating the selected item tag, check the visibility of the first fragment and then set the current selected NavController
            selectedItemTag.element = newlySelectedItemTag
            // True only when the first tab is now shown; that tab itself never gets a back stack
            // entry here.
            isOnFirstFragment.element = newlySelectedItemTag == selectedItemTagInitial
            selectedNavController.value = selectedFragment.navController
            return true
        }
        return false
    }
}
