/*
 * Tests whether an asset response reports success, using its isSucess flag.
 */
package app.content

import ru.obravo.api.MiscApi

object SuccessCheck : Function1<MiscApi.AssetResponce, Boolean> {
    override fun invoke(p1: MiscApi.AssetResponce): Boolean = p1.isSucess
}
