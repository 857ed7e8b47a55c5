/*
 * Holds HSL effect rows: reset calls clearTable and then inserts elements.toList(), and
 * readContent is left to the implementation.
 */
package ru.obravo.data.db

import app.backstack.ItemTable
import ru.obravo.data.InternalData

abstract class HslDao : ItemTable<DbSpecificData.HslElementDb>() {
    abstract fun readContent(): List<InternalData.ElementContent2>

    open fun reset(elements: List<DbSpecificData.HslElementDb>) {
        clearTable()
        insert(elements.toList())
    }

    abstract override fun clearTable()
}
