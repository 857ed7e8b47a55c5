/*
 * Predicate passing a notification response only when its success flag is set.
 */
package app.effects

import ru.obravo.api.MiscApi

object NotificationSuccessCheck : (Any?) -> Boolean {
    public override fun invoke(it: Any?): Boolean {

        return (it as MiscApi.NotificationResponce).isSucess
    }
}
