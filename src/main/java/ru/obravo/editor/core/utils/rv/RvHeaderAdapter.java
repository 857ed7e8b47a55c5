/*
 * Shows position 0 with headerLayout and every other row with itemLayout, preloading 10 items
 * ahead. The header flag is decided once in the constructor and set only when the initial list is
 * non-empty, so later setItems calls do not change it.
 */
package ru.obravo.editor.core.utils.rv;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import ru.obravo.utills.NCTLoader;

public class RvHeaderAdapter<It extends RvAdapter.Item> extends RvAdapter<It> {
    public final int headerLayout;
    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    private final int TYPE_HEADER = 1;
    private final int TYPE_ITEM = 0;
    private boolean hasHeader = false;


    public RvHeaderAdapter(int itemLayout, NCTLoader.LoadDataType dataType, LayoutInflater inflater, ArrayList<RvData> flatData, ItemClickListener clickListener, int headerLayout) {
        super(itemLayout, dataType, inflater, flatData, clickListener, 10);

        this.headerLayout = headerLayout;
        // Requires a non-null list. An empty initial list leaves the adapter without a header.
        if (flatData.size() == 0) {
            return;
        }
        hasHeader = true;

    }

    @Override
    public int getItemViewType(int position) {
        // Without a header, every row, including position 0, uses itemLayout.
        if (!hasHeader) return TYPE_ITEM;

        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    @NonNull
    @Override
    public It onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM)
            return super.onCreateViewHolder(parent, viewType);

        // The header is a plain Item, so it still binds the title and image of items.get(0) and
        // reports clicks like any row.
        View view = inflater.inflate(headerLayout, parent, false);
        Item holder = new Item(view, clickListener);
        return (It) holder;

    }
}
