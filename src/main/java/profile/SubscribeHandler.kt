package profile

import ru.obravo.api.MiscApi.ResponseAnyObravo
import ru.obravo.social.profile.ForeignProfileFr

/**
 * Answer to a subscribe request: the shown count of followers grows by one, unless the server
 * refused, in which case the profile is loaded again.
 */
class SubscribeHandler(private val fragment: ForeignProfileFr) : (ResponseAnyObravo) -> Unit {
    override fun invoke(response: ResponseAnyObravo) {
        if (response.isSucess()) fragment.changeFollowers(1) else fragment.reload()
    }
}
