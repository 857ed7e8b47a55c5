/*
 * Maps a subscriptions response to its user list through the toUsers extension.
 */
package subscriptions

import ru.obravo.api.MiscApi.SubsResponce
import ru.obravo.api.toUsers
import ru.obravo.data.InternalData._User

internal object SubsResponseToUsers: (SubsResponce) -> List<_User> {
    override fun invoke(responce: SubsResponce): List<_User> = responce.toUsers()
}
