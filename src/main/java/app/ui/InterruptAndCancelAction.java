/*
 * Rx action that interrupts the given thread and then sets the flag; a thread sleeping in
 * DelayedGuardedTask wakes with InterruptedException, which also sets its flag.
 */
package app.ui;

import java.util.concurrent.atomic.AtomicBoolean;

public final class InterruptAndCancelAction implements io.reactivex.rxjava3.functions.Action {

    public final Thread sleeper;
    public final AtomicBoolean cancelled;

    public InterruptAndCancelAction(Thread sleeper, AtomicBoolean flag) {
        this.sleeper = sleeper;
        this.cancelled = flag;
    }

    @Override
    public final void run() {
        Thread sleeper = this.sleeper;
        AtomicBoolean cancelled = this.cancelled;
        sleeper.interrupt();
        cancelled.set(true);
    }

}
