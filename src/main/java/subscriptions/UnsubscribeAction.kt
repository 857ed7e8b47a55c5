package subscriptions

import ru.obravo.api.MiscApi.ResponseAnyObravo
import ru.obravo.data.InternalData._User

/**
 * The answer to an unsubscribe: the row keeps its flipped state (isMutual) when it succeeded, and
 * flips back when the server refused.
 */
class UnsubscribeAction(
    private val fragment: UserListFragment<*>,
    private val user: _User,
    private val isMutual: Boolean
) : (ResponseAnyObravo) -> Unit {
    override fun invoke(response: ResponseAnyObravo) = fragment.onSubscriptionAnswer(user, isMutual, response)
}
