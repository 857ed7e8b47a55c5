/*
 * A drop-down for the entries of R.array.texture_multipliers. Selecting an entry stores its index
 * in defUiValue, passes it to data.set with 0f, and publishes data on GlTalkyActivity.actions. The
 * constructor restores the saved index before the listener is attached.
 */
package ru.obravo.editor.ui.tools;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import ru.obravo.core.GlTalkyActivity;
import ru.obravo.editor.data.SLBox;
import ru.obravo.photoeditor.R;

public class SpinnerTool extends ToolBaseUi<SLBox> implements AdapterView.OnItemSelectedListener {

    private Spinner spinner;

    public SpinnerTool(SLBox data, View view) {

        super(data, view);

        spinner = view.findViewById(this.data.rid);

        ArrayAdapter<CharSequence> spinAdapter = ArrayAdapter.createFromResource(
                view.getContext(),
                R.array.texture_multipliers,
                R.layout.spinner_dark
        );
        spinAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(spinAdapter);
        // defUiValue is used as a position in the array, so it must lie within the array's bounds.
        spinner.setSelection(this.data.defUiValue);

        spinner.setOnItemSelectedListener(this);

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {

        if(this.data == null) return;

        // ArrayAdapter item ids equal positions, so this is the selected index.
        int curId = (int) adapterView.getSelectedItemId();

        this.data.defUiValue = curId;
        this.data.set(curId, 0f);

        GlTalkyActivity.actions.onNext(this.data);

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

}
