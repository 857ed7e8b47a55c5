/*
 * Hosts a horizontal RecyclerView whose items come from an RvSLBox, and keeps its scroll position
 * across box changes and view recreation. applyToViews reuses or replaces the adapter, attaches
 * it, and either restores a layout-manager state saved in the box's args or scrolls back to the
 * start. That state is written by onDestroyView into the current box, and by setup into the
 * incoming box when the fragment argument allows it. A click makes the tapped item current and
 * publishes that item's launch box to EditorActivityBase.actions.
 */
package ru.obravo.editor.core.tools.segments;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ru.obravo.editor.EditorActivityBase;
import ru.obravo.editor.core.utils.rv.RvAdapter;
import ru.obravo.editor.core.utils.rv.RvData;
import ru.obravo.editor.data.RvSLBox;
import ru.obravo.photoeditor.R;
import ru.obravo.utills.NCTLoader.LoadDataType;

@SuppressWarnings({"WeakerAccess", "unchecked"})
public class RvSegment extends SegmentUIBase<RvSLBox> implements RvAdapter.ItemClickListener {

    public RecyclerView rv;
    protected RvAdapter adapter;
    protected LinearLayoutManager mLayoutManager;

    // The flag is stored in the fragment arguments and read back in setup to decide whether scroll
    // state is saved when a box is replaced.
    public static RvSegment newInstance(int layoutID, boolean enableSavingPreviousOldStateOnSetup) {
        RvSegment rvBaseSegment = new RvSegment();
        Bundle bundle = new Bundle();
        bundle.putInt(Tool.Args.LAYOUT_ID.mask, layoutID);
        bundle.putBoolean(ru.obravo.data.Tool.Args.ENABLE_SAVING_OLD_STATE_ON_SETUP.mask, enableSavingPreviousOldStateOnSetup);
        rvBaseSegment.setArguments(bundle);
        return rvBaseSegment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        rv = view.findViewById(R.id.rv);
        mLayoutManager = new LinearLayoutManager(container.getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv.setLayoutManager(mLayoutManager);

        return view;
    }

    @Override
    public void setup(RvSLBox box) {
        // State is saved only when a box was already shown and the view exists, since
        // mLayoutManager is created in onCreateView.
        if (this.box != null && viewExists) {
            // The state is put into the incoming box's args, which super.setup then hands on, so
            // applyToViews restores the position the list had before the swap.
            if (getArguments().getBoolean(ru.obravo.data.Tool.Args.ENABLE_SAVING_OLD_STATE_ON_SETUP.mask, false))
                box.args.putParcelable(ru.obravo.data.Tool.Args.RV_LAYOUT_MNG_STATE.mask, mLayoutManager.onSaveInstanceState());
        }
        super.setup(box);
    }

    @Override
    protected void applyToViews(RvSLBox rvBox) {
        super.applyToViews(rvBox);
        updateAdapter(rvBox.itemLayout, LoadDataType.RvIcon, rvBox.items);
        rv.setAdapter(adapter);

        // Clears scroll listeners left over from an earlier box before the new data is shown.
        rv.clearOnScrollListeners();

        Parcelable prevState = rvBox.args.getParcelable(Tool.Args.RV_LAYOUT_MNG_STATE.mask);
        // A saved state restores the earlier scroll position; without one, each new box starts at
        // the first item.
        if (prevState != null)
            mLayoutManager.onRestoreInstanceState(prevState);
        else
            rv.scrollToPosition(0);
    }

    @Override
    public void onDestroyView() {
        // Saving into the current box lets a recreated view come back to the same scroll position
        // through applyToViews.
        if (box != null)
            box.args.putParcelable(Tool.Args.RV_LAYOUT_MNG_STATE.mask, mLayoutManager.onSaveInstanceState());
        super.onDestroyView();
    }

    // An existing adapter is kept and only given new items when both the item layout and the load
    // options match; otherwise a new adapter is built through the overridable createNewAdapter.
    protected void updateAdapter(int id, LoadDataType loadDataType, ArrayList<RvData> data) {
        if (adapter == null || (adapter.itemLayout != id || adapter.options != loadDataType.options))
            adapter = createNewAdapter(id, loadDataType, data);
        else adapter.setItems(data);
    }

    protected RvAdapter createNewAdapter(int id, LoadDataType loadDataType, ArrayList<RvData> data) {
        return new RvAdapter<>(id, loadDataType, getLayoutInflater(), data, this);
    }

    @Override
    public void onItemClick(RvAdapter.Item item) {
        if (box == null) return;
        // The adapter position becomes the current index in the item list before that item's
        // launch box is published.
        box.items.setCurrentID(item.getAdapterPosition());
        EditorActivityBase.actions.onNext(box.items.c().getLaunchbox());
    }
}
