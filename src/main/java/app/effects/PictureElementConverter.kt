/*
 * Converts one API element into a picture element; writeCard is given this converter by
 * CardWriter.
 */
package app.effects

import ru.obravo.api.MiscApi
import ru.obravo.api.toPictureElement
import ru.obravo.data.InternalData.PictureElement

object PictureElementConverter : (Any?) -> PictureElement {
    public override fun invoke(p0: Any?): PictureElement {
        return (p0 as MiscApi._Element).toPictureElement()
    }
}
