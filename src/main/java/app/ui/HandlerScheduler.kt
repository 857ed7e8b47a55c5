package app.ui

import androidx.lifecycle.c0_2
import app.reactive.TaskScheduler
import app.reactive.handle.ActionHandle
import app.reactive.handle.TaskHandle
import app.reactive.internal.EmptyHandle
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class HandlerScheduler : TaskScheduler() {

    /**
     * One worker is returned to every createWorker caller, so disposing it stops new scheduling
     * for all of them.
     */
    val worker = Worker()

    override fun createWorker(): TaskScheduler.TaskWorker {
        return worker
    }

    class Worker : TaskScheduler.TaskWorker() {

        @Volatile
        var disposed: Boolean = false

        override fun dispose() {
            disposed = true
        }

        override fun schedule(run: Runnable): TaskHandle {
            if (disposed) {
                return EmptyHandle.INSTANCE
            }

            // The same flag goes to the queued task and to the returned handle.
            val cancelled = AtomicBoolean(false)
            c0_2.b.j(GuardedTask(this, cancelled, run))

            return ActionHandle(CancelFlagAction(cancelled))
        }

        override fun scheduleDelayed(run: Runnable, delay: Long, unit: TimeUnit): TaskHandle {
            if (disposed) {
                return EmptyHandle.INSTANCE
            }

            val delayMillis = unit.toMillis(delay)
            // Zero or negative delays skip the sleeper thread and run as an immediate schedule.
            if (delayMillis <= 0) {
                return schedule(run)
            }

            val cancelled = AtomicBoolean(false)
            // Each delayed task gets its own thread, which the returned handle also holds.
            val sleeper = Thread(DelayedGuardedTask(delayMillis, this, cancelled, run), "gdx-scheduler-sleeper")
            sleeper.start()

            return ActionHandle(InterruptAndCancelAction(sleeper, cancelled))
        }

    }

    companion object {
        val lazyInstance: Lazy<HandlerScheduler> = lazy(SchedulerFactory)
    }
}

object SchedulerFactory : () -> HandlerScheduler {
    override fun invoke(): HandlerScheduler {
        return HandlerScheduler()
    }
}
