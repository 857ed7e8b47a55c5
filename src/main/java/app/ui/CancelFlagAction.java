/*
 * Rx action that only sets the held AtomicBoolean to true, so any code reading that same flag sees
 * the work as cancelled.
 */
package app.ui;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CancelFlagAction implements io.reactivex.rxjava3.functions.Action {

    public final AtomicBoolean cancelled;

    public CancelFlagAction(AtomicBoolean flag) {
        this.cancelled = flag;
    }

    @Override
    public final void run() {
        AtomicBoolean cancelled = this.cancelled;
        cancelled.set(true);
    }

}
