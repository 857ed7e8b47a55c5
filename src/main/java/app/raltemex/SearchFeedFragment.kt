package app.raltemex

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AutoCompleteTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.feed.BaseFragment
import android.view.inputmethod.EditorInfo
import network.apiOf
import ru.obravo.R
import ru.obravo.api.MiscApi
import ru.obravo.api.toElementsRaw
import ru.obravo.api.toGroupType
import ru.obravo.data.InternalData
import ru.obravo.editor.EditorActivity
import ui.BaseListAdapter
import utils.hideKeyboard
import io.reactivex.Single

class SearchFeedFragment : BaseFragment() {

    @JvmField
    val layoutId = R.layout.fragment_feed_editor_search
    
    /** The text searched for; empty lists the latest elements. */
    var searchQuery = ""

    // Random seed sent with the "latest" listing; renewed when an empty query loads its first page.
    var searchSessionId = 0
    
    init {
        // Math.random() is in [0, 1), so the seed is always between 1 and 999999 and never 0. For
        // example, 0.5 gives 499999 + 1 = 500000.
        searchSessionId = ((Math.random() * 999999).toInt() + 1)
    }

    override fun createAdapter(context: Context, loadedData: MutableList<InternalData.PictureElement>): BaseListAdapter<*, *> = PictureAdapter(
                loadedData,
            context,this, ::p_downloadContent, ::onCardClicked,
            R.layout.li_titled_img_quad)


    /**
     * The selection is marked before the tool loads. The cast fails unless the host is
     * EditorActivity.
     */
    override fun onCardClicked(src : InternalData.PictureElement) {
        markSelected(src.id)
        (activity as EditorActivity).loadTool(src.type ,src.id)
    }

 override fun onCardLongClicked(src : InternalData.PictureElement)  = Unit
    override fun onPositionChanged(id: Long, position: Short) {
    }

    companion object {
        const val NONE = 0
    }

    override fun getLayoutId(): Int = layoutId
    var viewCache19 = mutableMapOf<Int, View?>()

    // Only the search field is looked up through this cache.
    override fun findSearchView(id : Int) : View? {
                                return viewCache19[R.id.searchTf] ?:
                                        view?.findViewById<View>(R.id.searchTf)?.also { viewCache19[R.id.searchTf] = it }
                                }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(findSearchView(R.id.searchTf) as AutoCompleteTextView){
            // The keyboard's search action runs the search for the typed text.
            setOnEditorActionListener { v, actionId, _ ->
                if (actionId != EditorInfo.IME_ACTION_SEARCH) return@setOnEditorActionListener false
                searchQuery = v.text.toString().trim()
                reload()
                activity?.hideKeyboard()
                true
            }
            addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    val text = (findSearchView(R.id.searchTf) as AutoCompleteTextView).text
                    // Only clearing the field acts here. The query becomes empty and the list
                    // reloads as the latest listing. Typed text starts no search from this
                    // watcher.
                    if (text.isEmpty()) {
                        searchQuery = ""
                        reload()
                        // The keyboard is hidden because the field is now empty.
                        activity?.hideKeyboard()
                    }
                }

                override fun afterTextChanged(s: Editable) {}
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            })

        }
    }

    override fun createLayoutManager() : RecyclerView.LayoutManager {
        // clientType 56 gets two columns; every other type gets three.
        return StaggeredGridLayoutManager(if(clientType == 56)2 else 3, StaggeredGridLayoutManager.VERTICAL).apply {
            // x1: the shrunk gap strategy call
            gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        }
    }

    override fun loadSearchResults(page: Long, offsetKey: String): Single<List<MiscApi._Element>> {
        // A new seed is drawn only for the first page ("0") of an empty query. Later pages of the
        // same listing reuse it and stay in one order.
        if(searchQuery.isEmpty()  && offsetKey == "0")
            searchSessionId = ((Math.random() * 999999).toInt() + 1)
        // An empty query lists the "latest" elements with the session seed. Any text runs a
        // search, which sends no seed.
        val obs =  (if(searchQuery.isEmpty())
        apiOf(this).getElementsApi().getElementsByType(
            clientType.toGroupType(),
            "latest",
            offsetKey,
            clientType,
            searchSessionId
            )
            else
        apiOf(this).getElementsApi().search(
            searchQuery,
            clientType.toGroupType(),
            clientType, offsetKey)
        ).filter { it.isSucess() }.toSingle()
        return obs.map { it.toElementsRaw() }
    }

    override fun clearCache() {
        viewCache19.clear()
    }

    override fun onDestroyView() {
        // The cache is cleared after super so views from the destroyed layout aren't reused.
        super.onDestroyView()
        clearCache()
    }
}
