package app.raltemex

import android.view.View
import network.apiOf
import ru.obravo.R
import ru.obravo.api.MiscApi
import ru.obravo.api.toElementsRaw
import ru.obravo.api.toGroupType
import io.reactivex.Single

/**
 * The class is open, but every override is final, so subclasses can't change the listing, layout
 * or cache.
 */
open class RecentFeedFragment : RalteMexBaseFragment(){

    val layoutId3 = R.layout.fragment_feed_editor_no_albums

    var viewCache18 = mutableMapOf<Int, View?>()

final override fun findCachedView(id : Int) : View? {
                                return viewCache18[id] ?: view?.findViewById<View>(id)?.also { viewCache18[id] = it }
                                }

    companion object {
        const val NONE = 0
    }

    final override fun getLayoutId() = layoutId3

  final override fun loadSearchResults(page : Long, offsetKey : String) : Single<List<MiscApi._Element>> {
      val api = apiOf(this).getElementsApi()
      // Recent elements carry no query, only the group and client type, and are paged by
      // offsetKey.
      val obs0 = api.getRecent(clientType.toGroupType(), clientType, offsetKey)
      val obs =  obs0.filter { it.isSucess() }.toSingle()
      return  obs.map { it.toElementsRaw() }
  }

    final override fun clearCache() {
        viewCache18.clear()
    }

    final override fun onDestroyView() {
        // The cache is cleared after super so views from the destroyed layout aren't reused.
        super.onDestroyView()
        clearCache()
    }
}
