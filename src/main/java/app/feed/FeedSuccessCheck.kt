/*
 * Filter that keeps a feed response only when its isSucess flag is true.
 */
package app.feed

import ru.obravo.api.MiscApi

object FeedSuccessCheck : (MiscApi.FeedResponce) -> Boolean {
    override fun invoke(p1: MiscApi.FeedResponce) = p1.isSucess
}
