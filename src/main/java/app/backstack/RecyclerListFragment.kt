/*
 * A list screen built on BackstackFragment that keeps loaded rows in items, which the RecyclerView
 * adapter shares. Pages are fetched by offset: a replacing load starts at 0, and an appending load
 * starts at the current size. showData either swaps the list or appends to it and notifies the
 * adapter. When the view is destroyed, the scroll position is saved and items are emptied, which
 * makes the next onViewCreated reload from the database path and restore that position once.
 */
package app.backstack

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import ui.BaseListAdapter
import io.reactivex.Single

abstract class RecyclerListFragment<Db, Rm> : BackstackFragment<List<Db>, List<Rm>>(),
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * The same list object is handed to createAdapter and changed in place, so the adapter sees
     * every update.
     */
    val items = mutableListOf<Rm>()

    /**
     * setupViews must assign this before onViewCreated sets its layout manager.
     */
    lateinit var rv: RecyclerView
    var refreshLayout: SwipeRefreshLayout? = null
    var scrollState: Parcelable? = null

    abstract fun createAdapter(
        context: Context,
        items: MutableList<Rm>,
    ): BaseListAdapter<*, *>

    abstract fun setupViews()

    /**
     * The page argument is an item offset given as a string.
     */
    abstract fun fetchPage(
        streamID: Long,
        page: String,
    ): Single<List<Db>>

    override fun showData(
        newData: List<Rm>,
        replace: Boolean,
    ) {
        refreshLayout?.isRefreshing = false
        val adapter = rv.getAdapter() as BaseListAdapter<*, *>
        if (replace) {
            items.clear()
            items.addAll(newData)
            adapter.notifyDataSetChanged()
            // Every load clears isLoadMoreTriggered, whether it replaced or appended.
            adapter.isLoadMoreTriggered = false
        } else {
            // For example, with 20 rows shown and 10 new ones, rows 20 to 29 are reported as
            // inserted.
            val startIndex = items.size
            items.addAll(newData)
            adapter.notifyItemRangeInserted(startIndex, newData.size)
            adapter.isLoadMoreTriggered = false
        }
        // The saved position is applied only once after a re-creation, and recreating is then
        // cleared.
        if (recreating && scrollState != null) {
            rv.getLayoutManager()?.onRestoreInstanceState(scrollState)
            recreating = false
        }
    }

    /** Loads the next page after the items shown. */
    open fun refreshData() = loadData()

    /** Loads the list again from its first page. */
    fun reloadData() = loadData(replace = true)

    open fun scrollToTop() {
        rv.scrollToPosition(0)
    }

    /**
     * The scroll state is read before super.onCreate so it is available before any load finishes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        savedInstanceState?.apply {
            scrollState = getParcelable(LOADED_ITEMS_SCROLL_STATE)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        scrollState?.apply {
            outState.putParcelable(LOADED_ITEMS_SCROLL_STATE, this)
        }
        super.onSaveInstanceState(outState)
    }

    final override fun queryDb(
        streamID: Long,
        replace: Boolean,
    ): Single<List<Db>> {
        // For example, 25 rows with replace false give "25", and replace true gives "0".
        val start = if (!replace && items.isNotEmpty()) items.size.toString() else "0"
        return fetchPage(streamID, start)
    }

    override fun onRefresh() {
        loadData(replace = true)
    }

    /**
     * Database loading runs only when the list is empty. Otherwise onViewCreated loads nothing,
     * and the kept items show through the new adapter.
     */
    final override fun usesDatabase(): Boolean = items.isEmpty()

    final override fun noNetwork(e: Throwable?) {
        refreshLayout?.isRefreshing = false
        super.noNetwork(e)
    }

    /**
     * Emptying items here makes usesDatabase true for the next view.
     */
    override fun saveScrollState() {
        scrollState = rv.getLayoutManager()?.onSaveInstanceState()
        items.clear()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // super only starts asynchronous loads. Their results reach showData, which reads rv's
        // adapter, through the main-thread scheduler after the views below are set.
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        rv.setLayoutManager(createLayoutManager())
        rv.setAdapter(
            createAdapter(
                requireContext(),
                items,
            ),
        )
        refreshLayout?.apply {
            isRefreshing = false
            setOnRefreshListener(this@RecyclerListFragment)
        }
    }

    open fun createLayoutManager(): RecyclerView.LayoutManager =
        LinearLayoutManager(context).apply {
            orientation = RecyclerView.VERTICAL
        }

    abstract inner class ItemHolder(
        itemView: View,
    ) : RecyclerView.ViewHolder(itemView) {
        fun getItemView() = itemView

        val v: View get() = itemView

        /** A click on this view passes the row's item to onItemClick. */
        fun View.click(onItemClick: (Rm) -> Any) = setOnItemClick(this, onItemClick)

        /**
         * Installs a listener built from the callback, this fragment and this holder.
         */
        fun setOnItemClick(
            element: View,
            onItemClick: (Rm) -> Any,
        ) {
            element.setOnClickListener(
                ItemClickListener(
                    onItemClick,
                    this@RecyclerListFragment,
                    this,
                ),
            )
        }
    }

    companion object {
        const val LOADED_ITEMS_SCROLL_STATE = "SCROLL"
    }
}
