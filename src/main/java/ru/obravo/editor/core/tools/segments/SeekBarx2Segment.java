/*
 * Adds a second seek bar to SeekBarSegment that edits the group's current child. When the user
 * drags it, the progress is stored as the child's defUiValue and turned into the child's vec3
 * through the Vec3Converter, if one is set. The child is then published on the actions stream.
 * applyToViews loads both the progress and the converter from the current child, so the converter
 * follows whichever child was current at the last apply.
 */
package ru.obravo.editor.core.tools.segments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import ru.obravo.editor.EditorActivityBase;
import ru.obravo.editor.core.data.converters.Vec3Converter;
import ru.obravo.editor.data.SLBoxGroup;
import ru.obravo.photoeditor.R;

public class SeekBarx2Segment extends SeekBarSegment<SLBoxGroup> {
    public static SeekBarx2Segment newInstance(int layout_id) {

        SeekBarx2Segment fragment = new SeekBarx2Segment();

        Bundle args = new Bundle();

        args.putInt(ru.obravo.data.Tool.Args.LAYOUT_ID.mask, layout_id);

        fragment.setArguments(args);

        return fragment;
    }


    /**
     * Replaced on every applyToViews by casting the current child's _converter. A null converter
     * stays null and skips the vec3 update.
     */
    protected Vec3Converter vec3Converter;
    protected SeekBar seekBar2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        seekBar2 = view.findViewById(R.id.seekBar2);
        seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Touches before a box has been set up are dropped.
                if (box == null) return;
                // setProgress in applyToViews also fires this listener, but with fromUser false,
                // so loading a value does not echo an action back.
                if (fromUser) {
                    box.childs.c().defUiValue = progress;
                    if (vec3Converter != null)
                        vec3Converter.compileValueInto(progress, box.childs.c().vec3 );
                    EditorActivityBase.actions.onNext(box.childs.c());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });
        return view;
    }

    @Override
    protected void applyToViews(SLBoxGroup box) {
        super.applyToViews(box);
        seekBar2.setProgress(box.childs.c().defUiValue);
        // Set after setProgress. Since that programmatic change is not from the user, no
        // conversion runs with the previous converter.
        vec3Converter = (Vec3Converter) box.childs.c()._converter;
    }

}
