/*
 * SeekBar control that can be switched on and off. Its icon click asks the ToggleListener to
 * react, and setEnabled shows or removes the SeekBar and recolours the label and icon. Unlike
 * ColorToggle, the click does not notify ChangeNotifier, and when off the icon's filter is cleared
 * instead of tinted.
 */
package app.ui.controls;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ru.obravo.editor.data.ColorToolParams;

public final class ToggleControl<D extends ColorToolParams> extends SeekBarControl<D> implements View.OnClickListener, Toggleable
{
    public final int activeColor;
    public final int inactiveColor;
    public boolean checked = false;
    public ColorToggle.ToggleListener listener;
    public ImageView icon;
    public TextView label;

    @Override
    public final boolean getState()
    {
        return this.checked;
    }

    @Override
    public final void onClick(final View v)
    {
        this.listener.onToggle(this);
    }

    @Override
    public final void setEnabled(boolean enabled)
    {
        this.checked = enabled;
        // GONE removes the bar from layout entirely, rather than leaving empty space.
        super.seekBar.setVisibility(this.checked ? View.VISIBLE : View.GONE);

        if (this.label != null){
        this.label.setTextColor(this.checked ? this.activeColor : this.inactiveColor);}

        if (enabled){
            this.icon.setColorFilter(this.activeColor);}
        else {
            this.icon.clearColorFilter();}
    }

    public ToggleControl(D params, final View rootView, int iconId, int labelId, final int activeColor, final int inactiveColor, final ColorToggle.ToggleListener listener)
    {
        // Label id -1 leaves the inherited value label null; the label field here is a separate
        // one for the name text.
        super(params, rootView, -1, params.viewId);
        this.activeColor = activeColor;
        this.inactiveColor = inactiveColor;

        this.label = (TextView) rootView.findViewById(labelId);
        if (this.label != null) {
            this.label.setText(params.labelRes);
        }

        this.icon = (ImageView) rootView.findViewById(iconId);
        this.icon.setOnClickListener(this);
        this.icon.setImageResource(params.iconRes);
        this.listener = listener;
    }
}
