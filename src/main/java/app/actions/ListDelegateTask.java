package app.actions;

import java.util.List;

import app.macros.StickerArtist;

/**
 * Wraps one target object and reads it according to the interface method called: getList returns
 * it as a list, apply adds each part's amount to a progress total, and accept posts a dispatch
 * runnable built from it, with kind 4 also writing a debug log.
 */
public final class ListDelegateTask implements ca.ListHost.ListProvider, ic.Function, ic.Consumer {

    public final Object target;
    public final int kind;

    // kind selects which of the merged behaviours this instance runs
    public ListDelegateTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final List getList() {
        return (List) target;
    }

    @Override
    public final void accept(final Object o) {
        switch(kind) {
            case 4: {
                final app.macros.ActionHost host = (app.macros.ActionHost) target;
                androidx.lifecycle.c0_2.b.j(new nb.DispatchRunnable(3, host));
                a3.Logger.debug(" actions.filter(a->a.a==DECLINE)");
                return;
            }
            default: {
                final StickerArtist artist = (StickerArtist) target;
                androidx.lifecycle.c0_2.b.j(new nb.DispatchRunnable(4, artist));
                return;
            }
        }
    }

    @Override
    public final Object apply(final Object o) {
        final app.history.Progress progress = (app.history.Progress) target;
        final app.history.Part part = (app.history.Part) o;
        // Adds into the shared progress object and returns the new total, so parts of 3 and then 5
        // on a total of 0 return 3, then 8.
        return progress.total += part.amount;
    }
}
