/*
 * Predicate that reports whether a subscriptions response has isSucess set.
 */
package subscriptions

import ru.obravo.api.MiscApi.SubsResponce

internal object SubsResponseSuccessCheck : (SubsResponce) -> Boolean {
    override fun invoke(o: SubsResponce): Boolean = o.isSucess
}
