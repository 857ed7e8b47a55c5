/*
 * Reads and writes element rows on ItemTable. Stacked reads turn a position in a tree and subtree
 * into ids, load pictures or posted cards by those ids, and pass the rows and ids to restore.
 * Writes update, then insert, then record trace entries.
 */
package ru.obravo.data.db

import app.backstack.BackstackTrace
import app.backstack.ItemTable
import app.core.restore
import ru.obravo.api.MiscApi._Element
import ru.obravo.data.InternalData

abstract class ElementsDao : ItemTable<DbSpecificData.ElementDb>() {

    abstract override val count: Int


    /**
     * Returns null when getCurrentStackWithOpt gives null; readPostedCards below works the same
     * way.
     */
    open fun readPictures(from_pos: Long, tree: Short, subTree: Short): List<InternalData.PictureElement>? {
        val ids = getCurrentStackWithOpt(from_pos, tree, subTree)
        return ids?.let {
            readPictures(it).also { restore(it, ids) }
        }
    }

    open fun readPostedCards(from_pos: Long, tree: Short, subTree: Short): List<InternalData.PostedCard>? {
        val ids = getCurrentStackWithOpt(from_pos, tree, subTree)
        return ids?.let {
            readPostedCards(it).also { restore(it, ids) }
        }
    }

    abstract fun readPictures(ids: List<Long>): List<InternalData.PictureElement>

    abstract fun readPostedCards(ids: List<Long>): List<InternalData.PostedCard>

    abstract fun updElement(element: InternalData.PictureElement)

    abstract fun readContent(id: Long): InternalData.ElementContent



    abstract override fun clearTable()

    abstract fun insertCard(items: List<_Element>)

    abstract fun updateCard(items: List<_Element>)




    abstract fun insert(item: InternalData.ElementContent)

    abstract fun update(item: InternalData.ElementContent)


    /**
     * Builds one TraceEntry per item with the given tree and subTree, which defaults to -1; trace
     * runs only after updateCard and insertCard.
     */
    open fun writeCard(items: List<_Element>, tree: Short, subTree: Short = -1) {

        val e = ArrayList<BackstackTrace.TraceEntry>(items.size)

        items.forEach {
            e += BackstackTrace.TraceEntry(it.id, tree, subTree)
        }

        updateCard(items)
        insertCard(items)
        trace(e)
    }

    /**
     * Same update-then-insert order as writeCard, but no trace entry is recorded.
     */
    open fun writeElementContentSilent(content: InternalData.ElementContent) {
        update(content)
        insert(content)
    }
}
