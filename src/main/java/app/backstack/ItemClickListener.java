/*
 * A click handler bound to one list row. On each click it reads the row's current position and
 * passes the fragment's item at that position to the action.
 */
package app.backstack;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public final RecyclerListFragment.ItemHolder holder;
    public final kotlin.jvm.functions.Function1 onAction;
    public final RecyclerListFragment fragment;

    public ItemClickListener(kotlin.jvm.functions.Function1 onAction, RecyclerListFragment fragment, RecyclerListFragment.ItemHolder holder) {
        this.onAction = onAction;
        this.fragment = fragment;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        kotlin.jvm.functions.Function1 action = this.onAction;
        RecyclerListFragment recyclerListFragment = this.fragment;
        RecyclerListFragment.ItemHolder itemHolder = this.holder;
        // Each check throws if a captured reference is null, before any lookup happens.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(action, "$onAction");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(recyclerListFragment, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(itemHolder, "this$1");
        int position = itemHolder.getAdapterPosition();
        // The position is negative (-1) while the row is unbound or awaiting layout. The click is
        // then dropped rather than reading index -1.
        if (position < 0) {
            return;
        }
        action.invoke(recyclerListFragment.getItems().get(position));
    }
}
