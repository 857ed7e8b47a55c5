/*
 * Expands every element's picture paths in place via makefullUrlPath(0) and returns the same list
 * instance.
 */
package app.effects

import ru.obravo.api.makefullUrlPath
import ru.obravo.data.InternalData.PictureElement

object PictureUrlMapper : (Any?) -> MutableList<PictureElement> {
    public override fun invoke(p1: Any?): MutableList<PictureElement> {
        val t = p1 as MutableList<PictureElement>
        t.forEach { li: PictureElement -> li.makefullUrlPath(0) }
        return t
    }
}
