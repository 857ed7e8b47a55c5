/*
 * Forwards a tap on the colour picker's swatch to the ToggleListener, with the picker as the
 * emitter.
 */
package app.ui.controls;

import android.view.View;

public final class PickerClickListener implements View.OnClickListener
{
    public final ColorPicker picker;
    public final ColorToggle.ToggleListener listener;

    @Override
    public final void onClick(final View v)
    {
        final ColorPicker picker = this.picker;
        ColorToggle.ToggleListener listener = this.listener;
        listener.onToggle(picker);
    }

    public PickerClickListener(ColorPicker picker, ColorToggle.ToggleListener toggleListener)
    {
        this.picker = picker;
        this.listener = toggleListener;
    }
}
