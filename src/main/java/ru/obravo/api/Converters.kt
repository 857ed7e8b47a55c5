/*
 * Turns raw API responses into the app's internal models and builds full picture URLs. Raw
 * elements and collections are first normalised in place (morf, morfToAsset), which sets the
 * numeric type from obj_type, moves the element id and picture into the main fields and derives
 * counts and the image ratio. Typed copies are then made from them. The makefullUrlPath extensions
 * later put FILES_HOST and the type and quality folders in front of the stored picture names.
 * Comments and tags arrive as JSON strings and are parsed leniently, so bad input gives an empty
 * or partial list.
 */
package ru.obravo.api

import android.os.Bundle
import android.text.SpannableString
import org.json.JSONArray
import org.json.JSONObject
import ru.obravo.data.InternalData
import ru.obravo.data.db.DbSpecificData

/** Where pictures are served; the "files.base.url" system property points it at another server. */
private val FILES_HOST = System.getProperty("files.base.url") ?: "https://media.example/files/"


fun MiscApi.BlogResponce.toBlogs(): List<InternalData.Blog> {
    users.let { list ->
        return list.map { it.toBlog() }
    }
}


/**
 * Each element is normalised in place by morf, and its picture becomes a relative path such as
 * "photos/small/a.jpg" for obj_type "photo" and picture "a.jpg", with no host in front.
 */
fun MiscApi._Blogs.toBlog(): InternalData.Blog = InternalData.Blog(id, picture, name,
        this.isMutual, cover, this.elements.map{ it.morf().apply { toSimpleElement()
            picture = "$obj_type" + "s/" + getPicFolder(0) + picture }})


fun MiscApi.ProfileResponce.toUser(): InternalData.Profile = user


/**
 * This is the reverse of the obj_type-to-type mapping in morf and morfToAsset; every other code
 * falls back to "resource".
 */
fun Int.toGroupType(): String = when(this){
    55 -> "photo"
    56 -> "effect"
    else -> "resource"
}




/**
 * Changes the collection in place. When obj_type is neither "photo" nor "effect", the existing
 * type is kept.
 */
private fun morfToAsset(collection: MiscApi._Collection) {

    if (collection.obj_type == "photo") collection.type = 55
    else if (collection.obj_type == "effect") collection.type = 56
    collection.id = collection.asset_id
    collection.picture = collection.element_pic
    collection.name = collection.elementName
}

/**
 * None of the makefullUrlPath extensions check for an existing prefix. Calling one twice on the
 * same object adds the host a second time.
 */
fun InternalData.Profile.makefullUrlPath() {
    picture = "${FILES_HOST}userpics/$picture"
    cover = "${FILES_HOST}covers/$cover"
}

fun DbSpecificData.Asset.makefullUrlPath() {
    picture = getPrefix(this.type, 0) + picture
}

fun InternalData.SimpleElement.makefullUrlPath() {
    picture = "${FILES_HOST}userpics/$picture"
}

fun InternalData.Blog.makefullUrlPath() {
    picture = "${FILES_HOST}userpics/$picture"
    cover = "${FILES_HOST}covers/$cover"
    showcase?.forEach {
        it.picture = "$FILES_HOST${it.picture}"
    }
}

/**
 * The original picture gets the same type and quality prefix as the main picture, and only when it
 * is non-null and non-empty.
 */
fun InternalData.PictureElement.makefullUrlPath(quality: Int) {
    val prefix = getPrefix(type, quality)
    picture = prefix + picture
    pictureOriginal?.apply { if (isNotEmpty()) pictureOriginal = prefix + pictureOriginal }
}

fun InternalData.ElementContent.makefullUrlPath(quality: Int) {
    picture = getPrefix(type, quality) + picture
}

/**
 * For type 55 and quality 1 this gives FILES_HOST + "photos/mid/". Any unknown type uses
 * "resources".
 */
fun getPrefix(type: Int, quality: Int): String {
    val prePath = when (type) {
        55 -> "photos"
        56 -> "effects"
        else -> "resources"
    }
    val quality_postfix = getPicFolder(quality)
    return "$FILES_HOST$prePath/$quality_postfix"
}


fun MiscApi._Element.toElementContent() = InternalData.ElementContent(id, picture, name, type, content, resource_blend_mode)

fun MiscApi._Element.toUser() = InternalData.SimpleElement(id, picture, name)


/**
 * Expects a JSON array of objects that each have a "tag" string, and skips empty tags. For
 * [{"tag":"sun"},{"tag":""}] the result is one span, "#sun  ". Any exception stops parsing and
 * returns the spans collected so far.
 */
fun String?.toTags(): MutableList<SpannableString> {
    val out = mutableListOf<SpannableString>()
    try {
        val jtags = JSONArray(this)
        val size = jtags.length()

        var str: String
        var temp: JSONObject
        for (i in 0 until size) {
            temp = jtags.getJSONObject(i)
            str = temp.getString("tag")
            if (str.isNotEmpty())
                out.add(SpannableString("#$str  "))
        }
    } catch (e: Exception) {
    }
    return out
}


/**
 * Any missing key, or an author_id that is not numeric, throws. toComments catches that and stops
 * there.
 */
private fun JSONObject.readComment(): InternalData.Comment {
    val commentID = getLong("comment_id")
    val userpic = "${FILES_HOST}userpics/" + getString("avatar_small")
    val nick = getString("nickname")
    val text = getString("text")
    val date_added = getString("date_added")
    val author_id = getString("author_id").toLong()
    return InternalData.Comment(commentID, userpic, nick, text, date_added, author_id)
}

fun String?.toComments(): List<InternalData.Comment> {
    val out = ArrayList<InternalData.Comment>(3)
    try {
        val array = JSONArray(this)
        val size = array.length()

        // only the last three comments are kept
        for (i in (if (size > 2) size - 3 else 0) until size) {
            out.add(array.getJSONObject(i).readComment())
        }
    } catch (e: Exception) {
    }
    return out
}

private fun fromPreview(elements: List<InternalData.PictureElement>): String {
    val sBuilder = StringBuilder()
    for (element in elements) {
        sBuilder.append(element.id)
                .append(",").append(element.type).append(",").append(element.picture).append(";")
    }
    return sBuilder.toString()
}

fun MiscApi.SubsResponce.toUsers(): List<InternalData._User> = data.users



fun MiscApi.FeedResponce.toElementsRaw(): List<MiscApi._Element> = data.elements


fun Bundle.wrapElementIntoBundle(element: InternalData.SimpleElement) {
    putString("name", element.name)
    putString("picture", element.picture)
    putLong("elementID", element.id)
}

/**
 * An id of -1 marks an absent element, so a bundle filled by wrapElementIntoBundle with id -1 also
 * reads back as null.
 */
fun Bundle.readElementFromBundle(): InternalData.SimpleElement? {
    val element = InternalData.SimpleElement(getLong("elementID", -1), getString("picture", ""), getString("name", ""))
    return if (element.id == -1L) null else element
}

/**
 * Returns the same list that the response holds, after changing each entry in place.
 */
fun MiscApi.AssetResponce.toAssets(): List<DbSpecificData.Asset> {
    assets.forEach { morfToAsset(it) }
    return assets
}

/**
 * Returns width divided by height of the original picture, so 600 by 800 gives 0.75. A null string
 * or a missing key falls back to 0.5.
 */
private fun String?.readImageRatio(): Float {
    try {
        val size = JSONObject(this!!).getJSONObject("picture").getJSONObject("original")
        return size.getInt("width") / size.getInt("height").toFloat()
    } catch (e: Exception) {
    }
    return 0.5f
}

fun MiscApi._Element.morf(): MiscApi._Element {
    // The response id must be saved here before element_id replaces it on the following lines.
    _bindedUserId = this.id
    if (obj_type == "photo") type = 55
    else if (obj_type == "effect") type = 56
    this.id = element_id
    picture = element_pic
    name = elementName ?: ""
    reaction_cnt = like_cnt + fav_cnt
    suggestedHeight = image_sizes.readImageRatio()
    return this
}

/**
 * Copies only the display and reaction fields. The id, picture and name come from the constructor
 * of the target.
 */
private fun copyPart(to: InternalData.PictureElement, from: InternalData.PictureElement) {
    to.suggestedHeight = from.suggestedHeight
    to.type = from.type
    to.pictureOriginal = from.pictureOriginal
    to.reaction_cnt = from.reaction_cnt
    to.myFav = from.myFav
    to.myLike = from.myLike
}


fun MiscApi._Element.toSimpleElement() =
        InternalData.SimpleElement(id, picture,name)

private fun getPicFolder(quality: Int): String {
    return when(quality) {
        0 -> "small/"
        1 -> "mid/"
        else -> "original/"}
}

fun MiscApi._Element.toPictureElement() = InternalData.PictureElement(id,picture,name).apply { copyPart(this,this@toPictureElement) }

/**
 * The card's tags and comments come from the element's raw JSON strings, and the comments are cut
 * down to the last three.
 */
fun MiscApi._Element.toPostedCard() = InternalData.PostedCard(id,picture,name)
            .apply {
                copyPart(this,this@toPostedCard)
                date_added = this@toPostedCard.date_added
                commentsCount = this@toPostedCard.commentsCount
                tags = this@toPostedCard.tags.toTags()
                comments = this@toPostedCard.comments.toComments()
            }
