/*
 * Converts a list of API elements into stored picture elements by passing them, with the
 * fragment's tree and PictureElementConverter, to the app database's writeCard.
 */
package app.effects

import app.prefetch.appFromFragment
import ru.obravo.api.MiscApi
import ru.obravo.data.InternalData.PictureElement

class CardWriter(val fragment: EffectsFragment) : (Any?) -> List<PictureElement?> {
    public override fun invoke(it: Any?): List<PictureElement> {
        return fragment
            .appFromFragment()
            .db
            .writeCard(
                it as List<MiscApi._Element>,
                fragment.tree,
                12.toShort(),
                PictureElementConverter
            )
    }
}
