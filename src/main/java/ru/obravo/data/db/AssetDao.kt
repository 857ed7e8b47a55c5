/*
 * Reads stored Asset rows by position: readAssets gets ids from getCurrentStackWithOpt and returns
 * null when that gives null. Otherwise it loads the rows through readAsset(ids) and passes the
 * rows and ids to restore.
 */
package ru.obravo.data.db

import app.backstack.ItemTable
import app.core.restore

abstract class AssetDao : ItemTable<DbSpecificData.Asset>() {

    abstract override val count: Int

    open fun readAssets(from_pos: Long, tree: Short, subTree: Short): List<DbSpecificData.Asset>? {
        val ids = getCurrentStackWithOpt(from_pos, tree, subTree)
        return ids?.let {
            readAsset(it).also { restore(it, ids) }
        }
    }

    abstract fun readAsset(ids: List<Long>): List<DbSpecificData.Asset>

    abstract fun readAsset(id: Long): DbSpecificData.Asset

    abstract override fun clearTable()
}
