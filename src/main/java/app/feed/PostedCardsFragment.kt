package app.feed

import android.content.Context
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.backstack.RecyclerListFragment
import io.reactivex.Single
import ru.obravo.App
import ru.obravo.R
import ru.obravo.api.MiscApi
import ru.obravo.data.InternalData
import io.reactivex.schedulers.Schedulers

/**
 * A list of cards from the server: a page is fetched with loadFeed, written to the local database
 * with saveCards (which gives back the cards to show), and a recreated screen reads its trace back
 * with loadPostedCards. The list is R.id.feedRv, pulled to refresh through R.id.refreshLayout.
 */
abstract class PostedCardsFragment<Db, Rm : InternalData.PictureElement> : RecyclerListFragment<Db, Rm>() {

    abstract fun loadFeed(id: Long, offset: String): Single<out Any>

    abstract fun saveCards(data: Any): Any

    abstract fun loadPostedCards(lastLoadedTime: Long, lastLoadedId: Short, pageIndex: Short): List<Rm>?

    val appFromFragment: App get() = requireActivity().application as App

    val recyclerView: RecyclerView get() = rv

    fun recyclerView() = rv

    /** The list's adapter once the list is set up. */
    val providedAdapter: RecyclerView.Adapter<*>? get() = rv.adapter

    @Suppress("UNCHECKED_CAST")
    override fun fetchPage(streamID: Long, page: String): Single<List<Db>> =
        loadFeed(streamID, page).map { it as List<Db> }

    @Suppress("UNCHECKED_CAST")
    override fun mapToModel(it: List<Db>): List<Rm> = saveCards(it as Any) as List<Rm>

    override fun fetchTrace(streamID: Long, tree: Short, subTree: Short): List<Rm> =
        loadPostedCards(streamID, tree, subTree).orEmpty()

    override fun setupViews() {
        rv = requireView().findViewById(R.id.feedRv)
        refreshLayout = requireView().findViewById<SwipeRefreshLayout?>(R.id.refreshLayout)
    }

    /** Drops the card from this screen's trace in the local database, off the main thread. */
    fun uncache(cardID: Long, tree: Short) {
        val streamID = dbStartId
        disposables.add(
            Single.fromCallable { appFromFragment.db.backstack().removeEntry(cardID, streamID, tree) }
                .subscribeOn(Schedulers.single())
                .subscribe({ }, { noNetwork(it) })
        )
    }

    /** Takes the card at position out of the list shown. */
    fun RecyclerView.Adapter<*>.removeListItem(position: Int) {
        if (position !in items.indices) return
        items.removeAt(position)
        notifyItemRemoved(position)
    }

    /** Tells the outcome of a request: done, or the server's error. */
    fun MiscApi.ResponseAnyObravo.toast(context: Context) {
        val text = if (isSucess) context.getString(R.string.done) else (error ?: errors?.firstOrNull() ?: state)
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}
