/*
 * Function object that clears the app session when invoked.
 */
package subscriptions

import ru.obravo.App

object AppResetAction : () -> Unit {
    override fun invoke() = App.Session.clearSession()
}
