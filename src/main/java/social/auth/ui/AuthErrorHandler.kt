/*
 * Function object that forwards any throwable to the activity's connection-error display.
 */
package social.auth.ui

import ru.obravo.social.auth.AuthActivity

class AuthErrorHandler (private val activity: AuthActivity):(Throwable)->Unit{

    override fun invoke(e: Throwable) {
        activity.showConnectionError(e)
    }
}
