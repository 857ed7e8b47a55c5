package app.ui;

import android.util.SparseArray;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.z_2;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Keeps the SparseArray and FragmentManager given at construction; both references are final.
 */
public final class NavItemSelectedListener implements BottomNavigationView.a_2 {

    public final SparseArray sparseArray;
    public final FragmentManager fragmentManager;

    public NavItemSelectedListener(SparseArray sparseArray, z_2 fragmentManager) {
        this.sparseArray = sparseArray;
        this.fragmentManager = fragmentManager;
    }

}
