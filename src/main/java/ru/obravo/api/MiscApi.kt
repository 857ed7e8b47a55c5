/*
 * Declares the Gson-mapped response shapes that the server API returns, all nested in one
 * interface. Each response class passes state, error and errors up to ResponseAnyObravo, whose
 * success test is an exact match against STATE_SUCCESS, and then adds its own payload. Feed,
 * single-element and main-page responses all reuse _Element as one element shape. Element and
 * collection types extend database types, so parsed objects can be handed on as ElementDb or
 * Asset. SerializedName alternates let one class accept the differing key spellings of several
 * endpoints.
 */
package ru.obravo.api

import response.ApiResponse
import com.google.gson.annotations.SerializedName
import ru.obravo.data.InternalData
import ru.obravo.data.db.DbSpecificData

interface MiscApi {

    open class ResponseAnyObravo(state:String, error:String?, errors:List<String>?):ApiResponse(state, error, errors){
        /**
         * Only the exact string "success" counts, so a state of "logout_done"
         * (STATE_SUCCESS_LOGOUT), a case variant or any other value yields false.
         */
        override fun isSucess(): Boolean {
            return STATE_SUCCESS == state
        }
    }

    class AuthResponce(state:String, error:String?, errors:List<String>?, val session_id:String, val user_id:Long):ResponseAnyObravo(state, error, errors)
    class AuthCheck(state:String, error:String?, errors:List<String>?, val mode:String):ResponseAnyObravo(state, error, errors)

    class ProfileResponce(state:String, error:String?, errors:List<String>?, val user:InternalData.Profile):ResponseAnyObravo(state, error, errors)

    /**
     * Gson fills cnt from either fav_cnt or like_cnt, so one class serves both favourite and like
     * answers; if a body carries both keys, the one read last wins.
     */
    class doFavLikeResponce(state:String, error:String?, errors:List<String>?,
                            @SerializedName(value ="fav_cnt", alternate = ["like_cnt"])val cnt:Int,
                            @SerializedName(value ="fav_collection_id")val id:Long):ResponseAnyObravo(state, error, errors)

    /**
     * The JSON keys type or obj_type, picture and name map onto obj_type, element_pic and
     * elementName, and asset_id also accepts fav_collection_id; id is not kept here but passed on
     * to ElementDb.
     */
    open class _Element(id:Long,
                   val element_id:Long = 0,
                   @SerializedName(value ="type", alternate = ["obj_type"]) val obj_type:String? = null,
                   @SerializedName("picture") val element_pic:String,
                   @SerializedName("name") val elementName:String?,
                   val like_cnt: Int = 0,
                   val fav_cnt: Int = 0,
                   @SerializedName(value = "asset_id", alternate = ["fav_collection_id"]) val asset_id:Long = 0,
                   val image_sizes: String? = null):DbSpecificData.ElementDb(id)

    /**
     * The list is nested twice: it sits under an elements key inside the object found at data or
     * elements, as in {"data":{"elements":[...]}}.
     */
    class FeedResponce(state:String, error:String?, errors:List<String>?,
                       @SerializedName(value ="data", alternate = ["elements"])val data:__ElementsRaw):ResponseAnyObravo(state, error, errors)
    class __ElementsRaw(val elements:List<_Element>)

    class ElementContentResponse(state:String, error:String?, errors:List<String>?, val element: _Element):ResponseAnyObravo(state, error, errors)
    /**
     * The server key promotion is read into effects; the other five lists use their property names
     * as keys.
     */
    class __MainPageElements(val photos:List<_Element>,
                             @SerializedName("promotion") val effects:List<_Element>,
                             val stickers:List<_Element>,
                             val textures:List<_Element>,
                             val frames:List<_Element>,
                             val backgrounds:List<_Element>)
    class MainPageResponce(state:String, error:String?, errors:List<String>?,
                           @SerializedName(value ="data", alternate = ["elements"])val data:__MainPageElements):ResponseAnyObravo(state, error, errors)
    /**
     * Adds the blog's element list to Blog, which receives the id from the constructor.
     */
    class _Blogs(id:Long,
                           val elements: List<_Element>):InternalData.Blog(id)
    class BlogResponce(state:String, error:String?, errors:List<String>?, var users: List<_Blogs>):ResponseAnyObravo(state, error, errors)

    /**
     * obj_type accepts three key spellings; asset_id is the only field with a default and is also
     * the id handed to Asset.
     */
    class _Collection(@SerializedName(value ="type", alternate = ["obj_type", "asset_type"]) val obj_type:String,
                      @SerializedName("name") val elementName:String,
                      @SerializedName("picture") val element_pic:String,
                      @SerializedName(value ="asset_id", alternate = ["fav_collection_id"]) var asset_id:Long = 0): DbSpecificData.Asset(asset_id)
    /**
     * The list is read from fav_collections or assets, so favourite collections and plain assets
     * share this class.
     */
    class AssetResponce(state:String, error:String?, errors:List<String>?,
                        @SerializedName(value ="fav_collections", alternate = ["assets"])val assets:List<_Collection>):ResponseAnyObravo(state, error, errors)

    class NotificationResponce(state:String, error:String?, errors:List<String>?, val events:List<InternalData.Notification>):ResponseAnyObravo(state, error, errors)
    /**
     * Users arrive wrapped in a data object that holds a users list, mirrored by _Users.
     */
    class SubsResponce(state:String, error:String?, errors:List<String>?, val data:_Users):ResponseAnyObravo(state, error, errors)
    class _Users(val users:List<InternalData._User>)

    class AbuseTypeHolder(state:String, error:String?, errors:List<String>?, var abuse_types: List<AbuseType>):ResponseAnyObravo(state, error, errors)
    class AbuseType(val type:String, val name:String)

    class WhoLikeResponce(state:String, error:String?, errors:List<String>?, val data: List<InternalData.SimpleElement>):ResponseAnyObravo(state, error, errors)
}
