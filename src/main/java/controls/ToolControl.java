package controls;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import app.ui.controls.ControlBase;
import notifier.ChangeNotifier;
import ru.obravo.R;
import ru.obravo.data.Tool;
import ru.obravo.editor.data.Node;

/**
 * One slider (R.id.seekBar, its value on R.id.tf_seekBar_value) that drives whichever node is set
 * as box: the face panel moves it from one face point to another. The shown number is
 * progress × stretch + rangeShift.
 */
public class ToolControl extends ControlBase<Node> implements SeekBar.OnSeekBarChangeListener {
    public final SeekBar slider;
    public final TextView valueLabel;
    public Node box;
    public float stretch = 1.0F;
    public int rangeShift = 0;

    public ToolControl(Node node, View rootView) {
        super(node);
        this.box = node;
        this.slider = rootView.findViewById(R.id.seekBar);
        this.valueLabel = rootView.findViewById(R.id.tf_seekBar_value);
        if (node != null) {
            this.stretch = node.args.getFloat(Tool.Args.STRETCH.mask, 1.0F);
            this.rangeShift = node.args.getInt(Tool.Args.RANGE_SHIFT.mask, 0);
        }
        this.slider.setOnSeekBarChangeListener(this);
        if (node != null) this.slider.setProgress(node.index);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (valueLabel != null) valueLabel.setText(String.valueOf((int) (progress * stretch + rangeShift)));
        // Only user changes write to the node; setProgress on a box change just shows its value.
        if (!fromUser || box == null) return;
        box.index = progress;
        box.value = box.curve == null ? progress : box.curve.valueAt(progress);
        ChangeNotifier.INSTANCE.notifyChanged(box);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
