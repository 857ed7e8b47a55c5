package timeline

import ru.obravo.api.MiscApi

/**
 * Passes only a successful answer for a single element.
 */
object ItemPredicate : (MiscApi.ElementContentResponse) -> Boolean {
    override fun invoke(p1: MiscApi.ElementContentResponse) = p1.isSucess
}

/**
 * The single element of the answer, as the one-row page of a single post.
 */
object ItemFunction : (MiscApi.ElementContentResponse) -> List<MiscApi._Element> {
    override fun invoke(p1: MiscApi.ElementContentResponse) = listOf(p1.element)
}
