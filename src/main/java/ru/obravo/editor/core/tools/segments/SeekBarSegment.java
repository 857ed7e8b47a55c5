/*
 * Binds a SeekBar to an SLBox. applyToViews reads a display stretch and shift from the box's args,
 * hides the value label if the args ask for it, and sets the bar from defUiValue. Each progress
 * change updates the label as stretch * progress + shift. Only changes made by the user write the
 * raw and converted values into the box and publish it to EditorActivityBase.actions. The label
 * text is kept across instance-state saves under a fixed key.
 */
package ru.obravo.editor.core.tools.segments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import ru.obravo.editor.EditorActivityBase;
import ru.obravo.editor.data.SLBox;
import ru.obravo.photoeditor.R;

public class SeekBarSegment<T extends SLBox> extends SegmentUIBase<T> implements SeekBar.OnSeekBarChangeListener {

    /**
     * Multiplier and offset used only for the displayed number; the raw progress is what is stored
     * in the box.
     */
    private float stretch = 1f;
    private int shift = 0;
    private TextView textView;
    protected SeekBar seekBar;

    public static SeekBarSegment newInstance(int layoutID) {
        SeekBarSegment seekBarSegment = new SeekBarSegment();
        Bundle bundle = new Bundle();
        bundle.putInt(ru.obravo.data.Tool.Args.LAYOUT_ID.mask, layoutID);
        seekBarSegment.setArguments(bundle);
        return seekBarSegment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        seekBar = view.findViewById(R.id.seekBar);
        textView = view.findViewById(R.id.tf_seekBar_value);

        seekBar.setOnSeekBarChangeListener(this);

        // The label text is brought back from saved state because it is otherwise set only when
        // the progress changes.
        if (savedInstanceState != null && textView != null)
            textView.setText(savedInstanceState.getString("afweiy2893h", ""));

        return view;
    }

    @Override
    protected void applyToViews(T tsbox) {
        super.applyToViews(tsbox);

        stretch = tsbox.args.getFloat(ru.obravo.data.Tool.Args.STRETCH.mask, 1f);
        shift = tsbox.args.getInt(ru.obravo.data.Tool.Args.RANGE_SHIFT.mask, 0);
        if (textView != null)
            textView.setVisibility(tsbox.args.getBoolean(ru.obravo.data.Tool.Args.NO_TITLE_SEEKBAR.mask, false) ? View.INVISIBLE : View.VISIBLE);
        // Setting the progress here runs onProgressChanged with fromUser false, so the label
        // refreshes but nothing is published.
        seekBar.setProgress(tsbox.defUiValue);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (textView != null) outState.putString("afweiy2893h", textView.getText().toString());
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (box == null) return;

        // Example: with stretch 0.5 and shift -50, progress 40 shows -30; the cast truncates
        // toward zero.
        String stringToShow = "" + (int) (stretch * progress + shift);
        if (textView != null)
            textView.setText(stringToShow);

        if (fromUser){
            box.defUiValue = progress;
            // Without a converter, the converted value is the raw progress.
            box.convertedValue = (converter != null) ? converter.compileValue(progress) : progress;
            EditorActivityBase.actions.onNext(box);
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
