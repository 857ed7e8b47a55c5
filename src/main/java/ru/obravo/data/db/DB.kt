/*
 * Joins the Room DAOs with owner data. On reads, a DAO returns element rows, then readUsers loads
 * each distinct bound user once and sets it as the owner. writeCard goes the other way: it saves
 * users, then morphed elements with their trace, then builds converted items with owners. The
 * nested classes turn lists into strings and back.
 */
package ru.obravo.data.db

import android.text.SpannableString
import app.backstack.BackstackTrace
import app.utils.distinctWith
import com.google.gson.Gson
import ru.obravo.api.MiscApi._Element
import ru.obravo.api.makefullUrlPath
import ru.obravo.api.morf
import ru.obravo.api.toComments
import ru.obravo.api.toTags
import ru.obravo.api.toUser
import ru.obravo.data.InternalData
import com.google.gson.reflect.TypeToken
import androidx.room.RoomDatabase as f0_2

abstract class DB : f0_2() {

    abstract fun assets(): AssetDao
    abstract fun backstack(): BackstackTrace
    abstract fun users(): UserDao
    abstract fun hslEffects(): HslDao
    abstract fun elements(): ElementsDao

    /**
     * Returns null for a null or empty list; otherwise it sets owner in place and returns the same
     * list. Bound ids 5, 5, 9 give one read for ids 5 and 9, and the first two elements get the
     * same user 5 object. An element with no matching user keeps its old owner.
     */
    private fun <D : InternalData.PictureElement> readUsers(elements: List<D>?): List<D>? {
        return if (elements.isNullOrEmpty()) null else {
            elements.mapTo(
                ArrayList(elements.size)
            ) { it._bindedUserId }
                .distinctWith { i1, i2 ->
                    i1 == i2
                }
                .let { users().readSimpleUser(it) }
                .also { users ->
                    var i = 0
                    val h = elements.lastIndex

                    while (i <= h) {
                        for (user in users) {
                            if (user.id == elements[i]._bindedUserId) {
                                elements[i].owner = user
                                break
                            }
                        }
                        i++
                    }

                    // Runs after assignment, so the owners set above are the same objects this
                    // call is applied to.
                    users.forEach { it.makefullUrlPath() }
                }
            elements
        }
    }


    fun readPictures(from_pos: Long, tree: Short, subTree: Short): List<InternalData.PictureElement>? =
        readUsers(elements().readPictures(from_pos, tree, subTree))


    fun readPostedCard(elementID: Long): List<InternalData.PostedCard>? =
        readUsers(elements().readPostedCards(listOf(elementID)))


    fun readPostedCards(from_pos: Long, tree: Short, subTree: Short): List<InternalData.PostedCard>? =
        readUsers(elements().readPostedCards(from_pos, tree, subTree))


    //It writes an entire card, that is accompanied by user data.
    fun <D : InternalData.PictureElementSimple> writeCard(
        itemsRaw: List<_Element>,
        tree: Short,
        subTree: Short = -1,
        typeConverter: (_Element) -> D
    ): List<D> {


        //collect all users from an elements..

        val allUsers = buildList(itemsRaw.size) { itemsRaw.mapTo(this) { it.toUser() } }
        // allUsers keeps one entry per raw item, index for index, while users holds one per id;
        // authors 3, 3, 7 give users for 3 and 7.
        val users = allUsers.distinctWith { u1, u2 -> u1.id == u2.id }

        users().writeSimpleUsersSilent(users)


        //convert and write elements...

        itemsRaw.forEach { it.morf() }

        // Items are written only after each passed through morf, and after their users were
        // written.
        elements().writeCard(itemsRaw, tree, subTree)


        val tempCard = buildList(itemsRaw.size) {
            itemsRaw.mapTo(this, typeConverter)
        }

        // tempCard[i], itemsRaw[i] and allUsers[i] describe the same item, so each card takes the
        // users entry matching its raw author id; two cards by author 3 share one owner object.
        var i = 0
        val h = tempCard.lastIndex

        while (i <= h) {
            for (user in users) {
                if (user.id == allUsers[i].id) {
                    tempCard[i].owner = user
                    break
                }
            }
            i++
        }


        users.forEach { it.makefullUrlPath() }


        return tempCard
    }


    /**
     * Drops the backstack trace and clears the user, asset and element tables; the HSL table is
     * left as it is.
     */
    fun deleteAllTables() {
        backstack().dropTraceTable()

        users().clearTable()
        assets().clearTable()
        elements().clearTable()
    }


    /**
     * Null passes through as null both ways; the TypeToken gives Gson the element type of the list
     * to rebuild.
     */
    class SimpleElementConverter {
        fun fromShowcase(elements: List<InternalData.SimpleElement>?): String? =
            elements?.run { Gson().toJson(this) }

        fun toShowcase(data: String?): List<InternalData.SimpleElement>? =
            data?.run {
                Gson().fromJson(
                    data,
                    object :
                        TypeToken<List<InternalData.SimpleElement>>() {}.type
                )
            }
    }

    class TagsConvertor {
        fun to(data: String?): List<SpannableString> = data.toTags()

        fun from(elements: List<SpannableString>): String = ""
    }


    class CommentConverter {
        fun to1(data: String?): List<InternalData.Comment?> = data.toComments()

        fun from1(elements: List<InternalData.Comment>): String = ""
    }

}
