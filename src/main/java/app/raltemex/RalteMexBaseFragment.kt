package app.raltemex

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.feed.AlbumPickerFragment
import ru.obravo.R
import ru.obravo.data.InternalData
import ru.obravo.editor.EditorActivity
import ui.BaseListAdapter

open class RalteMexBaseFragment : AlbumPickerFragment(){

    @JvmField
    val layoutId = R.layout.fragment_feed_editor_albums

    var viewCache15 = mutableMapOf<Int, View?>()

    /**
     * With no view yet a miss returns null and caches nothing.
     */
    override fun findCachedView(id : Int) : View? {
        return viewCache15[id] ?: view?.findViewById<View>(id)?.also { viewCache15[id] = it }
    }

    override fun getLayoutId() = layoutId

    final override fun createLayoutManager() : RecyclerView.LayoutManager {
        // clientType 56 gets two columns; every other type gets three.
        return StaggeredGridLayoutManager(if(clientType == 56)2 else 3, StaggeredGridLayoutManager.VERTICAL).apply {
            // x1: the shrunk gap strategy call
            gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        }
    }

    override fun clearCache() {
        viewCache15.clear()
    }

    final override fun createAdapter(context: Context, loadedData : MutableList<InternalData.PictureElement>): BaseListAdapter<*, *> = PictureAdapter(
            loadedData ,
        context,this, ::p_downloadContent, ::onCardClicked,
        R.layout.li_titled_img_quad)

    /**
     * The selection is marked before the tool loads. The cast fails unless the host is
     * EditorActivity.
     */
    final override fun onCardClicked(src : InternalData.PictureElement) {
        markSelected(src.id)
        (activity as EditorActivity).loadTool(src.type ,src.id)
    }

    /**
     * Long clicks and position changes are ignored, and final keeps subclasses from handling them.
     */
    final override fun onCardLongClicked(src: InternalData.PictureElement) = Unit
final override fun onPositionChanged(id: Long, position: Short) {
}

    override fun onDestroyView() {
        // Runs after super so the cache is emptied once the old view is gone.
        super.onDestroyView()
        clearCache()
    }
}
