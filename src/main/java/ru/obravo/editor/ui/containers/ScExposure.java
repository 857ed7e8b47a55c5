/*
 * Exposure panel with four toggle controls, each bound to the node found for one of the seekBar
 * ids. Items are added in slider order, so an item's index is the mod index of the root's mods,
 * and the selected mod starts enabled. onToggle turns on only the clicked control and stores its
 * index as the selected mod.
 */
package ru.obravo.editor.ui.containers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;

import lists.ItemList;

import ru.obravo.editor.data.ColorToolParams;
import ru.obravo.editor.data.ParentNode;

import app.ui.controls.ToggleControl;
import app.ui.controls.Toggleable;

import ru.obravo.R;

public class ScExposure extends BaseToolFragment {

    public ToggleControl sliderOne;
    public ToggleControl sliderTwo;
    public ToggleControl sliderThree;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sc_exposure, container, false);
    }


    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The -1 title id gives each control an icon and no caption.
        this.sliderOne = new ToggleControl<ColorToolParams>((ColorToolParams) findNode(R.id.seekBar), view, R.id.img1, -1
                , accentColor, greyColor, this);
        sliderTwo = new ToggleControl<ColorToolParams>((ColorToolParams) findNode(R.id.seekBar2), view, R.id.img2, -1
                , accentColor, greyColor, this);
        sliderThree = new ToggleControl<ColorToolParams>((ColorToolParams) findNode(R.id.seekBar3), view, R.id.img3, -1
                , accentColor, greyColor, this);
        ToggleControl sliderFour = new ToggleControl<ColorToolParams>((ColorToolParams) findNode(R.id.seekBar4), view, R.id.img4, -1
                , accentColor, greyColor, this);

        // Order here fixes the mapping from item index to mod index.
        Collections.addAll(items, sliderOne, sliderTwo, sliderThree, sliderFour);
        ((Toggleable) items.get(((ParentNode)root).getMods().getSelectedIndex())).setEnabled(true);
    }

    @Override
    public final void onToggle(Toggleable toggle) {
        ItemList<ColorToolParams> mods = ((ParentNode)this.root).getMods();
        int current_mod = items.indexOf(toggle);
        // Clicking the selected control does nothing, so one always stays on.
        if (current_mod == mods.getSelectedIndex()) return;
        // Loops over mods, not items, so the mod count sets how many controls are updated.
        for(int i=0; i<mods.size(); i++){
            Toggleable i_toggle = (Toggleable)items.get(i);
            if(i_toggle.getState() != (i==current_mod)) i_toggle.setEnabled(i==current_mod);
        }
        mods.setSelectedIndex(current_mod);
    }
}
