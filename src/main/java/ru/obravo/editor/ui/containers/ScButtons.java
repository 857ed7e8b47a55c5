/*
 * Tool panel with up to seven toggle buttons, one per mod of its ParentNode root. The root is
 * chosen from the "mod" argument before the view exists, each mod gets a control type from its
 * controlType, and the currently selected mod starts enabled. onToggle keeps one plain toggle open
 * at a time, syncs the root's selected index, and shows toolContainer only while some non-color
 * toggle is on.
 */
package ru.obravo.editor.ui.containers;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import lists.ItemList;

import ru.obravo.editor.data.ColorToolParams;
import ru.obravo.editor.data.ParticleListNode;
import ru.obravo.editor.data.ParentNode;

import app.ui.controls.ColorToggle;
import app.ui.controls.ControlBase;
import controls.ListToggleControl;
import app.ui.controls.ToggleControl;
import app.ui.controls.Toggleable;

import ru.obravo.R;

public class ScButtons extends BaseToolFragment {

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        Bundle args;
        if ((args = getArguments()) != null) {
            // A missing or -1 "mod" argument keeps the root set by the base class.
            int mod = args.getInt("mod", -1);
            if (mod != -1) {
                this.root = findNode(mod);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sc_brush, container, false);
    }


    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ParentNode rootNode = (ParentNode)root;

        // Mods map in order onto fixed ids img1/title1 to img7/title7; mods past the seventh get
        // no button.
        if(rootNode.getMods().size()>0) items.add(createButtonFor(rootNode.getMods().get(0), view, R.id.img1, R.id.title1));
        if(rootNode.getMods().size()>1) items.add(createButtonFor(rootNode.getMods().get(1), view, R.id.img2, R.id.title2));
        if(rootNode.getMods().size()>2) items.add(createButtonFor(rootNode.getMods().get(2), view, R.id.img3, R.id.title3));
        if(rootNode.getMods().size()>3) items.add(createButtonFor(rootNode.getMods().get(3), view, R.id.img4, R.id.title4));
        if(rootNode.getMods().size()>4) items.add(createButtonFor(rootNode.getMods().get(4), view, R.id.img5, R.id.title5));
        if(rootNode.getMods().size()>5) items.add(createButtonFor(rootNode.getMods().get(5), view, R.id.img6, R.id.title6));
        if(rootNode.getMods().size()>6) items.add(createButtonFor(rootNode.getMods().get(6), view, R.id.img7, R.id.title7));

        //Current tool
        ((Toggleable) items.get(rootNode.getMods().getSelectedIndex())).setEnabled(true);

        ViewGroup buttons_holder = view.findViewById(R.id.btnContainer);
        // Makes the first n children of btnContainer visible for n mods, matching the buttons
        // created above.
        for(int i = 0; i < rootNode.getMods().size(); i++) {
            buttons_holder.getChildAt(i).setVisibility(View.VISIBLE);
        }
    }

    public final ControlBase createButtonFor(ColorToolParams param, View viev, int imageNeme, int txtNeme){
        // Type 1 is a plain toggle, 3 a list toggle (the param must then be a ParticleListNode),
        // and any other value a color toggle.
        switch (param.controlType){
            case 1:
                return new ToggleControl<ColorToolParams>(param, viev, imageNeme,txtNeme, accentColor, greyColor, this);
            case 3:
                return new ListToggleControl((ParticleListNode)param, viev, imageNeme,txtNeme, accentColor, greyColor, this);
            default:
                return new ColorToggle<ColorToolParams>(param, viev, imageNeme, txtNeme, accentColor, greyColor, this);
        }
    }

    @Override //ClickHandle
    public final void onToggle(Toggleable toggle) {
        ItemList<ColorToolParams> mods = ((ParentNode)this.root).getMods();
        // Index in items is taken as the mod index, since buttons were added in mod order.
        int current_mod = items.indexOf(toggle);
        if (!(toggle instanceof ColorToggle)) {
            // Clicking the already selected plain toggle flips it open or closed.
            if (current_mod == mods.getSelectedIndex()) { //Click on opened btn
                toggle.setEnabled(!toggle.getState());
            } else { //Click on closed btn
                // Turns on only the clicked plain toggle; color toggles keep their state.
                for (int i = 0; i < items.size(); i++) {
                    Toggleable i_toggle = (Toggleable) items.get(i);
                    if (!(i_toggle instanceof ColorToggle)) {
                        if (i_toggle.getState() != (i == current_mod)) {
                            i_toggle.setEnabled(i == current_mod);
                        }
                    }
                }
            }
        } else {
            // A color toggle click leaves only the clicked control on, plain toggles included.
            for (int i = 0; i < items.size(); i++) {
                Toggleable i_toggle = (Toggleable) items.get(i);
                if (i_toggle.getState() != (i == current_mod)) {
                    i_toggle.setEnabled(i == current_mod);
                }
            }
        }

        // The clicked index becomes selected in every branch, even when the click only closed it.
        mods.setSelectedIndex(current_mod);
        if(toolContainer != null){
            boolean closing = false;
            // Any plain toggle on shows the container; with all off it is GONE, as after closing
            // the selected one.
            for (ControlBase i_toggle : items){ //Get a state of each control
                if (!(i_toggle instanceof ColorToggle)) {
                    if (((Toggleable)i_toggle).getState()) {
                        closing = true;
                    }
                }
            }
            toolContainer.setVisibility(closing ? View.VISIBLE : View.GONE);
        }
    }
}
