/*
 * Row click handler that opens the tapped user's profile, picking either the own-profile or the
 * foreign-profile destination.
 */
package subscriptions

import app.backstack.BackstackFragment
import ru.obravo.App
import ru.obravo.R
import ru.obravo.data.InternalData._User

class ProfileOpenHandler(
    private val fragment: BackstackFragment<*, *>
) : (_User) -> Unit {

    override fun invoke(element: _User) {
        val id = element.id
        val c = fragment.tree

        fragment.initLoader(
            when {
                // The own profile needs a non-null sessionId and a matching id.
                App.sessionId != null && App.userId == id -> R.id.toOwnProfile
                else -> R.id.toForeignProfile
            }, BackstackFragment.createArgs(id, c))
    }
}
