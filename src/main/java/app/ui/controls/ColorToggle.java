/*
 * Icon-and-label toggle bound to ColorToolParams. It sets its icon and label from the settings and
 * recolours them through setEnabled. A click on the icon asks the ToggleListener to react and then
 * publishes the settings through ChangeNotifier.
 */
package app.ui.controls;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ru.obravo.editor.data.ColorToolParams;
import notifier.ChangeNotifier;

public final class ColorToggle<D extends ColorToolParams> extends ControlBase<D> implements Toggleable, View.OnClickListener
{
    public final int activeColor;
    public final int inactiveColor;
    public boolean checked = false;
    public ToggleListener listener;
    public ImageView icon;
    public TextView label;

    @Override
    public final boolean getState()
    {
        return this.checked;
    }

    /**
     * A click does not change checked itself; the state only changes when something calls
     * setEnabled.
     */
    @Override
    public final void onClick(final View v)
    {
        this.listener.onToggle(this);
        ChangeNotifier.INSTANCE.notifyChanged(this.settings);
    }

    /**
     * The label is optional: a missing view id leaves it null, so it is recoloured only if found.
     * The icon always gets a filter, active or inactive.
     */
    @Override
    public final void setEnabled(final boolean enabled)
    {
        this.checked = enabled;
        if (this.label != null) {
            this.label.setTextColor(this.checked ? this.activeColor : this.inactiveColor);
        }

        if (enabled){
            this.icon.setColorFilter(this.activeColor);}
        else{
            this.icon.setColorFilter(this.inactiveColor);}
    }

    public ColorToggle(D settings, final View rootView, int iconId, int labelRes,
                       final int activeColor, final int inactiveColor, final ToggleListener listener)
    {
        super(settings);
        this.icon = (ImageView) rootView.findViewById(iconId);
        this.label = (TextView) rootView.findViewById(labelRes);

        if (this.label != null){
            this.label.setText(settings.labelRes);}

        this.activeColor = activeColor;
        this.inactiveColor = inactiveColor;
        this.icon.setOnClickListener(this);
        this.icon.setImageResource(settings.iconRes);
        this.listener = listener;
    }

    /**
     * Callback that receives whichever Toggleable was clicked.
     */
    public interface ToggleListener
    {
        void onToggle(final Toggleable emitter);
    }
}
