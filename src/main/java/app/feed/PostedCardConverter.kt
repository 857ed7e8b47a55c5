/*
 * Turns one API element into a PostedCard; saveCards hands it to the database write.
 */
package app.feed

import ru.obravo.api.MiscApi
import ru.obravo.api.toPostedCard
import ru.obravo.data.InternalData

object PostedCardConverter : (MiscApi._Element) -> InternalData.PostedCard {
    override fun invoke(p1: MiscApi._Element) = p1.toPostedCard()
}
