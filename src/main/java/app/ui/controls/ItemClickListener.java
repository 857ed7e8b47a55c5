/*
 * Click handler for a recycler row that reports the row's position to the adapter when it is
 * clicked.
 */
package app.ui.controls;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import controls.RecyclerControl;

public final class ItemClickListener implements View.OnClickListener
{
    public final RecyclerControl adapter;
    public final RecyclerControl.Holder holder;

    @Override
    public final void onClick(final View v)
    {
        RecyclerControl itemAdapter = this.adapter;
        RecyclerView.ViewHolder itemHolder = this.holder;
        // The position is read at click time rather than at bind time, so it follows moves.
        // RecyclerView returns NO_POSITION (-1) if the holder is no longer bound, and that value
        // is passed on as is.
        itemAdapter.onItemClick(itemHolder.getAdapterPosition());
    }

    public ItemClickListener(RecyclerControl itemAdapter, RecyclerControl.Holder itemHolder)
    {
        this.adapter = itemAdapter;
        this.holder = itemHolder;
    }
}
