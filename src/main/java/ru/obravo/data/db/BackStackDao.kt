package ru.obravo.data.db

import androidx.room.ColumnInfo
import androidx.room.Dao
import androidx.room.Entity
import androidx.room.Insert
import androidx.room.PrimaryKey
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SimpleSQLiteQuery

@Dao
abstract class BackStackDao {

	@Entity
	class BackstackEntry(
		@ColumnInfo(name = "refId") var refID: Long = 0L,
	    @ColumnInfo(name = TREE) var tree: Short = 0,
		@ColumnInfo(name = SUB_TREE) var subTree: Short = 0) {
		@PrimaryKey(autoGenerate = true) var stack_id: Long = 0L
	}

	@Insert
	abstract fun trace(entry: List<BackstackEntry>)

	@Query("SELECT Count(*) FROM backstackentry")
	abstract fun getBackStackCount(): Long

	@Query("DELETE FROM backstackentry")
	abstract fun clearBackStackTable()

	// Resets the autoincrement counter of the backstack table
	@RawQuery
	abstract fun clearAutoIncrementKey(
		query: SimpleSQLiteQuery = SimpleSQLiteQuery("DELETE FROM sqlite_sequence WHERE name = 'BackstackEntry'")): Int

	@Query("DELETE FROM backstackentry WHERE refId = :refID")
	abstract fun deleteTraceEntry(refID: Long)

	@Query("SELECT refId FROM backstackentry WHERE tree = :tree AND stack_id > :fromId")
	abstract fun getCurrentStack(fromId: Long, tree: Short): List<Long>

	@Query("SELECT refId FROM backstackentry WHERE tree = :tree AND subTree = :subTree AND stack_id > :fromId")
	abstract fun getCurrentStack(fromId: Long, tree: Short, subTree: Short): List<Long>
	
	@Query("DELETE FROM backstackentry WHERE tree = :tree AND refId NOT IN (:refID)")
	abstract fun clearTraceFrom(refID: Long, tree: Short)
	
	@Query("DELETE FROM backstackentry WHERE tree = :tree AND subTree = :subTree AND refId NOT IN (:refID)")
	abstract fun clearTraceFrom(refID: Long, tree: Short, subTree: Short)

	@Query("DELETE FROM backstackentry WHERE refId = :refID AND stack_id = :stackId AND tree = :tree")
	abstract fun removeEntry(refID: Long, stackId: Long, tree: Short)

	open fun dropTraceTable() {
		clearBackStackTable()
		// This runs after the table is emptied, so the sequence restarts and the next stack_id is
		// 1.
		clearAutoIncrementKey()
	}

	fun clearTraceWithOpt(refID: Long, tree: Short, subTree: Short) {
		// A subTree of -1 means no subtree filter, so rows of every subTree in the tree except
		// refID are deleted.
		if (subTree == (-1).toShort()) clearTraceFrom(refID, tree)
		else clearTraceFrom(refID, tree, subTree)
	}

	open fun clearTraces(exceptTrees: List<Short>) {
		// Every refId of each kept tree is read before the drop. The rebuilt rows get subTree 0
		// and fresh stack_ids, so other trees and subtree tags are lost.
		exceptTrees.flatMap { value ->
			getCurrentStack(0L, value).map { BackstackEntry(tree = value, refID = it) }
		}.let { entries ->
			dropTraceTable()
			trace(entries)
		}
	}

	fun getCurrentStackWithOpt(fromId: Long, tree: Short, subTree: Short): List<Long>? {
		val stack = if (subTree == (-1).toShort()) getCurrentStack(fromId, tree)
		else getCurrentStack(fromId, tree, subTree)
		// An empty result becomes null, so callers test for null rather than for emptiness.
		return if (stack.isEmpty()) null
		else stack
	}
}
