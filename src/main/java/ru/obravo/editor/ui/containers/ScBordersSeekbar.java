/*
 * Supplies a seekbar panel for editing borders. It inflates the edit_border_seekbar layout, and
 * after the inherited view setup it finds four side icons and a reset button and attaches click
 * listeners to them. The reset button puts the inherited seekBar back to DEFAULT_PROGRESS.
 */
package ru.obravo.editor.ui.containers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ru.obravo.editor.R;

public class ScBordersSeekbar extends ScSeekbar {
    /**
     * Value the reset button writes into seekBar.
     */
    public static final int DEFAULT_PROGRESS = 0;

    public ImageView topBorderIcon;
    public ImageView rightBorderIcon;
    public ImageView bottomBorderIcon;
    public ImageView leftBorderIcon;
    public ImageView resetBorderIcon;
    public Boolean borderChanged = false;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // With attachToRoot false, the inflated layout root is returned and is not added to
        // container here.
        return inflater.inflate(R.layout.edit_border_seekbar, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs the inherited view setup before this subclass adds its own lookups and listeners.
        super.onViewCreated(view, savedInstanceState);

        // Each id must exist in the inflated layout; otherwise findViewById returns null and the
        // setOnClickListener call below throws NullPointerException.
        topBorderIcon       = (ImageView) view.findViewById(R.id.top_border_icon);
        rightBorderIcon     = (ImageView) view.findViewById(R.id.right_border_icon);
        bottomBorderIcon    = (ImageView) view.findViewById(R.id.bottom_border_icon);
        leftBorderIcon      = (ImageView) view.findViewById(R.id.left_border_icon);
        resetBorderIcon     = (ImageView) view.findViewById(R.id.reset_border_button);

        topBorderIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        rightBorderIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        bottomBorderIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        leftBorderIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        resetBorderIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // seekBar comes from ScSeekbar. If progress is already 0, Android's SeekBar sees
                // no change and sends no progress callback.
                seekBar.setProgress(DEFAULT_PROGRESS);
            }
        });
    }
}
