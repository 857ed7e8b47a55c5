/*
 * Maps a feed response to raw elements; loadFeed applies it after FeedSuccessCheck passes.
 */
package app.feed

import ru.obravo.api.MiscApi
import ru.obravo.api.toElementsRaw

object FeedElementsConverter : (MiscApi.FeedResponce) -> Any {
    override fun invoke(p1: MiscApi.FeedResponce) = p1.toElementsRaw()
}
