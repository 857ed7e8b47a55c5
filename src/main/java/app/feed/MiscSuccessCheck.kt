/*
 * Predicate over feed responses that returns their isSucess flag as it is.
 */
package app.feed

import ru.obravo.api.MiscApi

object MiscSuccessCheck : (MiscApi.FeedResponce) -> Boolean {
    override fun invoke(p1: MiscApi.FeedResponce) = p1.isSucess
}
