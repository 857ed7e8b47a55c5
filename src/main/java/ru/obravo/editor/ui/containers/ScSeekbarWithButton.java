/*
 * Seek-bar panel with an extra color toggle on img1, bound to the node found for that id.
 */
package ru.obravo.editor.ui.containers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.obravo.editor.data.ColorToolParams;

import app.ui.controls.ColorToggle;

import ru.obravo.R;

public class ScSeekbarWithButton extends ScSeekbar {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sc_seekbar_with_btn, container, false);
    }


    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base seek bar is bound; the control is not stored.
        new ColorToggle<ColorToolParams>((ColorToolParams) findNode(R.id.img1),
                view, R.id.img1, -1, accentColor, greyColor, this);
    }

}
