/*
 * Expands every element's picture paths in place via makefullUrlPath(1), passing a null list
 * through unchanged.
 */
package app.effects

import ru.obravo.api.makefullUrlPath
import ru.obravo.data.InternalData.PictureElement

object FullPathMapper : (Any?) -> List<PictureElement>? {
    public override fun invoke(p0: Any?): List<PictureElement>? {
        val data = p0 as List<PictureElement>?
        if (data != null) {
            for (li in data) {
                li.makefullUrlPath(1)
            }
        }
        return data
    }
}
