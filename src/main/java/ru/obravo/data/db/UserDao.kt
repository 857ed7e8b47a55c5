/*
 * Stores users, profiles and blogs in an ItemTable of User rows. Each kind has a stacked read,
 * which turns a position in a tree and subtree into ids, loads rows by them and passes both to
 * restore. Each also has a write, which updates, then inserts, then records one trace entry per
 * item. Simple users have only an untraced write, which DB.writeCard uses when cards are saved.
 */
package ru.obravo.data.db

import app.backstack.BackstackTrace
import app.backstack.ItemTable
import app.core.restore
import ru.obravo.data.InternalData

abstract class UserDao : ItemTable<DbSpecificData.User>() {

    abstract override val count: Int


    /**
     * Used by DB.readUsers to load owners for a list of distinct ids.
     */
    abstract fun readSimpleUser(ids: List<Long>): List<InternalData.SimpleElement>


    /**
     * Returns null when getCurrentStackWithOpt gives null; readUsers and readBlogs below follow
     * the same steps.
     */
    open fun readProfiles(from_pos: Long, tree: Short, subTree: Short): List<InternalData.Profile>? {
        val ids = getCurrentStackWithOpt(from_pos, tree, subTree)
        return ids?.let {
            readProfiles(it).also { restore(it, ids) }
        }
    }

    open fun readUsers(from_pos: Long, tree: Short, subTree: Short): List<InternalData._User>? {
        val ids = getCurrentStackWithOpt(from_pos, tree, subTree)
        return ids?.let {
            readUsers(it).also { restore(it, ids) }
        }
    }


    abstract fun readUsers(ids: List<Long>): List<InternalData._User>

    abstract fun readProfiles(ids: List<Long>): List<InternalData.Profile>

    open fun readBlogs(from_pos: Long, tree: Short, subTree: Short): List<InternalData.Blog>? {
        val ids = getCurrentStackWithOpt(from_pos, tree, subTree)
        return ids?.let {
            readBlogs(it).also { restore(it, ids) }
        }
    }

    abstract fun readBlogs(ids: List<Long>): List<InternalData.Blog>

    abstract fun readProfile(id: Long): InternalData.Profile


    abstract fun insertSimpleUsers(items: List<InternalData.SimpleElement>)


    abstract fun updateSimpleUsers(items: List<InternalData.SimpleElement>)


    abstract override fun clearTable()

    abstract fun updateUsers(items: List<InternalData._User>)

    abstract fun updateProfiles(items: List<InternalData.Profile>)

    abstract fun updateBlogs(items: List<InternalData.Blog>)


    abstract fun insertUsers(items: List<InternalData._User>)


    abstract fun insertProfiles(items: List<InternalData.Profile>)


    abstract fun insertBlogs(items: List<InternalData.Blog>)

    abstract fun updateUserMutual(id: Long, mutual: Boolean)


    /**
     * With items of ids 4 and 8 and tree 2, this records entries (4, 2, -1) and (8, 2, -1) after
     * updateUsers and insertUsers; writeProfiles and writeBlogs follow the same order.
     */
    open fun writeUsers(items: List<InternalData._User>, tree: Short, subTree: Short = -1) {
        val e = ArrayList<BackstackTrace.TraceEntry>(items.size)

        items.forEach {
            e += BackstackTrace.TraceEntry(it.id, tree, subTree)
        }

        updateUsers(items);insertUsers(items)


        trace(e);
    }


    open fun writeProfiles(items: List<InternalData.Profile>, tree: Short, subTree: Short = -1) {
        val e = ArrayList<BackstackTrace.TraceEntry>(items.size)

        items.forEach {
            e += BackstackTrace.TraceEntry(it.id, tree, subTree)
        }

        updateProfiles(items);insertProfiles(items)


        trace(e);
    }


    open fun writeBlogs(items: List<InternalData.Blog>, tree: Short, subTree: Short = -1) {
        val e = ArrayList<BackstackTrace.TraceEntry>(items.size)

        items.forEach {
            e += BackstackTrace.TraceEntry(it.id, tree, subTree)
        }

        updateBlogs(items)
        insertBlogs(items)


        trace(e)
    }

    /**
     * Updates and then inserts like the other writes, but calls no trace, so no TraceEntry is made
     * for these users.
     */
    open fun writeSimpleUsersSilent(items: List<InternalData.SimpleElement>) {

        updateSimpleUsers(items)
        insertSimpleUsers(items)

    }

}
