package ru.obravo.api

import ru.obravo.App
import retrofit2.http.Field as c_2
import retrofit2.http.FormUrlEncoded as e_2
import retrofit2.http.POST as o_2

/**
 * List calls page by a string offset that is sent as given, plus a limit that defaults to 40.
 */
interface ElementsApi {
    @e_2
    @o_2("elements/get_main_page")
    fun getMainPage(@c_2("limit") limit: Int = 40): fc.o_2<MiscApi.MainPageResponce>

    @e_2
    @o_2("elements/get_elements_by_type")
    fun getElementsByType(@c_2("type") type: String,
                          @c_2("order_type") orderType: String,
                          @c_2("offset") offset: String,
                          @c_2("resource_type") resourceType: Int = 0,
                          @c_2("seed") seed: Int = 1,
                          @c_2("limit") limit: Int = 40,
                          @c_2("device_type") devType: Int = 3): fc.o_2<MiscApi.FeedResponce>

    //search/advanced
    @e_2
    @o_2("elements/search")
    fun search(@c_2("term") term: String,
               @c_2("type") type: String,
               @c_2("resource_type") resourceType: Int,
               @c_2("offset") offset: String,
               @c_2("limit") limit: Int = 40): fc.o_2<MiscApi.FeedResponce>

    //search/fast
    @e_2
    @o_2("elements/search")
    fun search(@c_2("term") term: String,
               @c_2("offset") offset: String,
               @c_2("limit") limit: Int = 40): fc.o_2<MiscApi.FeedResponce>

    /**
     * If App.sessionId is null, the session id falls back to an empty string, so the request is
     * still sent. Kotlin evaluates the default on every call, not once.
     */
    @e_2
    @o_2("elements/get_feed")
    fun get_user_feed(@c_2("user_id") userId: Long,
                      @c_2("own_feed") ownFeed: Int,
                      @c_2("offset") offset: String,
                      @c_2("limit") limit: Int = 40,
                      @c_2("session_id") sessionId: String = App.sessionId?:""): fc.o_2<MiscApi.FeedResponce>

    /**
     * The !! default throws NullPointerException at call time if App.sessionId is null and the
     * caller leaves sessionId out. Every !! default below behaves the same way. This overload adds
     * to an existing collection by its id.
     */
    @e_2
    @o_2("user/do_fav")
    fun doFav(@c_2("element_id") elementId: Long,
              @c_2("element_type") elementType: String,
              @c_2("fav_collection_id") favCollectionId: Long,
              @c_2("session_id") sessionId: String = App.sessionId!!): fc.o_2<MiscApi.doFavLikeResponce>

    /**
     * This overload sends new_collection instead of fav_collection_id. Whether the third argument
     * is a Long or a String decides which overload is used.
     */
    @e_2
    @o_2("user/do_fav")
    fun doFav(@c_2("element_id") elementId: Long,
              @c_2("element_type") elementType: String,
              @c_2("new_collection") newName: String,
              @c_2("session_id") sessionId: String = App.sessionId!!): fc.o_2<MiscApi.doFavLikeResponce>

    @e_2
    @o_2("user/do_like")
    fun doLike(@c_2("element_id") elementId: Long,
               @c_2("element_type") elementType: String,
               @c_2("session_id") sessionId: String = App.sessionId!!): fc.o_2<MiscApi.doFavLikeResponce>

    @e_2
    @o_2("elements/remove_element")
    fun removeElement(@c_2("element_id") elementId: Long,
                      @c_2("session_id") sessionId: String = App.sessionId!!): fc.o_2<MiscApi.ResponseAnyObravo>

    //recent
    @e_2
    @o_2("elements/add_apply_history")
    fun addToRecent(@c_2("element_id") elementId: Long,
                    @c_2("session_id") sessionId: String = App.sessionId!!): fc.o_2<MiscApi.ResponseAnyObravo>

    @e_2
    @o_2("elements/get_apply_history")
    fun getRecent(@c_2("type") type: String,
                  @c_2("resource_type") resourceType: Int,
                  @c_2("offset") offset: String,
                  @c_2("limit") limit: Int = 40,
                  @c_2("session_id") sessionId: String = App.sessionId!!): fc.o_2<MiscApi.FeedResponce>

    //albums
    @e_2
    @o_2("assets/add_asset")
    fun addAlbum(@c_2("name") title: String,
                 @c_2("asset_type") type: String,
                 @c_2("asset_resource_type") resourceType: Int,
                 @c_2("session_id") sessionId: String = App.sessionId!!): fc.o_2<MiscApi.ResponseAnyObravo>

    @e_2
    @o_2("favourites/add_collection")
    fun addFavAlbum(@c_2("name") name: String,
                    @c_2("asset_type") assetType: String,
                    @c_2("asset_resource_type") assetResourceType: Int,
                    @c_2("session_id") sessionId: String = App.sessionId!!): fc.o_2<MiscApi.ResponseAnyObravo>

    @e_2
    @o_2("assets/get_assets_by_user_id")
    fun getAlbums(@c_2("user_id") userId: Long,
                  @c_2("asset_type") type: String,
                  @c_2("asset_resource_type") resourceType: Int,
                  @c_2("session_id") sessionId: String = App.sessionId ?: ""): fc.o_2<MiscApi.AssetResponce>

    /**
     * This takes the same arguments as getAlbums, but sends them under the element_type and
     * element_resource_type keys.
     */
    @e_2
    @o_2("favourites/get_collections_by_user_id")
    fun getFavAlbums(@c_2("user_id") userId: Long,
                  @c_2("element_type") typeString: String,
                  @c_2("element_resource_type") resourceType: Int,
                  @c_2("session_id") sessionId: String = App.sessionId ?: ""): fc.o_2<MiscApi.AssetResponce>

    /**
     * This call sends no session id, unlike the favourites and history calls.
     */
    @e_2
    @o_2("elements/get_by_element_id")
    fun getElementContentByID(@c_2("element_id") elementId: Long,
                              @c_2("type") type: String): fc.o_2<MiscApi.ElementContentResponse>

    @e_2
    @o_2("favourites/get_fav_elements")
    fun getFavElements(@c_2("user_id") userId: Long,
                       @c_2("fav_collection_id") albumID: Long,
                       @c_2("type") type: String,
                       @c_2("resource_type") resourceType: Int,
                       @c_2("mode") mode: String,
                       @c_2("offset") offset: String,
                       @c_2("limit") limit: Int = 40,
                       @c_2("session_id") sessionId: String = App.sessionId ?: ""): fc.o_2<MiscApi.FeedResponce>

    /**
     * limit has a default but comes before offset, which has none. A positional call must
     * therefore pass limit, and a caller that skips it has to name offset.
     */
    @e_2
    @o_2("elements/get_by_asset_id")
    fun getElementsByAlbum(@c_2("user_id") userId: Long,
                           @c_2("asset_id") albumId: Long,
                           @c_2("asset_type") type: String,
                           @c_2("asset_resource_type") resourceType: Int,
                           @c_2("show_all_assets") showAllAssets: Int,
                           @c_2("limit") limit: Int = 40,
                           @c_2("offset") offset: String,
                           @c_2("session_id") sessionId: String = App.sessionId ?: ""): fc.o_2<MiscApi.FeedResponce>
}
