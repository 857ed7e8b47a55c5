/*
 * Ignores its Unit result; RemoveCardAction passes it as the success callback.
 */
package app.feed

object NoopUnitConsumer : (Unit) -> Unit {
    override fun invoke(p1: Unit) {
    }
}
