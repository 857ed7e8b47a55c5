package app.feed

import android.os.Bundle
import android.view.View
import app.backstack.RecyclerListFragment
import network.apiOf
import ru.obravo.R
import ru.obravo.api.MiscApi
import ru.obravo.api.makefullUrlPath
import ru.obravo.api.morf
import ru.obravo.api.toElementsRaw
import ru.obravo.api.toGroupType
import ru.obravo.data.InternalData
import io.reactivex.Single

/**
 * A grid of server elements of one type (the editor's resource tabs): pages come from
 * loadSearchResults by offset, more load when the end of the list shows (p_downloadContent), and
 * the element last picked is marked. "resourceType" is the elements' type (clientType); assetId
 * is the album they come from (0 for all). The tabs keep no back-stack trace.
 */
abstract class BaseFragment : RecyclerListFragment<MiscApi._Element, InternalData.PictureElement>() {

    var clientType = 0

    var assetId = 0L

    /** The id of the element last picked, -1 for none. */
    var selectedId = -1L

    /**
     * A page of the elements; by default those that the user [page] (the "id" argument) posted in
     * album assetId, or in all his albums for 0.
     */
    open fun loadSearchResults(page: Long, offsetKey: String): Single<List<MiscApi._Element>> =
        apiOf(this).getElementsApi()
            .getElementsByAlbum(page, assetId, clientType.toGroupType(), clientType, if (assetId == 0L) 1 else 0, offset = offsetKey)
            .filter { it.isSucess() }
            .toSingle()
            .map { it.toElementsRaw() }

    abstract fun onCardClicked(src: InternalData.PictureElement)

    abstract fun onCardLongClicked(src: InternalData.PictureElement)

    abstract fun onPositionChanged(id: Long, position: Short)

    /** The search field, for the tabs that have one. */
    open fun findSearchView(id: Int): View? = view?.findViewById(id)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        noDb = true
        arguments?.let { clientType = it.getInt("resourceType") }
    }

    override fun setupViews() {
        rv = requireView().findViewById(R.id.rv)
    }

    override fun fetchPage(streamID: Long, page: String) = loadSearchResults(streamID, page)

    /** The server's elements as cards: morf gives each its element id and picture, with the full address. */
    override fun mapToModel(it: List<MiscApi._Element>): List<InternalData.PictureElement> =
        it.onEach { element -> element.morf().makefullUrlPath(0) }

    override fun fetchTrace(streamID: Long, tree: Short, subTree: Short): List<InternalData.PictureElement> = emptyList()

    /** Marks the element as the one picked. */
    fun markSelected(id: Long) {
        val old = items.indexOfFirst { it.id == selectedId }
        selectedId = id
        if (old >= 0) rv.adapter?.notifyItemChanged(old)
        val new = items.indexOfFirst { it.id == id }
        if (new >= 0) rv.adapter?.notifyItemChanged(new)
    }

    /** Loads the page after the items shown. */
    fun p_downloadContent() {
        refreshData()
    }

    /** Loads the list again from its first page. */
    fun reload() = reloadData()
}
