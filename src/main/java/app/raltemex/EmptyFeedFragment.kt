package app.raltemex

import android.view.View
import app.ui.BaseActivity
import ru.obravo.R

class EmptyFeedFragment : BaseActivity() {

    @JvmField
    val layoutId = R.layout.fragment_feed_editor_empty

    var viewCache = mutableMapOf<Int, View?>()

    override fun getLayoutId() = layoutId

    /**
     * Cached views belong to the destroyed layout, so they are dropped here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearState()
    }

    override fun clearState() {
        viewCache.clear()
    }
}
