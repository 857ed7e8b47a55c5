/*
 * A button-panel entry that pairs an icon and an optional label with the inherited list. Clicks on
 * the icon are only passed to the toggle listener. setEnabled is the one place where the checked
 * state, the list's visibility and the tint change together. The list starts hidden with checked
 * false.
 */
package controls;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.controls.ColorToggle;
import app.ui.controls.Toggleable;
import ru.obravo.editor.data.ParticleListNode;

/**
 * A button of a button panel that shows its list (a colour palette) while it is on.
 */
public class ListToggleControl extends RecyclerControl<ParticleListNode> implements Toggleable, View.OnClickListener {
    public final ImageView icon;
    public final TextView label;
    public final ColorToggle.ToggleListener listener;
    public boolean checked = false;

    public ListToggleControl(ParticleListNode node, View view, int iconId, int labelId,
                             int activeColor, int inactiveColor, ColorToggle.ToggleListener listener) {
        super(node, view, activeColor, inactiveColor);
        this.listener = listener;
        this.icon = view.findViewById(iconId);
        this.label = view.findViewById(labelId);
        // The label view may be absent from the layout, but the icon may not, as it is used
        // without a null check.
        if (label != null) label.setText(node.labelRes);
        icon.setImageResource(node.iconRes);
        icon.setOnClickListener(this);
        rv.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // A click changes no state here; checked, the list and the tint change only when
        // setEnabled is called.
        listener.onToggle(this);
    }

    @Override
    public boolean getState() {
        return checked;
    }

    @Override
    public void setEnabled(boolean enabled) {
        checked = enabled;
        // GONE rather than INVISIBLE, so a hidden list takes no layout space.
        rv.setVisibility(enabled ? View.VISIBLE : View.GONE);
        if (label != null) label.setTextColor(enabled ? selectedColor : notSelectedColor);
        if (enabled) icon.setColorFilter(selectedColor);
        else icon.clearColorFilter();
    }
}
