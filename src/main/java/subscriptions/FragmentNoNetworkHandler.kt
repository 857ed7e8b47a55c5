/*
 * Error callback that forwards any Throwable to the list fragment's noNetwork.
 */
package subscriptions

class FragmentNoNetworkHandler(private val fragment: UserListFragment<*>) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) = fragment.noNetwork(e)
}
