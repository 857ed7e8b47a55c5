/*
 * Runs the wrapped task only if, at the moment it runs, the worker is not disposed and the flag is
 * unset; both are checked again here because either may change after DelayedGuardedTask posts it.
 */
package app.ui;

import java.util.concurrent.atomic.AtomicBoolean;

public final class GuardedTask implements Runnable {

    public final HandlerScheduler.Worker owner;
    public final AtomicBoolean cancelled;
    public final Runnable task;

    public GuardedTask(HandlerScheduler.Worker owner, AtomicBoolean flag, Runnable task) {
        this.owner = owner;
        this.cancelled = flag;
        this.task = task;
    }

    @Override
    public final void run() {
        HandlerScheduler.Worker worker = this.owner;
        AtomicBoolean cancelled = this.cancelled;
        Runnable run = this.task;
        if (!worker.disposed && !cancelled.get()) {
            run.run();
        }
    }

}
