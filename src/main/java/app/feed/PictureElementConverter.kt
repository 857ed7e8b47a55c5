/*
 * Turns one API element into a PictureElement through toPictureElement, for use wherever a
 * converter function is expected.
 */
package app.feed

import ru.obravo.api.MiscApi
import ru.obravo.api.toPictureElement
import ru.obravo.data.InternalData

object PictureElementConverter : (MiscApi._Element) -> InternalData.PictureElement {
    override fun invoke(p1: MiscApi._Element) = p1.toPictureElement()
}
