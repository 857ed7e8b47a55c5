package base

import analytics.Analytics
import io.reactivex.functions.Consumer

/** Failure of the sign-out clean-up: logged. */
object ErrorMapper : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Analytics.logError(t.message)
    }
}
