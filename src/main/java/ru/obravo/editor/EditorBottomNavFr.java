/*
 * Fragment showing the editor's bottom navigation bar. Each item selection goes to the host
 * EditorActivityUI's onBottomNav, together with whether the item was already the selected one.
 */
package ru.obravo.editor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import ru.obravo.photoeditor.R;

public class EditorBottomNavFr extends Fragment {
    private BottomNavigationView bottomNav;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_editor_bottom_nav_ui, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bottomNav = view.findViewById(R.id.bottomNav);
        // The listener runs before the bar updates its selection, so comparing with
        // getSelectedItemId detects a reselect; the host must be an EditorActivityUI for the cast.
        bottomNav.setOnNavigationItemSelectedListener(item -> ((EditorActivityUI)getActivity())
                .onBottomNav(item, item.getItemId() == bottomNav.getSelectedItemId()));
    }
}
