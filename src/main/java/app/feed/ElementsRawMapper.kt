/*
 * Mapping function that turns a feed response into its raw elements through toElementsRaw.
 */
package app.feed

import ru.obravo.api.MiscApi
import ru.obravo.api.toElementsRaw

object ElementsRawMapper : (MiscApi.FeedResponce) -> Any {
    override fun invoke(p1: MiscApi.FeedResponce) = p1.toElementsRaw()
}
