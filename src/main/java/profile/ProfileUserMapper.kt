/*
 * Takes the user field out of a profile response and returns it as Any?.
 */
package profile

import ru.obravo.api.MiscApi

object ProfileUserMapper : Function1<MiscApi.ProfileResponce, Any?> {
    override fun invoke(p1: MiscApi.ProfileResponce): Any? =
        p1.user
}
