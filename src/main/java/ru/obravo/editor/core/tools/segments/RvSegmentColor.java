/*
 * Variant of RvSegment for a row of colour swatches, each showing its launch box's colour as an
 * opaque background, with a selector view marking the current item. When the swatches are narrower
 * than the screen, the row is shifted right by left padding. Clicks on the current swatch are
 * ignored; other clicks update the selection, rebind the old swatch and show the selector on the
 * new one straight away.
 */
package ru.obravo.editor.core.tools.segments;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.ArrayList;

import ru.obravo.editor.core.utils.rv.RvAdapter;
import ru.obravo.editor.core.utils.rv.RvData;
import ru.obravo.editor.data.RvSLBox;
import ru.obravo.photoeditor.R;
import ru.obravo.utills.NCTLoader.LoadDataType;

public class RvSegmentColor extends RvSegment {

    public static RvSegmentColor newInstance(int layoutID, boolean enableSavingPreviousOldStateOnSetup) {
        RvSegmentColor rvSegmentColor = new RvSegmentColor();
        Bundle bundle = new Bundle();
        bundle.putInt(Tool.Args.LAYOUT_ID.mask, layoutID);
        bundle.putBoolean(ru.obravo.data.Tool.Args.ENABLE_SAVING_OLD_STATE_ON_SETUP.mask, enableSavingPreviousOldStateOnSetup);
        rvSegmentColor.setArguments(bundle);
        return rvSegmentColor;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The item count and widths change from box to box, so the list is not declared as fixed
        // size.
        rv.setHasFixedSize(false);
        return view;
    }

    @Override
    protected RvAdapter createNewAdapter(int id, LoadDataType loadDataType, ArrayList<RvData> data) {
        return new ColorSelectAdapter(id, loadDataType, getLayoutInflater(), data, this);
    }

    @Override
    protected void applyToViews(RvSLBox rvBox) {
        super.applyToViews(rvBox);

        // Any exception while measuring, for example when the item layout has no layout params,
        // falls back to zero padding.
        try {
            calcPadding();
        } catch (Exception e) {
            rv.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Compares the screen width with the item width from the inflated item layout multiplied by
     * the item count, and pads the left by half of any space left over.
     */
    protected void calcPadding() throws Exception {
        Display display = ((WindowManager) rv.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int itemsSize = getLayoutInflater().inflate(box.itemLayout, rv, false).getLayoutParams().width;
        // Example: a 1080 px wide screen with 6 items 100 px wide leaves 480 px, so the left
        // padding is 240 px; if the items are 1080 px wide or more, the padding is 0.
        int difference = size.x - itemsSize * box.items.size();
        if (difference > 0) {
            rv.setPadding(difference/2, 0, 0, 0);
        } else rv.setPadding(0, 0, 0, 0);
    }

    @Override
    public void onItemClick(RvAdapter.Item item) {
        int clickedItemID = item.getAdapterPosition();
        // A click on the swatch that is already current does nothing.
        if (box != null && clickedItemID != box.items.getCurrentID()) {
            int prevCurrentIndex = box.items.getCurrentID();
            super.onItemClick(item);
            // Rebinding the previous position hides its selector, because onBindViewHolder shows
            // the selector only at the current index.
            adapter.notifyItemChanged(prevCurrentIndex);
            ((ColorItem) item).selector.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds ColorItem holders and binds every position from the segment's current box, not from
     * the adapter's own item list.
     */
    private class ColorSelectAdapter extends RvAdapter<ColorItem> {

        public ColorSelectAdapter(int itemLayout, LoadDataType loadDataType, LayoutInflater inflater, ArrayList<RvData> data, ItemClickListener clickListener) {
            super(itemLayout, loadDataType, inflater, data, clickListener);
        }

        @Override
        public RvSegmentColor.ColorItem onCreateViewHolder(ViewGroup parent, int viewType) {
            View historyItemView = inflater.inflate(
                    itemLayout, parent, false);
            return new RvSegmentColor.ColorItem(historyItemView, clickListener);
        }

        @Override
        public void onBindViewHolder(RvSegmentColor.ColorItem holder, int position) {
            holder.selector.setVisibility((box.items.getCurrentID() == position) ? View.VISIBLE : View.INVISIBLE);
            // Alpha is forced to 0xff so every swatch is drawn fully opaque whatever alpha the
            // stored colour has.
            holder.img.setBackgroundColor(box.items.get(position).getLaunchbox().specialIntValue | 0xff000000);
        }
    }

    protected class ColorItem extends RvAdapter.Item {

        /**
         * Marker view shown only on the current swatch.
         */
        View selector;

        public ColorItem(View view, RvAdapter.ItemClickListener clickListener) {
            super(view, clickListener);
            selector = view.findViewById(R.id.rvcolors_selector);
        }
    }

}
