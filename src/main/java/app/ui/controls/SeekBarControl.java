/*
 * Binds a SeekBar to a settings Node. Each progress change updates the optional value label with
 * the progress stretched and shifted by factors read from the node's args. User moves also write
 * the index plus either a raw value, a curve value or an RGB triple from a ColorCurve into the
 * node, and then notify ChangeNotifier.
 */
package app.ui.controls;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import curves.ColorCurve;
import curves.ValueCurve;
import ru.obravo.editor.data.Node;
import ru.obravo.data.Tool;
import notifier.ChangeNotifier;

public class SeekBarControl<D extends Node> extends ControlBase<D> implements SeekBar.OnSeekBarChangeListener
{
    public SeekBar seekBar;
    public TextView valueLabel;
    public float stretch = 1.0F;
    public int rangeShift = 0;

    @Override
    public final void onProgressChanged(final SeekBar sb, final int p, final boolean b) {
        StringBuilder stringbuilder = (new StringBuilder());
        // The label shows p * stretch + rangeShift, truncated toward zero. For example, stretch
        // 0.5, shift -50 and p 30 give -35.
        int i = (int) ((float) p * this.stretch + (float) this.rangeShift);
        String s = stringbuilder.append(i).append("").toString();
        if (this.valueLabel != null) {
            this.valueLabel.setText(s);
        }

        // Only changes made by the user write to the settings; changes set from code just refresh
        // the label.
        if (b) {
            D node = this.settings;
            node.index = p;
            final ValueCurve curve = this.curve;

            if (curve == null) {
                this.settings.value = (p);
            } else if (curve instanceof ColorCurve) {
                ColorCurve colorcurve = (ColorCurve) curve;
                // A ColorCurve maps the same progress through separate red, green and blue curves.
                node.rgb.set(colorcurve.red.valueAt((p)),
                        colorcurve.green.valueAt((p)),
                        colorcurve.blue.valueAt((p)));
            } else {
                this.settings.value = (curve.valueAt(p));
            }

            ChangeNotifier changeNotifier = ChangeNotifier.INSTANCE;
            changeNotifier.notifyChanged(this.settings);
        }
    }

    @Override
    public final void onStartTrackingTouch(final SeekBar seekBar)
    {
    }

    @Override
    public final void onStopTrackingTouch(final SeekBar seekBar)
    {
    }

    public SeekBarControl(final D settings, final View rootView, int labelId, final int seekBarId)
    {
        super(settings);
        this.seekBar = rootView.findViewById(seekBarId);
        this.valueLabel = (TextView) rootView.findViewById(labelId);
        this.stretch = settings.args.getFloat(Tool.Args.STRETCH.mask, 1.0F);
        this.rangeShift = settings.args.getInt(Tool.Args.RANGE_SHIFT.mask, 0);
        // The listener is attached before setProgress so the label reflects the stored index; any
        // callback from code arrives with fromUser false.
        this.seekBar.setOnSeekBarChangeListener(this);
        this.seekBar.setProgress(this.settings.index);
    }

    public SeekBarControl(Node node, View view)
    {
        // Passes -1 as the label id, and findViewById returns null for NO_ID, so this form has no
        // value label.
        this((D) node, view, -1, node.viewId);
    }
}
