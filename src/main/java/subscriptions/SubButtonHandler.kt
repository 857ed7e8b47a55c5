/*
 * Handles a subscribe button click by sending a subscribe or unsubscribe request for the user,
 * then flipping isMutual at once and redrawing the button; while needsInit() is true it does
 * nothing.
 */
package subscriptions

import ui.RxCalls
import app.prefetch.needsInit
import ru.obravo.R
import ru.obravo.data.InternalData._User

class SubButtonHandler(
    private val fragment: UserListFragment<*>,
    private val holder: UserListFragment<*>.UserViewHolder
) : (_User) -> Unit {

    override fun invoke(user: _User) = if (!fragment.needsInit()) {
        // Captured before the flip, so it holds the state being requested.
        val isNotMut = !user.isMutual
        when {
            user.isMutual -> RxCalls.call(
                fragment.disposables,
                fragment.app.getUserApi().unsubscribe(user.id), UnsubscribeAction(fragment, user, isNotMut),
                FragmentNoNetworkHandler(fragment)
            )
            else -> RxCalls.call(fragment.disposables, fragment.app.getUserApi().subscribe(user.id), SubscribeAction(fragment, user, isNotMut),
                SettingsNoNetworkHandler(fragment)
            )
        }
        // Flipped without waiting for the reply; for example, a mutual user gets an unsubscribe
        // request and the button then shows subscribe.
        user.isMutual = !user.isMutual
        holder.updateSubButton(holder.v.findViewById(R.id.subBtn), user.isMutual)
    } else Unit
}
