/*
 * Generic Room DAO for SimpleElement rows that also keeps the back stack. write upserts items and
 * traces their ids under a tree, reset first prunes that tree, and prepare empties the table once
 * it exceeds MAX_ITEMS.
 */
package ru.obravo.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update
import ru.obravo.data.InternalData

@Dao
abstract class BaseDao<D: InternalData.SimpleElement>: BackStackDao() {

	abstract fun getCount(): Int

	abstract fun clearTable()

	@Update(onConflict = OnConflictStrategy.REPLACE)
	abstract fun update(data: List<D>)

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	abstract fun insert(data: List<D>)

	open fun prepare(): Boolean {
		return if (getCount() > MAX_ITEMS) {
			clearTable()
			true
		} else false
	}

	open fun reset(refId: Long, newItems: List<D>, tree: Short, subTree: Short = -1) {
		clearTraceFrom(refId, tree, subTree)
		write(newItems, tree, subTree)
	}

	open fun writeSilent(items: List<D>) {
		// Update followed by a REPLACE insert stores new and existing items alike, without adding
		// back stack rows.
		update(items)
		insert(items)
	}

	open fun write(items: List<D>, tree: Short, subTree: Short = -1) {
		val entry = items.map { BackstackEntry(refID = it.id, tree = tree, subTree = subTree) }
		update(items)
		insert(items)
		trace(entry)
	}
}
