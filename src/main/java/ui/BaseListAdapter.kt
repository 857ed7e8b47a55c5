/*
 * Generic RecyclerView adapter that maps each view type index to one of the layouts passed as
 * varargs. It inflates that layout and lets the subclass build the holder in createHolder, then
 * binds the item at each position through bindItem. shouldLoadMore raises a one-shot paging flag
 * that the caller must reset.
 */
package ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class BaseListAdapter<Holder : RecyclerView.ViewHolder, DataType>(
    data : List<DataType>,
    context : Context,
    vararg layouts : Int
) : RecyclerView.Adapter<Holder>() {
    private val inflater : LayoutInflater
    private val layoutIds : List<Int>
    protected val items = data
    /**
     * Loading is requested at most once until the list fragment clears this after new data.
     */
    var isLoadMoreTriggered = false
    protected var loadMoreThreshold = 12

    // Returns true only once, when the bound position gets within the threshold of the list's end.
    fun shouldLoadMore(position: Int) : Boolean {
        if (isLoadMoreTriggered){
            return false
        } else if (items.size > loadMoreThreshold
            && items.size - position <= loadMoreThreshold){
            isLoadMoreTriggered = true
            return true
        } else {
            return false
        }
    }

    abstract fun bindItem(holder: Holder, position: Int, item: DataType)
    abstract fun createHolder(view: View, viewType: Int) : Holder

    override fun getItemCount(): Int {
        return items.size
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // viewType must index the layouts in constructor order, for example 0 for the first one
        // passed.
        val layoutId = layoutIds[viewType]
        val view = inflater.inflate(layoutId, parent, false)
        return createHolder(view, viewType)
    }
    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        bindItem(holder, position, item)
    }

    init {
        inflater = LayoutInflater.from(context)
        layoutIds = layouts.asList()
    }
}
