package app.raltemex

import android.view.View
import network.apiOf
import ru.obravo.App
import ru.obravo.R
import ru.obravo.api.MiscApi
import ru.obravo.api.toElementsRaw
import ru.obravo.api.toGroupType
import io.reactivex.Single

class FavoritesFeedFragment : RalteMexBaseFragment() {

    val layoutId2 = R.layout.fragment_feed_editor_albums

    companion object {
        const val NONE = 0
    }

    var viewCache16 = mutableMapOf<Int, View?>()

    /**
     * With no view yet a miss returns null and nothing is cached, so a later call retries the
     * lookup.
     */
    override fun findCachedView(id : Int) : View? {
                                    return viewCache16[id] ?:
                                    view?.findViewById<View>(id)?.also { viewCache16[id] = it }
                                    }

    override fun getLayoutId() = layoutId2

    override fun loadSearchResults(page : Long, offsetKey : String) : Single<List<MiscApi._Element>> {
        val api = apiOf(this).getElementsApi()
        // A collectionId of 0 means no collection is chosen, so favorites are listed by type; any
        // other id lists that favorite collection.
        val obs0 = api.getFavElements(App.userId,assetId, clientType.toGroupType(),clientType,if(assetId == 0L)"by_type" else "by_fav_collection",  offsetKey)
    val obs =  obs0.filter { it.isSucess() }.toSingle()
        return obs.map { it.toElementsRaw() }
    }

    override fun clearCache() {
        viewCache16.clear()
    }

    /**
     * Cached views belong to the destroyed layout and are dropped so a recreated one isn't served
     * stale views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }


}
