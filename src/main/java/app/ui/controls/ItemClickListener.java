package app.ui.controls;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemClickListener implements View.OnClickListener
{
    public final ItemAdapter adapter;
    public final ItemAdapter.ItemHolder holder;

    @Override
    public final void onClick(final View v)
    {
        ItemAdapter itemAdapter = this.adapter;
        RecyclerView.ViewHolder itemHolder = this.holder;
        // getAdapterPosition can be NO_POSITION (-1) while the holder is being rebound or removed.
        // It is passed on unchanged.
        itemAdapter.onItemClick(itemHolder.getAdapterPosition());
    }

    public ItemClickListener(ItemAdapter itemAdapter, ItemAdapter.ItemHolder itemHolder)
    {
        this.adapter = itemAdapter;
        this.holder = itemHolder;
    }
}
