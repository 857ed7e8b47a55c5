/*
 * Declares the Retrofit endpoints for removing, adding and paging comments and for paging a user's
 * event notifications. Each call sends form-encoded POST fields and returns a single-shot RxJava
 * source of the parsed response, which is emitted or errors once per subscription.
 */
package ru.obravo.api

import io.reactivex.Single as Source
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import ru.obravo.App

interface CommentsApi {


    @FormUrlEncoded
    @POST("comments/remove_comment")
    fun removeComment(@Field("id") sessionID: String,
                      @Field("object_id") objectID: String,
                      @Field("comment_id") commentID: String
    ): Source<MiscApi.ResponseAnyObravo>

    @FormUrlEncoded
    @POST("comments/add_comment")
    fun addComment(@Field("id") sessionID: String,
                   @Field("element_id") elementID: String,
                   @Field("text") commentText: String,
                   @Field("device_type") devType: Int
    ): Source<MiscApi.ResponseAnyObravo>


    @FormUrlEncoded
    @POST("comments/get_many")
    fun getCommentsByElement(@Field("element_id") elementID: String,
                             @Field("limit") limit:Int,
                             @Field("offset") offset: String): Source<MiscApi.ResponseAnyObravo>


    /**
     * When sessionID is omitted, App.sessionId is read at the moment of each call, so it must
     * already be set; the !! throws otherwise.
     */
    @FormUrlEncoded
    @POST("misc/get_events")
    fun getNotifications(@Field("user_id") userID:Long,
                         @Field("limit") limit:Int,
                         @Field("offset") offset:String,
                         @Field("session_id") sessionID: String = App.sessionId!!
                         ): Source<MiscApi.NotificationResponce>
}

const val LIKE = "like"
const val FAV = "fav"
const val SUB = "sub"
const val COMMENT = "comment"
