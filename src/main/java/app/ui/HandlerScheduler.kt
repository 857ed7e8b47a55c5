/*
 * An RxJava scheduler that runs work on the libGDX application thread through
 * Gdx.app.postRunnable. Each scheduled task gets its own AtomicBoolean, which is shared between
 * the wrapper that is posted or run and the action behind the returned handle. Delayed tasks
 * instead start a dedicated sleeper thread running DelayedGuardedTask, and disposing their handle
 * interrupts that thread as well. The scheduler itself is built lazily through SchedulerFactory.
 */
package app.ui

import com.badlogic.gdx.Gdx
import io.reactivex.rxjava3.core.Scheduler as TaskScheduler
import io.reactivex.rxjava3.disposables.Disposable as TaskHandle
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable as EmptyHandle
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class HandlerScheduler : TaskScheduler() {

    /**
     * A shared worker for direct use; createWorker gives each caller its own worker, so disposing
     * one stops new scheduling only for that caller.
     */
    val worker = Worker()

    override fun createWorker(): TaskScheduler.Worker {
        return Worker()
    }

    class Worker : TaskScheduler.Worker() {

        /**
         * Volatile so a dispose on one thread is seen by schedule calls on others. Dispose only
         * sets this flag, so tasks already posted are not touched; later schedule calls return the
         * empty handle.
         */
        @Volatile @JvmField
        var disposed: Boolean = false

        override fun isDisposed() = disposed

        override fun dispose() {
            disposed = true
        }

        override fun schedule(run: Runnable): TaskHandle {
            if (disposed) {
                return EmptyHandle.INSTANCE
            }

            // Per-task flag handed both to the posted wrapper and to the disposable's action, so
            // cancelling one task never affects others.
            val cancelled = AtomicBoolean(false)
            Gdx.app.postRunnable(GuardedTask(this, cancelled, run))

            return TaskHandle.fromAction(CancelFlagAction(cancelled))
        }

        override fun schedule(run: Runnable, delay: Long, unit: TimeUnit): TaskHandle {
            if (disposed) {
                return EmptyHandle.INSTANCE
            }

            // toMillis truncates, so 500 microseconds becomes 0 and, like any negative delay, is
            // posted immediately instead of starting a thread.
            val delayMillis = unit.toMillis(delay)
            if (delayMillis <= 0) {
                return schedule(run)
            }

            val cancelled = AtomicBoolean(false)
            // Every delayed task costs a new thread, which the returned handle can interrupt.
            val sleeper = Thread(DelayedGuardedTask(delayMillis, this, cancelled, run), "gdx-scheduler-sleeper")
            sleeper.start()

            return TaskHandle.fromAction(InterruptAndCancelAction(sleeper, cancelled))
        }

    }

    companion object {
        /**
         * lazy with its default synchronized mode calls SchedulerFactory once, on first access to
         * value.
         */
        val lazyInstance: Lazy<HandlerScheduler> = lazy(SchedulerFactory)
    }
}

object SchedulerFactory : () -> HandlerScheduler {
    override fun invoke(): HandlerScheduler {
        return HandlerScheduler()
    }
}
