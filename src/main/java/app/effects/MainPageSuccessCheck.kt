/*
 * Filter predicate passing a main-page response only when its success flag is set.
 */
package app.effects

import ru.obravo.api.MiscApi

object MainPageSuccessCheck : (Any?) -> Boolean {
    public override fun invoke(p0: Any?): Boolean {
        return (p0 as MiscApi.MainPageResponce).isSucess
    }
}
