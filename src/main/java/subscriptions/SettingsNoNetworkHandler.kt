/*
 * Error callback that forwards the Throwable to the list fragment's noNetwork.
 */
package subscriptions

class SettingsNoNetworkHandler(private val fragment: UserListFragment<*>) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) = fragment.noNetwork(e)
}
