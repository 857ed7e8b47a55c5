/*
 * Mapping function that returns the given auth response unchanged.
 */
package social.auth.ui

import ru.obravo.api.MiscApi

object IdentityMapper:(MiscApi.AuthResponce)->MiscApi.AuthResponce{
    override fun invoke(it: MiscApi.AuthResponce): MiscApi.AuthResponce {
        return it
    }
}
