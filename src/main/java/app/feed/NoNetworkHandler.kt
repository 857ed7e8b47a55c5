/*
 * Error callback that passes any Throwable to the fragment's noNetwork method.
 */
package app.feed

class NoNetworkHandler(private val fragment: BaseFeedFragment) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) = fragment.noNetwork(p1)
}
