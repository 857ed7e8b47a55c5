/*
 * Returns the bottom navigation to its first tab when that tab's fragment has left the back stack,
 * then restarts the selected controller's graph if that controller has no current destination. Its
 * inputs are Kotlin Ref holders and a MutableLiveData shared with the code that builds it, so each
 * back stack change reads their current values, not those seen at construction. The tab check
 * always runs before the controller check.
 */
package app.ui;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;
import androidx.navigation.NavController;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class BackStackListener implements FragmentManager.OnBackStackChangedListener {

    /**
     * When its element is true, the whole tab check is skipped.
     */
    public final Ref.BooleanRef isOnFirstFragment;
    public final FragmentManager fragmentManager;
    public final String firstFragmentTag;
    public final BottomNavigationView bottomNav;
    /**
     * Its element is passed as the menu item id to select.
     */
    public final Ref.IntRef firstFragmentGraphId;
    public final MutableLiveData<NavController> selectedNavController;

    public BackStackListener(Ref.BooleanRef isOnFirstFragment, FragmentManager fragmentManager,
            String firstFragmentTag, BottomNavigationView bottomNav,
            Ref.IntRef firstFragmentGraphId, MutableLiveData<NavController> selectedNavController) {
        this.isOnFirstFragment = isOnFirstFragment;
        this.fragmentManager = fragmentManager;
        this.firstFragmentTag = firstFragmentTag;
        this.bottomNav = bottomNav;
        this.firstFragmentGraphId = firstFragmentGraphId;
        this.selectedNavController = selectedNavController;
    }

    @Override
    public final void onBackStackChanged() {
        Ref.BooleanRef isOnFirstFragment = this.isOnFirstFragment;
        FragmentManager fragmentManager = this.fragmentManager;
        String firstFragmentTag = this.firstFragmentTag;
        NavigationBarView navigationBarView = this.bottomNav;
        Ref.IntRef firstFragmentGraphId = this.firstFragmentGraphId;
        MutableLiveData<NavController> selectedNavController = this.selectedNavController;
        boolean found = false;
        if (!isOnFirstFragment.element) {
            // An empty back stack matches nothing, so the first tab gets reselected.
            int count = fragmentManager.getBackStackEntryCount();
            int index;
            // Reselect the first tab once its fragment is no longer on the back stack
            for (index = 0; index < count; index++) {
                // areEqual treats two nulls as equal, so an unnamed entry matches only a null tag.
                // Example: entries "a", "home" with tag "home" stop at index 1, and no tab is
                // reselected.
                if (Intrinsics.areEqual(fragmentManager.getBackStackEntryAt(index).getName(), firstFragmentTag)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                navigationBarView.setSelectedItemId(firstFragmentGraphId.element);
            }
        }
        // No value ever set means no controller.
        NavController controller = selectedNavController.getValue();
        // Acts only when a controller exists and has no current destination (its graph is started
        // again); otherwise nothing happens.
        if (controller != null && controller.getCurrentDestination() == null) {
            // Navigates to the graph's own id with no arguments and no options.
            controller.navigate(controller.getGraph().getId(), null, null);
        }
    }

}
