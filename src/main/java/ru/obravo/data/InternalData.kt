/*
 * Gson-mapped model classes for users, profiles, blogs, pictures, posted cards, content elements,
 * comments and notifications, all nested in one interface. Each class descends from SimpleElement,
 * which carries id, picture and name and exposes id through getID. Subclasses pass these three
 * values up their constructors and add their own fields. Several fields accept alternate JSON keys
 * when read.
 */
package ru.obravo.data

import android.text.SpannableString
import app.backstack.Entity
import com.google.gson.annotations.SerializedName

interface InternalData {

    open class SimpleElement(
            @field:SerializedName("user_id", alternate = ["id", "user_id_from"]) var id: Long,
            @field:SerializedName("avatar_big", alternate = ["avatar_small"]) var picture: String = "",
            @field:SerializedName("nickname") var name: String = ""
    ) : Entity() {
        override fun getID(): Long = id
    }


    open class _User internal constructor(
            id: Long,
            picture: String = "",
            name: String = "",
            @field:SerializedName("subscribed", alternate = ["is_mutual"]) var isMutual: Boolean = false
    ) : SimpleElement(id, picture, name)

    /**
     * Only id comes from the caller; picture and name are always passed to _User as empty strings
     * and isMutual as false.
     */
    open class Profile internal constructor(
            id: Long,
            var cover: String? = null,
            @field:SerializedName("subscribers_cnt") var followers: Int = 0,
            @field:SerializedName("subscriptions_cnt") var following: Int = 0
    ) : _User(id, "", "", false)

    open class Blog(
            id: Long,
            picture: String = "",
            name: String = "",
            isMutual: Boolean = false,
            var cover: String? = null,
            var showcase: List<SimpleElement>? = null
    ) : _User(id, picture, name, isMutual)


    open class PictureElementSimple(
            id: Long,
            picture: String,
            name: String,

            var suggestedHeight: Float = 34f,

            @SerializedName("picture_original") var pictureOriginal: String? = null,

            var owner: SimpleElement? = null,

            var _bindedUserId: Long = 0) : InternalData.SimpleElement(id, picture, name) {
    }

    /**
     * Only id, picture and name are passed upward, so suggestedHeight stays 34f and the other
     * PictureElementSimple fields keep their defaults.
     */
    open class PictureElement(
            id: Long,
            picture: String = "",
            name: String = "",
            @field:SerializedName("auth_like_state") var myLike: Boolean = false,
            @field:SerializedName("resource_type") var type: Int = 0x00_37
    ) : InternalData.PictureElementSimple(id, picture, name) {
        @SerializedName("auth_fav_state") var myFav: Boolean = false
        var reaction_cnt = 0

        /**
         * True for any type other than the default 0x37: a type of 0x37 gives false, and 0x38
         * gives true.
         */
        val isFavIconVisible get() = type != 0x00_37
    }

    /**
     * Keeps PictureElement's defaults, so myLike starts false and type starts at 0x37 until set.
     */
    open class PostedCard(id: Long,
                              picture: String = "",
                              name: String = ""
    ) : PictureElement(id, picture, name) {
        var tags: List<SpannableString>? = null
        var comments: List<Comment>? = null
        var date_added: String = ""

        var commentsCount: Int = 0
    }


    open class ElementContent(
            id: Long,
            picture: String = "",
            name: String = "",
            var type: Int,
            var content: String?,
            var resource_blend_mode: String?
    ) : SimpleElement(id, picture, name)

    /**
     * Fixes id at 0, picture and blend mode as empty strings, and type at 0x38; only name and
     * content come from the caller.
     */
    open class ElementContent2(
            name: String = "",
            content: String?,
            var color: Int = 0xFFFFFF
    ) : ElementContent(0, "", name, 0x38, content, "")


    // the user part is built from id, picture and name
    open class Comment internal constructor(
            id: Long = 0,
            picture: String = "",
            name: String = "",
            var text: String = "",
            @field:SerializedName("datetime") var date_added: String = "",
            val element_id: Long = 0
    ) : InternalData._User(id, picture, name)

    /**
     * Calls Comment() with no arguments, so id, picture, name, text, date and element_id all start
     * at their defaults.
     */
    class Notification(
            var event_type: String,
            var element_type: String,
            var type: Int = 0,
            @SerializedName("picture") var associatedPic: String) : Comment()
}
