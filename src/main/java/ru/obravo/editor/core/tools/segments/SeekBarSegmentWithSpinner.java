/*
 * SeekBarSegment for an SLBoxGroup that adds a spinner filled from a string-array resource. The
 * seek bar is bound to the group box through the parent class, while the spinner drives the
 * group's first child: its position is stored as that child's defUiValue, applied with set and
 * published. applyToViews sets the spinner back from that child's defUiValue.
 */
package ru.obravo.editor.core.tools.segments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import ru.obravo.editor.EditorActivityBase;
import ru.obravo.editor.data.SLBox;
import ru.obravo.editor.data.SLBoxGroup;
import ru.obravo.photoeditor.R;

public class SeekBarSegmentWithSpinner extends SeekBarSegment<SLBoxGroup> implements AdapterView.OnItemSelectedListener {

    private Spinner spinner;

    public static SeekBarSegmentWithSpinner newInstance(int layoutID) {
        SeekBarSegmentWithSpinner seekBarSegment = new SeekBarSegmentWithSpinner();
        Bundle bundle = new Bundle();
        bundle.putInt(ru.obravo.data.Tool.Args.LAYOUT_ID.mask, layoutID);
        seekBarSegment.setArguments(bundle);
        return seekBarSegment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        spinner = view.findViewById(R.id.sg_spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(container.getContext(), R.array.texture_multipliers, R.layout.spinner_dark);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(this);

        return view;
    }

    @Override
    protected void applyToViews(SLBoxGroup slBoxGroup) {
        super.applyToViews(slBoxGroup);
        // The spinner position is stored in the first child's defUiValue, so the group must have
        // at least one child.
        spinner.setSelection(slBoxGroup.childs.get(0).defUiValue);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (box == null) return;
        // For an ArrayAdapter the item id is the position, so this is the selected index.
        int selection = (int) parent.getSelectedItemId();
        SLBox b = box.childs.get(0);
        b.defUiValue = selection;
        b.set(selection, 0f);
        // The child box, not the group, is published, since the spinner changes only the child.
        EditorActivityBase.actions.onNext(b);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
