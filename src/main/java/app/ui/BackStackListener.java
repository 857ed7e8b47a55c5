package app.ui;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.z_2;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.p_2;
import androidx.navigation.NavController;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * On each back stack change, reselects the first bottom-nav tab when its fragment has left the
 * stack, then checks the selected controller.
 */
public final class BackStackListener implements FragmentManager.OnBackStackChangedListener {

    public final Ref.BooleanRef isOnFirstFragment;
    public final FragmentManager fragmentManager;
    public final String firstFragmentTag;
    public final BottomNavigationView bottomNav;
    public final Ref.IntRef firstFragmentGraphId;
    public final p_2 selectedNavController;

    public BackStackListener(Ref.BooleanRef isOnFirstFragment, z_2 fragmentManager,
            String firstFragmentTag, BottomNavigationView bottomNav,
            Ref.IntRef firstFragmentGraphId, p_2 selectedNavController) {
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
        LiveData selectedNavController = this.selectedNavController;
        boolean found = false;
        // Skipped entirely while the first fragment is current; found stays false then but is not
        // used.
        if (!isOnFirstFragment.element) {
            int count = 0;
            ArrayList<androidx.fragment.app.a_2> arrayList = fragmentManager.d;
            // A null back stack list counts as empty, so nothing matches and the first tab gets
            // reselected.
            if (arrayList != null) {
                count = arrayList.size();
            }
            int index;
            // Reselect the first tab once its fragment is no longer on the back stack
            for (index = 0; index < count; index++) {
                // Matches by entry name against the tag; the first match stops the search.
                if (Intrinsics.areEqual(((FragmentManager.j_2) fragmentManager.d.get(index)).getName(), firstFragmentTag)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                navigationBarView.setSelectedItemId(firstFragmentGraphId.element);
            }
        }
        Object data;
        NavController controller;
        Object value = selectedNavController.e;
        // The LiveData sentinel means no value was ever set, so it is treated as no controller.
        if (value == LiveData.k) {
            data = null;
        } else {
            data = value;
        }
        controller = (NavController) data;
        // Acts only when a controller exists and its c() returns null; otherwise nothing happens.
        if (controller != null && controller.c() == null) {
            controller.g(controller.e().d, null, null);
        }
    }

}
