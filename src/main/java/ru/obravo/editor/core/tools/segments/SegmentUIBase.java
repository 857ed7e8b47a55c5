/*
 * Base Fragment for the editor's panel segments, each bound to one SLBox. It inflates the layout
 * named by the LAYOUT_ID argument and wires optional accept and decline buttons to publish ACCEPT
 * and DECLINE on the shared actions stream. Box data reaches the views through applyToViews. setup
 * may run before or after the view exists: a box set early is applied in onViewStateRestored, and
 * one set while viewExists is true is applied at once.
 */
package ru.obravo.editor.core.tools.segments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ru.obravo.editor.EditorActivityBase;
import ru.obravo.editor.core.data.converters.IConverter;
import ru.obravo.editor.data.Actions;
import ru.obravo.editor.data.SLBox;
import ru.obravo.editor.ui.containers.SContainerBaseFr;
import ru.obravo.photoeditor.R;

public abstract class SegmentUIBase<T extends SLBox> extends Fragment {


    /**
     * Null until setup runs. Subclasses check it before acting on clicks or stream events.
     */
    protected T box;
    protected IConverter converter;

    /**
     * Text colors for selected and unselected states, read from resources or taken from fixed
     * fallbacks.
     */
    protected int selectedColor, notSelectedColor;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened as a panel of the older editor's nav graph, the segment takes the active launch
        // box from its host, as SContainerBaseFr does.
        final SLBox active = getActivity() instanceof SContainerBaseFr.IBoxDataProvider ? ((SContainerBaseFr.IBoxDataProvider) getActivity()).getActiveArtistBoxData(0) : null;
        // The host's box is adopted only when none is set, so a box passed to setup before
        // onCreate takes precedence.
        if (box == null && active != null) setup((T) active);
    }


    private View
            acceptBtn,
            declineBtn;

    /**
     * True from onViewStateRestored until onDestroyView, marking when views can safely take box
     * data.
     */
    protected boolean viewExists = false;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {

        // With no container there are no Resources to read, so hard-coded accent and grey values
        // are used.
        selectedColor = container == null ? 0xff30a5d4 : container.getResources().getColor(R.color.colorAccent);
        notSelectedColor = container == null ? 0xff777777 : container.getResources().getColor(R.color.grey);
        View view = inflater.inflate(getArguments().getInt(ru.obravo.data.Tool.Args.LAYOUT_ID.mask), container, false);

        // A layout may omit either button, hence the null checks here and in applyToViews.
        acceptBtn = view.findViewById(R.id.acceptBtn);
        declineBtn = view.findViewById(R.id.declineBtn);

        if (acceptBtn != null)  acceptBtn.setOnClickListener(l -> EditorActivityBase.actions.onNext(new Actions(Actions.Type.ACCEPT)));
        if (declineBtn != null) declineBtn.setOnClickListener(l -> EditorActivityBase.actions.onNext(new Actions(Actions.Type.DECLINE)));


        return view;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Applies a box that was set up before the view existed.
        if (box != null) applyToViews(box);
        viewExists = true;
    }

    @Override
    public void onDestroyView() {
        viewExists = false;
        super.onDestroyView();
    }

    public void setup(T box) {
        this.box = box;
        this.converter = box._converter;
        if(viewExists) applyToViews(box);
    }

    protected void applyToViews(T box){
        // ACCEPT_ONLY set to true hides the decline button. When the flag is missing it defaults
        // to false and the button stays visible.
        if (declineBtn != null) declineBtn.setVisibility(box.args.getBoolean(ru.obravo.data.Tool.Args.ACCEPT_ONLY.mask, false) ? View.GONE : View.VISIBLE );
    }


    @Override
    public void onDestroy() {

        super.onDestroy();
    }
}
