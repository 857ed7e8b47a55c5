/*
 * Converts an asset response with toAssets, usable as a function.
 */
package app.content

import ru.obravo.api.MiscApi
import ru.obravo.api.toAssets

object AssetConverter : Function1<MiscApi.AssetResponce, Any?> {
    override fun invoke(p1: MiscApi.AssetResponce) = p1.toAssets()
}
