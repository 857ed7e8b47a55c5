/*
 * Sends a throwable's message to Analytics as an error. The message may be null.
 */
package app.prefetch

import analytics.Analytics

object ErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        Analytics.logError(e.message)
    }
}
