package analytics

import android.util.Log
import java.io.Closeable

/**
 * The app's log: messages and events go to logcat under one tag; nothing leaves the device.
 */
object Analytics {
    private const val TAG = "Obravo"

    @JvmStatic fun log(message: String?) { Log.d(TAG, message.toString()) }
    @JvmStatic fun debug(message: String?) = log(message)
    @JvmStatic fun info(message: String?) { Log.i(TAG, message.toString()) }
    @JvmStatic fun trace(message: String?) { Log.v(TAG, message.toString()) }
    @JvmStatic fun track(message: String?) = info(message)
    @JvmStatic fun report(message: String?) { Log.w(TAG, message.toString()) }
    @JvmStatic fun logError(message: String?) { Log.e(TAG, message.toString()) }
    @JvmStatic @JvmOverloads fun logEvent(event: String, value: Long? = null) =
        info(if (value == null) event else "$event: $value")
    /** Logs how many milliseconds passed since start. */
    @JvmStatic fun logTime(message: String, start: Long) = info("$message: ${System.currentTimeMillis() - start} ms")

    /** Closes the resource after a use block, keeping the block's own failure as the main one. */
    @JvmStatic fun closeFinally(closeable: Closeable?, cause: Throwable?) {
        if (closeable == null) return
        if (cause == null) closeable.close()
        else try { closeable.close() } catch (e: Throwable) { cause.addSuppressed(e) }
    }
}
