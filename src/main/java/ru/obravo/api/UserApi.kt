/*
 * Declares the HTTP endpoints for account login and registration, sessions, feedback and abuse
 * reports, subscriptions and profile edits. Retrofit turns each method into a POST to the relative
 * path in its annotation. RxJava's Single is imported under the name Maybe, so each call yields
 * exactly one parsed response object or an error, never an empty completion. Methods that need the
 * session read App.sessionId as a default argument when called. Some force it non-null, while
 * others fall back to a blank field.
 */
package ru.obravo.api

import io.reactivex.Single as Maybe
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import ru.obravo.App
import ru.obravo.api.MiscApi.AbuseTypeHolder
import ru.obravo.api.MiscApi.AuthCheck
import ru.obravo.api.MiscApi.AuthResponce
import ru.obravo.api.MiscApi.BlogResponce
import ru.obravo.api.MiscApi.ProfileResponce
import ru.obravo.api.MiscApi.ResponseAnyObravo
import ru.obravo.api.MiscApi.SubsResponce
import ru.obravo.api.MiscApi.WhoLikeResponce

interface UserApi {
    /**
     * Email login. It shares user/auth with vk_auth, and only the mode field ("default" here, "vk"
     * there) and the credential fields differ. device_type defaults to 3 in every method that
     * sends it.
     */
    @FormUrlEncoded
    @POST("user/auth")
    fun manual_auth(@Field("email") email1: String,
                    @Field("password") pass: String,
                    @Field("mode") mode1: String = "default",
                    @Field("device_type") devType: Int = 3):
            Maybe<AuthResponce>

    /**
     * Posts to the same user/register path as vk_register, with an email and password instead of a
     * VK token. license_agreement defaults to 1, so callers that omit it still send acceptance.
     */
    @FormUrlEncoded
    @POST("user/register")
    fun manual_register(@Field("nickname") nickname1: String,
                        @Field("email") email1: String,
                        @Field("password") pass: String,
                        @Field("mode") mode1: String = "default",
                        @Field("device_type") devType: Int = 3,
                        @Field("license_agreement") license_agreement1: Int = 1):
            Maybe<AuthResponce>

    @FormUrlEncoded
    @POST("user/recovery")
    fun restoreAccount(@Field("email") email1: String):
            Maybe<AuthResponce>


    /**
     * Sends a VK token with type defaulting to "android". It returns AuthCheck, unlike the login
     * and register calls, which return AuthResponce.
     */
    @FormUrlEncoded
    @POST("user/vk_mobile_check")
    fun vk_registered_check(@Field("token") token1: String,
                            @Field("type") type1: String = "android"):
            Maybe<AuthCheck>

    @FormUrlEncoded
    @POST("user/register")
    fun vk_register(@Field("nickname") nickname1: String,
                    @Field("token") token1: String,
                    @Field("mode") mode1: String = "vk",
                    @Field("device_type") devType: Int = 3,
                    @Field("license_agreement") license_agreement1: Int = 1):
            Maybe<AuthResponce>

    @FormUrlEncoded
    @POST("user/auth")
    fun vk_auth(@Field("token") token1: String,
                @Field("mode") mode1: String = "vk",
                @Field("device_type") devType: Int = 3):
            Maybe<AuthResponce>



    /**
     * App.sessionId!! is evaluated when the caller omits the argument, so calling without a
     * session throws NullPointerException before any request is built. The same holds for logout,
     * isLogged, subscribe, unsubscribe and the three profile edit methods.
     */
    @FormUrlEncoded
    @POST("user/remove_account")
    fun deleteAccount(@Field("session_id") session_id1: String = App.sessionId!!,
                      @Field("device_type") devType: Int = 3):
            Maybe<ResponseAnyObravo>

    @FormUrlEncoded
    @POST("user/logout")
    fun logout(@Field("session_id") session_id1: String = App.sessionId!!,
               @Field("device_type") devType: Int = 3):
            Maybe<ResponseAnyObravo>

    @FormUrlEncoded
    @POST("user/is_logged_in")
    fun isLogged(@Field("session_id") session_id1: String = App.sessionId!!):
            Maybe<ResponseAnyObravo>

    /**
     * Here the session default uses ?: "", so feedback can be posted while logged out with a blank
     * session_id. The listing and profile lookups below use the same fallback.
     */
    @FormUrlEncoded
    @POST("misc/feedback")
    fun contactUs(@Field("ticket_type") ticketType: String,
                  @Field("ticket_text") ticketText: String,
                  @Field("name") name_: String,
                  @Field("contacts") mailOrPhone: String,
                  @Field("session_id") session_id1: String = App.sessionId ?: ""):
            Maybe<ResponseAnyObravo>

    /**
     * Reports an element by id. reportUserAbuse sends the same three abuse fields but keys them by
     * user_id and posts to misc/abuse_user. Neither call sends session_id.
     */
    @FormUrlEncoded
    @POST("misc/abuse")
    fun reportAbuse(@Field("element_id") elementID: Long,
                    @Field("abuse_type") abuseType: String,
                    @Field("abuse_description") abuseDescription: String,
                    @Field("abuse_email") abuse_email: String):
            Maybe<ResponseAnyObravo>

    @FormUrlEncoded
    @POST("misc/abuse_user")
    fun reportUserAbuse(@Field("user_id") userID: Long,
                        @Field("abuse_type") abuseType: String,
                        @Field("abuse_description") abuseDescription: String,
                        @Field("abuse_email") abuse_email: String):
            Maybe<ResponseAnyObravo>

    @POST("misc/get_abuse_types")
    fun getAbuseTypes():
            Maybe<AbuseTypeHolder>


    /**
     * offset is a String while limit is an Int defaulting to 40. get_subscriptions and
     * getRecommendedBlogs take the same pair.
     */
    @FormUrlEncoded
    @POST("user/get_subscribers")
    fun get_subscribers(@Field("user_id") user_id1: Long,
                        @Field("limit") limit1: Int = 40,
                        @Field("offset") offset1: String,
                        @Field("session_id") session_id1: String = App.sessionId ?: ""):
            Maybe<SubsResponce>

    @FormUrlEncoded
    @POST("user/get_subscriptions")
    fun get_subscriptions(@Field("user_id") user_id1: Long,
                          @Field("limit") limit1: Int = 40,
                          @Field("offset") offset1: String,
                          @Field("session_id") session_id1: String = App.sessionId ?: ""):
            Maybe<SubsResponce>

    @FormUrlEncoded
    @POST("user/subscribe")
    fun subscribe(@Field("target_user_id") target_user_id1: Long,
                  @Field("session_id") session_id1: String = App.sessionId!!):
            Maybe<ResponseAnyObravo>

    @FormUrlEncoded
    @POST("user/unsubscribe")
    fun unsubscribe(@Field("target_user_id") target_user_id1: Long,
                    @Field("session_id") session_id1: String = App.sessionId!!):
            Maybe<ResponseAnyObravo>

    @FormUrlEncoded
    @POST("user/get_popular_users_with_elements")
    fun getRecommendedBlogs(@Field("offset") offset1: String,
                            @Field("limit") limit1: Int = 40,
                            @Field("session_id") session_id1: String = App.sessionId ?: ""):
            Maybe<BlogResponce>

    @FormUrlEncoded
    @POST("user/change_nickname")
    fun updateProfileNickname(@Field("nickname") nickname1: String,
                              @Field("session_id") sessionID: String = App.sessionId!!):
            Maybe<ResponseAnyObravo>

    /**
     * The image travels inline as a base64 string in the form body, alongside the x, y, width and
     * height fields. x and y default to 0, while width and height must be given. mode selects
     * which picture is replaced, the same field that deleteProfileImage sends.
     */
    @FormUrlEncoded
    @POST("user/save_profile_image")
    fun updateProfileImage(@Field("mode") pictureType: String,
                           @Field("image_base64") rawBase64Carrying: String,
                           @Field("x") _x: Int = 0,
                           @Field("y") _y: Int = 0,
                           @Field("width") w: Int,
                           @Field("height") h: Int,
                           @Field("session_id") sessionID: String = App.sessionId!!):
            Maybe<ResponseAnyObravo>

    @FormUrlEncoded
    @POST("user/remove_profile_image")
    fun deleteProfileImage(@Field("mode") pictureType: String,
                           @Field("session_id") sessionID: String = App.sessionId!!):
            Maybe<ResponseAnyObravo>

    @FormUrlEncoded
    @POST("user/get_user_profile")
    fun get_user_profileInfo(@Field("user_id") user_id1: Long,
                             @Field("session_id") session_id1: String = App.sessionId ?: ""):
            Maybe<ProfileResponce>

    /**
     * Pages by last_id rather than offset, with mode defaulting to "recent". whoLikes has the same
     * parameters but posts to reaction_cnt instead of favourites.
     */
    @FormUrlEncoded
    @POST("favourites/get_users_by_element_id")
    fun whoAddedToFav(@Field("element_id") elementID: Long,
                      @Field("last_id") lastID: Long,
                      @Field("mode") modeSwitcher: String = "recent",
                      @Field("session_id") session_id1: String = App.sessionId ?: ""):
            Maybe<WhoLikeResponce>

    @FormUrlEncoded
    @POST("reaction_cnt/get_users_by_element_id")
    fun whoLikes(@Field("element_id") elementID: Long,
                 @Field("last_id") lastID: Long,
                 @Field("mode") modeSwitcher: String = "recent",
                 @Field("session_id") session_id1: String = App.sessionId ?: ""):
            Maybe<WhoLikeResponce>
}
