/*
 * A base fragment that loads a model for a list-like screen, either rebuilt from a saved backstack
 * trace in the app database or from a fresh query, and hands it to the subclass through showData.
 * onCreate reads the arguments. onViewCreated restores saved state and picks one of three load
 * paths. loadData runs queryDb on the io scheduler, mapToModel on the single scheduler and
 * showData on the main thread, while loadSubtree runs fetchTrace on the single scheduler. The
 * fields dbStartId, recreating and isNavigated are shared across the lifecycle callbacks, and each
 * subscription's observer is added to disposables.
 */
package app.backstack

import analytics.Analytics
import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import androidx.annotation.MainThread
import androidx.navigation.fragment.NavHostFragment
import io.reactivex.Single
import ru.obravo.App
import ui.LoadMoreChecker
import java.util.concurrent.Callable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.observers.ConsumerSingleObserver

/**
 * Db is what queryDb emits and Rm is the model that showData receives, and mapToModel converts one
 * into the other.
 */
abstract class BackstackFragment<Db, Rm> : ui.BaseFragment() {
    val useDatabase: Boolean = true
    /**
     * Read from ARG_ID and passed to queryDb as the stream id; it stays -1 when the argument is
     * absent.
     */
    var rootId: Long = -1L
    /**
     * Set in onDestroyView and carried through saved state, so the next onViewCreated rebuilds
     * from the trace instead of querying.
     */
    var recreating = false
    /**
     * onViewCreated sets this to true, and only initLoader can turn it false before the view is
     * destroyed.
     */
    var isNavigated = false
    var retainState = false
    var noDb: Boolean = false
    /**
     * The backstack row count captured before a fresh load, where -1 means none; hasStartId tests
     * it against -1.
     */
    var dbStartId: Long = -1
    var tree: Short = -1
    /**
     * Saved and restored only; on restore a missing value falls back to dbStartId.
     */
    var eraseEdge: Long = -1
    var subTree: Short = -1
    var mode = 0

    /** The views of the layout, looked up by id (formerly Kotlin Android Extensions' cache). */
    open fun `_$_findCachedViewById`(id: Int): View? = view?.findViewById(id)

    open fun clearCache() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            retainState = getBoolean(RETAIN_STATE)
            // Stored as an Int and narrowed to Short, matching createArgs, which puts tree as an
            // Int.
            tree = getInt(ARG_TREE, -1).toShort()
            subTree = getInt(ARG_SUBTREE, -1).toShort()
            rootId = getLong(ARG_ID, -1L)
            // When true, both database paths in onViewCreated are skipped and loadData runs
            // directly.
            noDb = getBoolean(ARG_NO_DB)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        recreating = true
        // Because onViewCreated sets isNavigated to true, scroll state is saved here only when
        // initLoader has since set it to false.
        if (!isNavigated) {
            saveScrollState()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.apply {
            putLong(ARG_STARTID_DB, dbStartId)
            putLong(ARG_ERASE_EDGE, eraseEdge)
            putBoolean(ARG_RECREATING, recreating)
        }
    }

    @CallSuper
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        savedInstanceState?.apply {
            recreating = getBoolean(ARG_RECREATING)
            dbStartId = getLong(ARG_STARTID_DB, -1)
            eraseEdge = getLong(ARG_ERASE_EDGE, dbStartId)
        }
        isNavigated = true
        if (usesDatabase()) {
            // This path runs after a re-creation, or with retainState, when a start position is
            // known, and shows the stored trace without querying.
            if ((recreating || retainState) && hasStartId() && !noDb) {
                // Restore from the saved backstack position
                loadSubtree(dbStartId)
            } else if (!hasStartId() && !noDb) {
                val countSource =
                    Single
                        .fromCallable(
                            Callable {
                                (activity?.application as App).db.backstack().getBackStackCount()
                            },
                        ).subscribeOn(Schedulers.single())
                        .observeOn(AndroidSchedulers.mainThread())
                // A failed count goes to noNetwork, and no load starts.
                val countObserver = ConsumerSingleObserver<Long>({ loadData(replace = true) }, { noNetwork(it) })
                countSource.doOnSuccess { dbStartId = it }.subscribe(countObserver)
                disposables.add(countObserver)
            } else {
                // This path covers noDb, or a known start without re-creation. It runs a fresh
                // replacing load, and on error it logs and falls back to the stored trace if a
                // start id exists.
                loadData(
                    {
                        Analytics.logError(it.message)
                        if (hasStartId()) {
                            loadSubtree(dbStartId)
                        }
                    },
                    true,
                )
            }
        }
    }

    open fun loadData(
        noNetwork: (Throwable) -> Unit = this::noNetwork,
        replace: Boolean = false,
    ) {
        // A replacing load first records the current row count as dbStartId, ignoring errors. This
        // subscription runs apart from the query below, so it may finish before or after showData.
        if (replace && !noDb) {
            // Remember where the backstack ends before the new data is traced
            val countSource =
                Single
                    .fromCallable(
                        Callable {
                            (activity?.application as App).db.backstack().getBackStackCount()
                        },
                    ).subscribeOn(Schedulers.single())
                    .observeOn(AndroidSchedulers.mainThread())
            val countObserver =
                ConsumerSingleObserver<Long>(
                    {
                        dbStartId = it
                    },
                    { },
                )
            countSource.subscribe(countObserver)
            disposables.add(countObserver)
        }
        // The query runs on io, the mapping on the single scheduler and delivery on the main
        // thread.
        val source =
            queryDb(rootId, replace)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.single())
        val mapped = source.map { mapToModel(it) }.observeOn(AndroidSchedulers.mainThread())
        val observer =
            ConsumerSingleObserver<Rm>(
                {
                    showData(it, replace)
                },
                { noNetwork(it) },
            )
        mapped.subscribe(observer)
        disposables.add(observer)
    }

    abstract fun queryDb(
        streamID: Long,
        replace: Boolean,
    ): Single<Db>

    abstract fun showData(
        newData: Rm,
        replace: Boolean,
    )

    /**
     * Called synchronously on the single scheduler from loadSubtree to rebuild the model from
     * stored trace rows.
     */
    abstract fun fetchTrace(
        streamID: Long,
        tree: Short,
        subTree: Short,
    ): Rm

    open fun hasStartId(): Boolean = dbStartId != -1L

    open fun usesDatabase(): Boolean = useDatabase

    @MainThread
    open fun noNetwork(e: Throwable?) {
        Analytics.logError(e?.message)
    }

    open fun saveScrollState() {}

    abstract fun mapToModel(it: Db): Rm

    /**
     * Navigates to destination id. If the activity is a LoadMoreChecker, isNavigated takes the
     * result of shouldLoadPage(id); otherwise it becomes false, so onDestroyView will save scroll
     * state.
     */
    fun initLoader(
        id: Int,
        params: Bundle?,
    ) {
        when (activity) {
            is LoadMoreChecker -> {
                val activity = activity as LoadMoreChecker
                isNavigated = activity.shouldLoadPage(id)
            }
            else -> isNavigated = false
        }
        NavHostFragment.findNavController(this).navigate(id, params, null)
    }

    /**
     * Rebuilds the model from the trace for this stream and the current tree and subTree, and
     * always shows it as a replacement.
     */
    open fun loadSubtree(streamID: Long) {
        val source =
            Single
                .fromCallable(
                    Callable {
                        fetchTrace(
                            streamID,
                            tree,
                            subTree,
                        )
                    },
                ).subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
        val observer =
            ConsumerSingleObserver<Rm>(
                {
                    showData(it, true)
                },
                { noNetwork(it) },
            )
        source.subscribe(observer)
        disposables.add(observer)
    }

    companion object {
        const val ARG_ID = "id"
        const val ARG_TREE = "tree"
        const val ARG_SUBTREE = "subTree"
        const val ARG_ERASE_EDGE = "eraseEdge"
        const val ARG_RECREATING = "recreating"
        const val ARG_STARTID_DB = "dbStartID_"
        const val RETAIN_STATE = "retainState"
        const val ARG_NO_DB = "noDb"

        /**
         * Only id and tree are set, so onCreate reads subTree as -1 and noDb and retainState as
         * false. For example, createArgs(5, 2) gives rootId 5 and tree 2.
         */
        fun createArgs(
            id: Long,
            tree: Short,
        ) = Bundle(2).apply {
            putLong(ARG_ID, id)
            putInt(ARG_TREE, tree.toInt())
        }

        /**
         * Rebuilds arguments from this fragment's current rootId and tree.
         */
        val BackstackFragment<*, *>.argsOf get() = createArgs(rootId, tree)
    }
}
