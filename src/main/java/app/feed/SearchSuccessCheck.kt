/*
 * Filter that keeps a search response only when its isSucess flag is set.
 */
package app.feed

import ru.obravo.api.MiscApi

object SearchSuccessCheck : (MiscApi.FeedResponce) -> Boolean {
    override fun invoke(p1: MiscApi.FeedResponce) = p1.isSucess
}
