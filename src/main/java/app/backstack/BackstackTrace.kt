/*
 * Base for storage of backstack trace rows, each pairing an item id with a tree and an optional
 * sub-tree. Subclasses supply the row operations, and this class composes them. clearTraces keeps
 * chosen trees by reading their stacks, wiping the table, resetting its counter and writing the
 * kept rows back. The WithOpt helpers pick the overload by whether subTree is -1.
 */
package app.backstack

import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery

abstract class BackstackTrace {
    abstract fun trace(list: List<TraceEntry>)

    // Resets the AUTOINCREMENT counter of the backstack table by default
    abstract fun clearAutoIncrementKey(query: SupportSQLiteQuery = SimpleSQLiteQuery("DELETE FROM sqlite_sequence WHERE name = 'BackstackEntry'", null)): Int

    abstract fun removeEntry(
        id: Long,
        streamID: Long,
        tree: Short,
    )

    /**
     * BackstackFragment reads this count to mark where a fresh load's trace begins.
     */
    abstract fun getBackStackCount(): Long

    abstract fun deleteTraceEntry(deleteID: Long)

    abstract fun getCurrentStack(
        streamID: Long,
        tree: Short,
    ): List<Long>

    abstract fun getCurrentStack(
        streamID: Long,
        tree: Short,
        subTree: Short,
    ): List<Long>

    abstract fun clearBackStackTable()

    abstract fun clearTraceFrom(
        streamID: Long,
        tree: Short,
        subTree: Short,
    )

    abstract fun clearTraceFrom(
        streamID: Long,
        tree: Short,
    )

    /**
     * Clears the rows first, then resets the counter so new ids restart.
     */
    open fun dropTraceTable() {
        clearBackStackTable()
        clearAutoIncrementKey()
    }

    /**
     * Only stream 0 is read, and rows come back with subTree -1. For example, keeping trees [1, 3]
     * with stacks [10, 11] and [20] rewrites the rows (10,1), (11,1) and (20,3).
     */
    open fun clearTraces(exceptTrees: List<Short>) {
        val list = mutableListOf<TraceEntry>()
        exceptTrees.forEach {
            list.addAll(
                getCurrentStack(0L, it).map { id ->
                    TraceEntry(id, it)
                },
            )
        }
        // Stacks must be collected before this wipe, or the kept rows would be lost.
        dropTraceTable()
        trace(list)
    }

    /**
     * A subTree of -1 clears by tree alone; any other value also matches the sub-tree.
     */
    fun clearTraceWithOpt(
        streamID: Long,
        tree: Short,
        subTree: Short,
    ) = if (subTree == (-1).toShort()) {
        clearTraceFrom(streamID, tree)
    } else {
        clearTraceFrom(streamID, tree, subTree)
    }

    /**
     * Returns null instead of an empty list, so callers can chain with ?:, which returns the
     * fallback on the right when the left side is null.
     */
    fun getCurrentStackWithOpt(
        streamID: Long,
        tree: Short,
        subTree: Short,
    ): List<Long>? =
        if (subTree == (-1).toShort()) {
            getCurrentStack(streamID, tree)
        } else {
            getCurrentStack(streamID, tree, subTree)
        }.ifEmpty { null }

    // A subTree of -1 means the entry belongs to no sub-tree
    class TraceEntry(
        @JvmField var traceId: Long = 0,
        @JvmField var tree: Short = 0,
        @JvmField var subTree: Short = -1,
    )
}
