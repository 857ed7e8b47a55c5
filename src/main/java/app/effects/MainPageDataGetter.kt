/*
 * Unwraps a main-page response to its data payload for the next mapping step.
 */
package app.effects

import ru.obravo.api.MiscApi

object MainPageDataGetter : (Any?) -> MiscApi.__MainPageElements {
    public override fun invoke(p0: Any?): MiscApi.__MainPageElements {
        return (p0 as MiscApi.MainPageResponce).data
    }
}
