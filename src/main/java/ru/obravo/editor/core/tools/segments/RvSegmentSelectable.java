/*
 * Variant of RvSegment that highlights the current item with the adapter's selected colour filter
 * and gives every other item the not-selected filter. Its factory always turns off saving scroll
 * state during setup. A click on a new item changes the selection through RvSegment and then
 * rebinds the old and the new positions so both filters update.
 */
package ru.obravo.editor.core.tools.segments;

import android.os.Bundle;
import android.view.LayoutInflater;

import java.util.ArrayList;

import ru.obravo.editor.core.utils.rv.RvAdapter;
import ru.obravo.editor.core.utils.rv.RvData;
import ru.obravo.utills.NCTLoader.LoadDataType;

public class RvSegmentSelectable extends RvSegment {

    public static RvSegmentSelectable newInstance(int layoutID) {
        RvSegmentSelectable rvSegmentSelectable = new RvSegmentSelectable();
        Bundle bundle = new Bundle();
        bundle.putInt(Tool.Args.LAYOUT_ID.mask, layoutID);
        bundle.putBoolean(ru.obravo.data.Tool.Args.ENABLE_SAVING_OLD_STATE_ON_SETUP.mask, false);
        rvSegmentSelectable.setArguments(bundle);
        return rvSegmentSelectable;
    }

    @Override
    protected RvAdapter createNewAdapter(int id, LoadDataType loadDataType, ArrayList<RvData> data) {
        return new SelectableRvAdapter(id, loadDataType, getLayoutInflater(), data, this);
    }

    @Override
    public void onItemClick(RvAdapter.Item item) {
        int clickedItemID = item.getAdapterPosition();
        // Clicking the item that is already current does nothing, so the launch box is not
        // published again.
        if (box != null && clickedItemID != box.items.getCurrentID()) {
            int prevSelectedItem = box.items.getCurrentID();
            super.onItemClick(item);
            // Both positions are rebound because the highlight is applied only in
            // onBindViewHolder.
            rv.getAdapter().notifyItemChanged(prevSelectedItem);
            rv.getAdapter().notifyItemChanged(box.items.getCurrentID());
        }
    }

    protected class SelectableRvAdapter extends RvAdapter {

        public SelectableRvAdapter(int itemLayout, LoadDataType loadDataType, LayoutInflater inflater, ArrayList<RvData> data, ItemClickListener clickListener) {
            super(itemLayout, loadDataType, inflater, data, clickListener);
        }

        @Override
        public void onBindViewHolder(Item holder, int position) {
            super.onBindViewHolder(holder, position);

            // Without a box, every item gets the not-selected filter.
            if (box != null && position == box.items.getCurrentID())
                holder.setColorFilter(true, selectedColor);
            else holder.setColorFilter(false, notSelectedColor);
        }
    }
}
