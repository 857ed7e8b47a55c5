/*
 * Declares the database-side row types, which extend the InternalData models. Tags, comments and
 * content are kept as strings, and SerializedName sets the JSON keys Gson uses.
 */
package ru.obravo.data.db

import com.google.gson.annotations.SerializedName
import ru.obravo.data.InternalData

interface DbSpecificData {
    class User(id: Long, var showcase: String? = null) :
        InternalData.Profile(id)

    open class ElementDb(
        id: Long, @SerializedName("tags") var tags: String? = null,
        @SerializedName("comments_cnt") var commentsCount: Int = 0,
        @SerializedName("comments_json") var comments: String? = null,
        @SerializedName("effect_content") var content: String? = null,
        var date_added: String = "",
        var resource_blend_mode: String? = null
    ) : InternalData.PictureElement(id)

    /**
     * Gson reads type from resource_type or from asset_resource_type; elementID is outside the
     * constructor and starts at 0.
     */
    open class Asset(
        id: Long,
        @SerializedName(value = "resource_type", alternate = ["asset_resource_type"])
        var type: Int = 0,
        @SerializedName(value = "count") var itemsCount: Int = 0
    ) : InternalData.SimpleElement(id) {
        var elementID: Long = 0
    }

    // the content is handed on as the content argument of ElementDb
    open class HslElementDb(id: Long, content: String? = null, var color: Int = 0xFFFFFF) :
        ElementDb(id, content = content)
}
