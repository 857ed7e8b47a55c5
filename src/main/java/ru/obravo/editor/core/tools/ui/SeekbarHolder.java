/*
 * Connects a SeekBar inside the holder's container to an SLBox. attach restores the stored
 * progress and shows the view. Each user drag writes the new progress and its converted value into
 * the box, then publishes the box.
 */
package ru.obravo.editor.core.tools.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import ru.obravo.core.GlTalkyActivity;
import ru.obravo.data.Tool;
import ru.obravo.editor.data.SLBox;
import ru.obravo.photoeditor.R;

/**
 * Holder for seekbars. The displayed value is derived from the seekbar's progress,
 * configured by {@link Tool.Args#STRETCH} and {@link Tool.Args#RANGE_SHIFT}:
 * <i> stretch * progress + shift</i>
 */
public class SeekbarHolder extends HolderBase<SLBox> implements SeekBar.OnSeekBarChangeListener {

    protected SeekBar seekBar;
    private float stretch = 1f;
    private int shift = 0;

    public SeekbarHolder(SLBox data) {
        super(data);
        // Defaults of 1 and 0 leave progress unchanged when the args carry no STRETCH or
        // RANGE_SHIFT entry.
        stretch = data.args.getFloat(Tool.Args.STRETCH.mask, 1f);
        shift = data.args.getInt(Tool.Args.RANGE_SHIFT.mask, 0);
    }

    @Override
    public void onCreate(View root, Bundle savedInstance) {
        super.onCreate(root, savedInstance);
        seekBar = (SeekBar) root.findViewById(R.id.seekBar);
    }

    @Override
    public void attach() {
        // The listener is set before setProgress, but a change made from code arrives with
        // fromUser false, so restoring the value publishes nothing.
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setProgress(data.defUiValue);
        super.attach();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        String value = (int) (progress * stretch + shift) + "";
        // Only changes made by the user touch the box; defUiValue keeps the raw progress that
        // attach restores later.
        if (fromUser) {
            data.defUiValue = progress;
            // Without a converter, the raw progress becomes the converted value.
            data.convertedValue = converter != null ? converter.compileValue(progress) : progress;
            GlTalkyActivity.actions.onNext(data);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public Bundle onSaveState() {
        return null;
    }
}
