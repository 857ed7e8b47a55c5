package app.ui;

import android.util.SparseArray;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Keeps the SparseArray and FragmentManager given at construction; both references are final.
 * Reselecting the current item pops the back stack of its navigation graph to the graph's start.
 */
public final class NavItemSelectedListener implements BottomNavigationView.OnNavigationItemReselectedListener {

    public final SparseArray sparseArray;
    public final FragmentManager fragmentManager;

    public NavItemSelectedListener(SparseArray sparseArray, FragmentManager fragmentManager) {
        this.sparseArray = sparseArray;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onNavigationItemReselected(MenuItem item) {
        NavHostFragment fragment = (NavHostFragment) fragmentManager.findFragmentByTag((String) sparseArray.get(item.getItemId()));
        NavController navController = fragment.getNavController();
        navController.popBackStack(navController.getGraph().getStartDestination(), false);
    }

}
