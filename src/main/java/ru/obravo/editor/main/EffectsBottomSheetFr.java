/*
 * A resource bottom sheet with four tabs, each reached from a navigation item. Each tab creates
 * the base class's fragment for the next position up.
 */
package ru.obravo.editor.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import ru.obravo.photoeditor.R;

public class EffectsBottomSheetFr extends ResourceBottomSheetFr {

    /**
     * Sets how many pager pages getItemCount reports.
     */
    private final int COUNT_OF_TOOLS = 4;

    public EffectsBottomSheetFr() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_editor_bottomsheet_effects, container, false);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Any unmatched item, like "recent", keeps page 0. For example, "fav" maps to page 2.
        int id = 0;

        {
            if (item.getItemId() == R.id.recent) {
            } else if (item.getItemId() == R.id.search) {
                id = 1;
            } else if (item.getItemId() == R.id.fav) {
                id = 2;
            } else if (item.getItemId() == R.id.own) {
                id = 3;
            }
        }

        // false switches pages without a scroll animation.
        pager.setCurrentItem(id, false);

        return true;
    }

    /**
     * Page 0 maps to base position 1, so the tab at base position 0 never appears here.
     */
    @Override
    protected Fragment createFragment(int position) {
        // Вкладки сдвинуты на одну позицию относительно базового класса
        return super.createFragment(position + 1);
    }

    @Override
    protected int getItemCount() {
        return COUNT_OF_TOOLS;
    }


}
