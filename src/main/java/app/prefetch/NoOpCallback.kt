/*
 * Accepts any value and does nothing, for callers that require a callback.
 */
package app.prefetch

object NoOpCallback : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        //NoOp
    }
}
