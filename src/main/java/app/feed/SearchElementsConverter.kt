/*
 * Maps a search response to raw elements; BaseSearchFragment applies it after SearchSuccessCheck
 * passes.
 */
package app.feed

import ru.obravo.api.MiscApi
import ru.obravo.api.toElementsRaw

object SearchElementsConverter : (MiscApi.FeedResponce) -> Any {
    override fun invoke(p1: MiscApi.FeedResponce) = p1.toElementsRaw()
}
