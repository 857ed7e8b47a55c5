/*
 * Seek-bar panel with a color picker for the node of R.id.img1, or of 7778 when none is found.
 * Toggling a control hides toolContainer while the toggle is on and shows it when off, then flips
 * the toggle.
 */
package ru.obravo.editor.ui.containers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.obravo.editor.data.ColorToolParams;

import app.ui.controls.ColorPicker;
import app.ui.controls.Toggleable;

import ru.obravo.R;

public class ScSticker extends ScSeekbar {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sc_sticker, container, false);
    }


    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ColorToolParams colorState = (ColorToolParams) findNode(R.id.img1);
        // Id 7778 serves as the fallback node when img1 has none.
        if (colorState == null) {
            colorState = (ColorToolParams) findNode(7778);
        }
        new ColorPicker(colorState
                , view, this);
    }

    @Override
    public final void onToggle(Toggleable toggle) {
        if (toggle.getState()) {
            // INVISIBLE keeps the container's space, so the layout does not shift.
            toolContainer.setVisibility(View.INVISIBLE);
        } else {
            toolContainer.setVisibility(View.VISIBLE);
        }
        // Flips after the visibility change, so the check uses the state from before the click.
        toggle.setEnabled(!toggle.getState());
    }
}
