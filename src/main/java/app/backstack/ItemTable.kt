/*
 * A table of items that also keeps the backstack trace. write upserts items through update and
 * then insert, and records their ids under a tree and sub-tree. reset clears that trace first.
 * prepare empties the table when count exceeds MAX_ITEMS.
 */
package app.backstack

import analytics.Analytics
import ru.obravo.data.db.MAX_ITEMS

abstract class ItemTable<D : Entity> : BackstackTrace() {
    abstract fun update(data: List<D>)

    abstract fun insert(data: List<D>)

    /**
     * Writes the same way as write but records no trace rows.
     */
    open fun writeSilent(items: List<D>) {
        update(items)
        insert(items)
    }

    open fun reset(
        streamID: Long,
        newItems: List<D>,
        tree: Short,
        subTree: Short = -1,
    ) {
        // Always uses the three-argument clearTraceFrom, even when subTree is -1.
        clearTraceFrom(streamID, tree, subTree)
        write(newItems, tree, subTree)
    }

    open fun write(
        items: List<D>,
        tree: Short,
        subTree: Short = -1,
    ) {
        // Trace rows follow the order of items.
        val traceDb = items.map { TraceEntry(it.getID(), tree, subTree) }
        update(items)
        insert(items)
        trace(traceDb)
    }

    /**
     * Returns true when the table was cleared. With the default count of 0 and the empty
     * clearTable, this only clears in subclasses that override them.
     */
    open fun prepare(): Boolean {
        if (count > MAX_ITEMS) {
            clearTable()
            Analytics.logEvent("db count> MAX_ITEMS! - table cleared")
            return true
        }
        return false
    }

    open fun clearTable() {}

    open val count: Int get() = 0
}
