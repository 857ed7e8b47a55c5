/*
 * Binds a SeekBar, found by data.rid, to an SLBox. The optional label shows progress scaled by
 * STRETCH and offset by RANGE_SHIFT, both read from data.args. A user change stores the raw
 * progress in defUiValue, converts it through the converter and publishes data on
 * GlTalkyActivity.actions. Programmatic changes only refresh the label.
 */
package ru.obravo.editor.ui.tools;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import ru.obravo.core.GlTalkyActivity;
import ru.obravo.data.Tool;
import ru.obravo.editor.core.data.converters.Vec3Converter;
import ru.obravo.editor.data.SLBox;

public class SeekBarTool<D extends SLBox> extends ToolBaseUi<D> implements SeekBar.OnSeekBarChangeListener {

    private TextView title;
    protected SeekBar seekBar;
    private float stretch = 1F;
    private int shift = 0;

    public SeekBarTool(D data, View view, int titleId) {

        super(data, view);

        seekBar = view.findViewById(data.rid);
        title = view.findViewById(titleId);
        stretch = data.args.getFloat(Tool.Args.STRETCH.mask, 1F);
        shift = data.args.getInt(Tool.Args.RANGE_SHIFT.mask, 0);

        // The listener is attached before setProgress so the label can follow the initial value.
        // SeekBar notifies only when the progress actually changes, and with fromUser false
        // nothing is published.
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setProgress(data.defUiValue);

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Example: progress 50, stretch 2, shift -100 gives "0". The int cast truncates fractions
        // toward zero.
        String title_text = "" + (int) (progress * stretch + shift);

        if(title != null) {
            title.setText(title_text);
        }

        if(!fromUser) return;

        this.data.defUiValue = progress;
        // No converter stores the raw progress. A Vec3Converter writes into data.vec3 and leaves
        // convertedValue untouched. Any other converter sets convertedValue.
        if(converter == null){
            this.data.convertedValue = progress;
        } else if (converter instanceof Vec3Converter) {
            ((Vec3Converter) converter).compileValueInto(progress, data.vec3);
        } else {
            this.data.convertedValue = converter.compileValue(progress);
        }

        GlTalkyActivity.actions.onNext(this.data);

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

}
