/*
 * Binds a Spinner, filled from a string-array resource, to a settings Node. Selecting an entry
 * stores its position as both index and selection, resets value to 0 and publishes the node.
 */
package app.ui.controls;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import ru.obravo.R;
import ru.obravo.editor.data.Node;
import notifier.ChangeNotifier;

public final class SpinnerControl extends ControlBase<Node> implements AdapterView.OnItemSelectedListener
{
    public Spinner spinner;

    @Override
    public final void onItemSelected(final AdapterView<?> parent, final View v, final int i, final long l)
    {
        if (super.settings == null) {
            return;
        }

        // ArrayAdapter uses the position as the item id, so this equals the selected position.
        int pos = (int) parent.getSelectedItemId();
        super.settings.index = pos;
        super.settings.selection = pos;
        // value is cleared on every selection; the chosen entry is carried only by index and
        // selection.
        super.settings.value = 0.0F;
        ChangeNotifier.INSTANCE.notifyChanged(super.settings);
    }

    @Override
    public final void onNothingSelected(final AdapterView<?> parent)
    {
    }

    public SpinnerControl(Node texRes, View rootView)
    {
        super(texRes);
        this.spinner = rootView.findViewById(texRes.viewId);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                rootView.getContext(),
                R.array.texture_multipliers,
                R.layout.spinner_dark
        );
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.spinner.setAdapter(adapter);
        // The stored index is selected before the listener is attached.
        this.spinner.setSelection(texRes.index);
        this.spinner.setOnItemSelectedListener(this);
    }
}
