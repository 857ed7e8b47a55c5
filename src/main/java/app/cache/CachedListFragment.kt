package app.cache

import app.backstack.RecyclerListFragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import ru.obravo.App
import ru.obravo.R

/**
 * A list of users kept in the local database: a fetched page is stored with storeUsers (which
 * gives back the rows to show), and a recreated screen reads its trace back with loadUsers. The
 * list is R.id.listRv, pulled to refresh through R.id.refreshLayout where the layout has one.
 */
abstract class CachedListFragment<Db, Rm> : RecyclerListFragment<Db, Rm>() {

    abstract val fragmentLayout: Int

    override fun getLayoutId() = fragmentLayout

    val app: App get() = requireActivity().application as App

    abstract fun loadUsers(start: Long, limit: Short, optional: Short): List<Rm>?

    abstract fun storeUsers(elements: List<Db>): List<Rm>

    override fun fetchTrace(streamID: Long, tree: Short, subTree: Short): List<Rm> =
        loadUsers(streamID, tree, subTree).orEmpty()

    override fun mapToModel(it: List<Db>): List<Rm> = storeUsers(it)

    override fun setupViews() {
        rv = requireView().findViewById(R.id.listRv)
        refreshLayout = requireView().findViewById<SwipeRefreshLayout?>(R.id.refreshLayout)
    }
}
