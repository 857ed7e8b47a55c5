/*
 * Declares a Retrofit service in which each method becomes a form-encoded POST to a relative path.
 * Every @Field parameter is sent as one form field, and each call returns an RxJava Single that
 * emits the decoded response once or signals an error. Paged calls take a string offset and
 * default the page size to 40. The session_id defaults are Kotlin default arguments evaluated on
 * each call from Kotlin. Those written with !! throw when App.sessionId is null and the caller
 * omits the argument, while those using ?: send an empty string instead.
 */
package ru.obravo.api

import ru.obravo.App
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import io.reactivex.Single

interface ElementsApi {
    @FormUrlEncoded
    @POST("elements/get_main_page")
    fun getMainPage(@Field("limit") limit: Int = 40): Single<MiscApi.MainPageResponce>

    /**
     * Only type, order_type and offset have no default, so a call passing just those three sends
     * resource_type 0, seed 1, limit 40 and device_type 3.
     */
    @FormUrlEncoded
    @POST("elements/get_elements_by_type")
    fun getElementsByType(@Field("type") type: String,
                          @Field("order_type") orderType: String,
                          @Field("offset") offset: String,
                          @Field("resource_type") resourceType: Int = 0,
                          @Field("seed") seed: Int = 1,
                          @Field("limit") limit: Int = 40,
                          @Field("device_type") devType: Int = 3): Single<MiscApi.FeedResponce>

    //search/advanced
    @FormUrlEncoded
    @POST("elements/search")
    fun search(@Field("term") term: String,
               @Field("type") type: String,
               @Field("resource_type") resourceType: Int,
               @Field("offset") offset: String,
               @Field("limit") limit: Int = 40): Single<MiscApi.FeedResponce>

    //search/fast
    @FormUrlEncoded
    @POST("elements/search")
    fun search(@Field("term") term: String,
               @Field("offset") offset: String,
               @Field("limit") limit: Int = 40): Single<MiscApi.FeedResponce>

    /**
     * The session id falls back to an empty string here, so calling without a logged-in session
     * does not throw on the client side.
     */
    @FormUrlEncoded
    @POST("elements/get_feed")
    fun get_user_feed(@Field("user_id") userId: Long,
                      @Field("own_feed") ownFeed: Int,
                      @Field("offset") offset: String,
                      @Field("limit") limit: Int = 40,
                      @Field("session_id") sessionId: String = App.sessionId?:""): Single<MiscApi.FeedResponce>

    /**
     * Both doFav overloads post to the same path and differ only in their third field: this one
     * sends fav_collection_id, the next sends new_collection, so one request never carries both.
     */
    @FormUrlEncoded
    @POST("user/do_fav")
    fun doFav(@Field("element_id") elementId: Long,
              @Field("element_type") elementType: String,
              @Field("fav_collection_id") favCollectionId: Long,
              @Field("session_id") sessionId: String = App.sessionId!!): Single<MiscApi.doFavLikeResponce>

    /**
     * Kotlin picks between the two doFav overloads by the type of the third argument: a Long
     * selects the collection id version and a String selects this one.
     */
    @FormUrlEncoded
    @POST("user/do_fav")
    fun doFav(@Field("element_id") elementId: Long,
              @Field("element_type") elementType: String,
              @Field("new_collection") newName: String,
              @Field("session_id") sessionId: String = App.sessionId!!): Single<MiscApi.doFavLikeResponce>

    @FormUrlEncoded
    @POST("user/do_like")
    fun doLike(@Field("element_id") elementId: Long,
               @Field("element_type") elementType: String,
               @Field("session_id") sessionId: String = App.sessionId!!): Single<MiscApi.doFavLikeResponce>

    @FormUrlEncoded
    @POST("elements/remove_element")
    fun removeElement(@Field("element_id") elementId: Long,
                      @Field("session_id") sessionId: String = App.sessionId!!): Single<MiscApi.ResponseAnyObravo>

    //recent
    @FormUrlEncoded
    @POST("elements/add_apply_history")
    fun addToRecent(@Field("element_id") elementId: Long,
                    @Field("session_id") sessionId: String = App.sessionId!!): Single<MiscApi.ResponseAnyObravo>

    /**
     * Unlike the other paged feeds, this request has no user_id field, so the user is identified
     * only through session_id, which must be non-null when it is defaulted.
     */
    @FormUrlEncoded
    @POST("elements/get_apply_history")
    fun getRecent(@Field("type") type: String,
                  @Field("resource_type") resourceType: Int,
                  @Field("offset") offset: String,
                  @Field("limit") limit: Int = 40,
                  @Field("session_id") sessionId: String = App.sessionId!!): Single<MiscApi.FeedResponce>

    //albums
    @FormUrlEncoded
    @POST("assets/add_asset")
    fun addAlbum(@Field("name") title: String,
                 @Field("asset_type") type: String,
                 @Field("asset_resource_type") resourceType: Int,
                 @Field("session_id") sessionId: String = App.sessionId!!): Single<MiscApi.ResponseAnyObravo>

    @FormUrlEncoded
    @POST("favourites/add_collection")
    fun addFavAlbum(@Field("name") name: String,
                    @Field("asset_type") assetType: String,
                    @Field("asset_resource_type") assetResourceType: Int,
                    @Field("session_id") sessionId: String = App.sessionId!!): Single<MiscApi.ResponseAnyObravo>

    @FormUrlEncoded
    @POST("assets/get_assets_by_user_id")
    fun getAlbums(@Field("user_id") userId: Long,
                  @Field("asset_type") type: String,
                  @Field("asset_resource_type") resourceType: Int,
                  @Field("session_id") sessionId: String = App.sessionId ?: ""): Single<MiscApi.AssetResponce>

    /**
     * Sends element_type and element_resource_type where getAlbums sends asset_type and
     * asset_resource_type, though both decode into AssetResponce.
     */
    @FormUrlEncoded
    @POST("favourites/get_collections_by_user_id")
    fun getFavAlbums(@Field("user_id") userId: Long,
                  @Field("element_type") typeString: String,
                  @Field("element_resource_type") resourceType: Int,
                  @Field("session_id") sessionId: String = App.sessionId ?: ""): Single<MiscApi.AssetResponce>

    /**
     * The request carries only the element id and the type string, with no session or paging
     * fields.
     */
    @FormUrlEncoded
    @POST("elements/get_by_element_id")
    fun getElementContentByID(@Field("element_id") elementId: Long,
                              @Field("type") type: String): Single<MiscApi.ElementContentResponse>

    /**
     * Every field before offset is required, and session_id becomes an empty string when no
     * session is set.
     */
    @FormUrlEncoded
    @POST("favourites/get_fav_elements")
    fun getFavElements(@Field("user_id") userId: Long,
                       @Field("fav_collection_id") albumID: Long,
                       @Field("type") type: String,
                       @Field("resource_type") resourceType: Int,
                       @Field("mode") mode: String,
                       @Field("offset") offset: String,
                       @Field("limit") limit: Int = 40,
                       @Field("session_id") sessionId: String = App.sessionId ?: ""): Single<MiscApi.FeedResponce>

    /**
     * Because limit has a default but comes before offset, a caller who wants the default page
     * size must pass offset by name, e.g. getElementsByAlbum(id, albumId, type, rt, 1, offset =
     * "0").
     */
    @FormUrlEncoded
    @POST("elements/get_by_asset_id")
    fun getElementsByAlbum(@Field("user_id") userId: Long,
                           @Field("asset_id") albumId: Long,
                           @Field("asset_type") type: String,
                           @Field("asset_resource_type") resourceType: Int,
                           @Field("show_all_assets") showAllAssets: Int,
                           @Field("limit") limit: Int = 40,
                           @Field("offset") offset: String,
                           @Field("session_id") sessionId: String = App.sessionId ?: ""): Single<MiscApi.FeedResponce>
}
