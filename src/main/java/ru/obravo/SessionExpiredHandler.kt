/*
 * Handles the result of the session check: when isSucess is false, it clears the stored session
 * and shows a short session_expired toast on App.app.
 */
package ru.obravo

import android.widget.Toast

import ru.obravo.api.MiscApi

object SessionExpiredHandler : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        // Any result that isn't a MiscApi.ResponseAnyObravo throws ClassCastException here.
        with(result as MiscApi.ResponseAnyObravo) {
            if (!isSucess) {
                val temp = App.sessionId
                App.Session.clearSession()
                Toast.makeText(App.app, R.string.session_expired, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
