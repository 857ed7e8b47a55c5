/*
 * Waits delayMillis on the thread that runs it, then hands the task, wrapped in a GuardedTask, to
 * libGDX's postRunnable, unless the worker is disposed or the flag is set by then.
 */
package app.ui;

import com.badlogic.gdx.Gdx;

import java.util.concurrent.atomic.AtomicBoolean;

public final class DelayedGuardedTask implements Runnable {

    public final long delayMillis;
    public final HandlerScheduler.Worker owner;
    public final AtomicBoolean cancelled;
    public final Runnable task;

    public DelayedGuardedTask(long delayMillis, HandlerScheduler.Worker owner, AtomicBoolean flag, Runnable task) {
        this.delayMillis = delayMillis;
        this.owner = owner;
        this.cancelled = flag;
        this.task = task;
    }

    @Override
    public final void run() {
        long delay = this.delayMillis;
        HandlerScheduler.Worker worker = this.owner;
        AtomicBoolean cancelled = this.cancelled;
        Runnable run = this.task;
        try {
            // Interrupting this sleep lands in the catch, which sets the flag instead of posting
            // anything.
            Thread.sleep(delay);
            if (!worker.disposed && !cancelled.get()) {
                Gdx.app.postRunnable(new GuardedTask(worker, cancelled, run));
            }
        } catch (InterruptedException e) {
            cancelled.set(true);
        }
    }

}
