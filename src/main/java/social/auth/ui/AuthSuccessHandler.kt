/*
 * Hands an auth response's user id and session id to the activity's onAuthorized.
 */
package social.auth.ui

import ru.obravo.api.MiscApi
import ru.obravo.social.auth.AuthActivity

class AuthSuccessHandler(val activity:AuthActivity): (MiscApi.AuthResponce)->Unit {

    override fun invoke(responce: MiscApi.AuthResponce) {
        activity.onAuthorized(responce.user_id,responce.session_id)
    }

}
