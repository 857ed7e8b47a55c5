/*
 * Seek-bar panel with a second bar bound to the node found for R.id.seekBar2 after the first.
 */
package ru.obravo.editor.ui.containers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.controls.SeekBarControl;

import ru.obravo.R;

public class ScSeekbarx2 extends ScSeekbar {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sc_seekbarx2, container, false);
    }


    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses the short constructor, with no value label.
        new SeekBarControl<>(findNode(R.id.seekBar2), view);
    }
}
