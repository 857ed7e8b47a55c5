/*
 * Keeps a private one-day period in milliseconds (86,400,000) and takes a Context and a
 * TaskExecutor.
 */
package core.exec

import android.content.Context
import java.util.concurrent.TimeUnit

class AsyncExecutor(context: Context, executor: TaskExecutor) {

    companion object {
        private val BLOCK_PERIOD = TimeUnit.DAYS.toMillis(1L)
    }

    init {
        // Construction always fails.
        throw NullPointerException()
    }
}
