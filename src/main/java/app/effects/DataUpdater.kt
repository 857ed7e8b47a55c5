/*
 * Passes the mapped element list into the fragment's updateEffects with this instance's
 * resetPosition flag.
 */
package app.effects

import ru.obravo.data.InternalData.PictureElement

class DataUpdater(val fragment: EffectsFragment, val resetPosition: Boolean) : (Any?) -> Unit {
    public override fun invoke(data: Any?) {
        fragment.updateEffects(data as List<PictureElement>, resetPosition)
    }
}
