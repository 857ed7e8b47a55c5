/*
 * A no-op error handler used where failures are silently dropped.
 */
package app.effects

object ErrorIgnorer : (Any?) -> Unit {
    public override fun invoke(p0: Any?) {}
}
