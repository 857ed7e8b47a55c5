/*
 * A seek-bar panel with an extra image button, built on SeekBarSegment over an SLBoxGroup. When a
 * box is applied, the button takes its image from the group's first child and its background from
 * the child named by the COLOR_BTN argument. A click either publishes that first child on the
 * shared actions stream or toggles between SWAP and SWAP_OUT. While resumed, it also listens on
 * the same stream for COLOR_RGB actions and repaints the button, and it drops that subscription on
 * pause.
 */
package ru.obravo.editor.core.tools.segments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import io.reactivex.disposables.CompositeDisposable;

import ru.obravo.editor.EditorActivityBase;
import ru.obravo.editor.data.Actions;
import ru.obravo.editor.data.Button;
import ru.obravo.editor.data.SLBoxGroup;
import ru.obravo.photoeditor.R;

public class SeekBarsSegmentWithButton extends SeekBarSegment<SLBoxGroup> {

    /**
     * Toggle state for the swap button: true means the next click sends SWAP_OUT. applyToViews
     * resets it to whether the group's current child id is 0.
     */
    public boolean clicked = false;

    /**
     * Stores the layout resource id under LAYOUT_ID in the arguments, which
     * SegmentUIBase.onCreateView reads to inflate the view.
     */
    public static SeekBarsSegmentWithButton newInstance(int layout_id) {

        SeekBarsSegmentWithButton fragment = new SeekBarsSegmentWithButton();

        Bundle args = new Bundle();

        args.putInt(ru.obravo.data.Tool.Args.LAYOUT_ID.mask, layout_id);

        fragment.setArguments(args);

        return fragment;
    }

    private ImageView button;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Looked up only after the superclass has inflated the layout, and applyToViews depends on
        // it being set.
        button = view.findViewById(R.id.img1);
        return view;
    }

    @Override
    protected void applyToViews(SLBoxGroup box) {
        super.applyToViews(box);
        button.setImageResource(((Button) box.childs.get(0)).getDrawable());
        // A value of -1 means no COLOR_BTN argument. The fallback 0x00ffffff, ORed with 0xff000000
        // below, gives opaque white 0xffffffff.
        int color_btn_index = box.args.getInt(Tool.Args.COLOR_BTN.mask, -1);
        int neededColor = color_btn_index == -1 ? 0x00ffffff : box.childs.get(color_btn_index).specialIntValue;
        // Forcing the alpha byte to 0xff keeps a child color stored without alpha from drawing
        // transparent.
        button.setBackgroundColor(neededColor | 0xff000000);
        clicked = box.childs.getCurrentID() == 0;

        // A first child of type MODE or SP is forwarded unchanged. Any other type turns the button
        // into a toggle that sends SWAP or SWAP_OUT with 0 and flips clicked after each send.
        if (box.childs.get(0).a == Actions.Type.MODE || box.childs.get(0).a == Actions.Type.SP)
            button.setOnClickListener(l -> EditorActivityBase.actions.onNext(box.childs.get(0)));
        else button.setOnClickListener(l -> {
            EditorActivityBase.actions.onNext(new Actions(clicked ? Actions.Type.SWAP_OUT : Actions.Type.SWAP, 0));
            clicked = !clicked;
        });

    }

    /**
     * Holds the subscription made in onResume. clear() in onPause disposes it but keeps the
     * container usable for the next resume.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onResume() {
        super.onResume();
        disposables.addAll(
                EditorActivityBase.actions.filter(action -> action.a == Actions.Type.COLOR_RGB)
                        .subscribe(e -> onColorChanged(e.specialIntValue))
        );
    }

    @Override
    public void onPause() {
        disposables.clear();
        super.onPause();
    }

    /**
     * Colors arriving before setup has supplied a box are ignored.
     */
    protected void onColorChanged(int c) {
        if (box == null) return;
        button.setBackgroundColor(c | 0xff000000);
    }

}
