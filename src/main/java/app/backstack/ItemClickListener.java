package app.backstack;

import android.view.View;

/**
 * A click passes the item shown by this holder's row to onAction.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final RecyclerListFragment.ItemHolder holder;
    public final nd.l_2 onAction;
    public final RecyclerListFragment fragment;

    public ItemClickListener(nd.l_2 onAction, RecyclerListFragment fragment, RecyclerListFragment.ItemHolder holder) {
        this.onAction = onAction;
        this.fragment = fragment;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        nd.l_2 action = this.onAction;
        RecyclerListFragment recyclerListFragment = this.fragment;
        RecyclerListFragment.ItemHolder itemHolder = this.holder;
        od.k_2.f(action, "$onAction");
        od.k_2.f(recyclerListFragment, "this$0");
        od.k_2.f(itemHolder, "this$1");
        // The position is read at click time, so the lookup follows any moves of the row since it
        // was bound.
        action.invoke(recyclerListFragment.items.get(itemHolder.getAdapterPosition()));
    }
}
