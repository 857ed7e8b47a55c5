/*
 * Single seek-bar panel: finds the node for R.id.seekBar, or else for PANEL_SLIDER_ID or 6968, and
 * binds a SeekBarControl with its value label. An "hsl" argument swaps the accept and decline
 * buttons to HSL listeners.
 */
package ru.obravo.editor.ui.containers;

import analytics.Analytics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import listeners.HslAcceptListener;
import listeners.HslDeclineListener;

import ru.obravo.editor.data.Node;

import app.macros.MacrosArtist;
import app.ui.controls.SeekBarControl;

import ru.obravo.R;

public class ScSeekbar extends BaseToolFragment {
    public static final int DEFAULT_FLAG = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sc_seekbar, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Node node = findNode(R.id.seekBar);
        // Logs an analytics event each time the view is created.
        Analytics.track("43rt");
        //Fall back to the alternative tool ids and bind them to the seek bar
        if (node == null) {
            node = findNode(MacrosArtist.PANEL_SLIDER_ID);
            if (node == null) {
                node = findNode(6968);
            }
            // A fallback node takes R.id.seekBar as its view id so the control binds to this
            // layout's bar.
            node.viewId = R.id.seekBar;
        }
        new SeekBarControl<>(node, view,
                R.id.tf_seekBar_value, node.viewId);
        Bundle b = this.getArguments();
        // Only a true "hsl" argument replaces the base class's button handlers.
        if (b != null && b.getBoolean("hsl")) {
            acceptButton.setOnClickListener(new HslAcceptListener(this));
            declineButton.setOnClickListener(new HslDeclineListener(this));
        }
    }
}
