package loaders

import android.content.Context
import io.reactivex.Single
import ru.obravo.App
import ru.obravo.api.ElementsApi
import ru.obravo.api.MiscApi
import ru.obravo.api.toGroupType
import java.util.concurrent.ConcurrentHashMap

/**
 * The contents of server elements (effects, stickers, textures) that the editor has loaded, by
 * element id, so that a tool opened again is not fetched again.
 */
class ArtistLoaderCache(private val api: ElementsApi) {
    private val elements = ConcurrentHashMap<Long, MiscApi._Element>()

    /** The element with its content (Base64 XML); a response that is not "success" fails the Single. */
    fun element(type: Int, elementId: Long): Single<MiscApi._Element> =
        elements[elementId]?.let { Single.just(it) }
            ?: api.getElementContentByID(elementId, type.toGroupType())
                .filter { it.isSucess() }
                .toSingle()
                .map { it.element }
                .doOnSuccess { elements[elementId] = it }

    companion object {
        private var instance: ArtistLoaderCache? = null

        @JvmStatic
        @Synchronized
        fun get(context: Context): ArtistLoaderCache =
            instance ?: ArtistLoaderCache((context.applicationContext as App).getElementsApi()).also { instance = it }
    }
}
