/*
 * Declares the HTTP endpoints as a Retrofit interface, each method mapping to a GET or POST path.
 * Methods returning Deferred need the coroutine call adapter that APIService.getClient installs,
 * while Call-returning methods work with either Retrofit instance APIService builds. ResponseBody
 * endpoints hand back raw bytes for the caller to parse, and Gson decodes the rest into typed
 * classes. Auth and payment calls send the session token as a form field, and each payment flow
 * runs start, then check or cancel.
 */
package com.miderix.android.Services

import com.miderix.android.Models.FPUser
import com.miderix.android.Services.Response.FPLoginResponse
import com.miderix.android.Services.Response.FPMainCategoryResponse
import com.miderix.android.Services.Response.FPPaymentCreditCardStartResponse
import com.miderix.android.Services.Response.FPPaymentMobileCheckResponse
import com.miderix.android.Services.Response.FPPaymentMobileStartResponse
import com.miderix.android.Services.Response.HBResponse
import com.google.gson.JsonObject

import kotlinx.coroutines.Deferred

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit generates the implementation from these annotations; every path is relative, so it
 * resolves against the base URL of the Retrofit instance that creates this interface.
 */
interface APIRouter {
    // Basket
    @Headers("Accept: application/json",
            "Content-type:application/json",
            "ApplicationId:YOUR_APPLICATION_ID")
    /**
     * Sends the JSON body as given, with fixed headers, and returns a plain Call, which the HB
     * client can adapt even though it installs no coroutine adapter.
     */
    @POST("ayagina-gelsin/Cart/BulkAddCartItems")
    fun basket(@Body body: JsonObject): Call<HBResponse>

    // App Services
    @GET("fox/homepage")
    fun foxHomepage(): Deferred<Response<ResponseBody>>

    /**
     * Deferred endpoints need the FP client's coroutine adapter; because the result is wrapped in
     * Response, a non-2xx status completes normally instead of throwing, so callers must check
     * isSuccessful.
     */
    @GET("fox/slides")
    fun foxSlides(): Deferred<Response<ResponseBody>>

    /**
     * Call endpoints send nothing until execute or enqueue is called, and the raw ResponseBody is
     * left for the caller to parse.
     */
    @GET("fox/menu")
    fun foxMenu(): Call<ResponseBody>

    @GET("home/program_guide")
    fun foxGuide(): Call<ResponseBody>

    @GET("programs/suggested_videos")
    fun foxLive(): Call<ResponseBody>

    @GET("programs/main_news")
    fun foxNews(): Call<ResponseBody>

    @GET("fox/search")
    fun foxSearch(@Query("query") keyword: String): Call<ResponseBody>

    @GET("fox/archive")
    fun foxArchive(): Call<ResponseBody>

    @GET("fox/settings")
    fun foxSettings(): Call<ResponseBody>

    @GET("programs/whats_new")
    fun foxWhatsNew(): Call<ResponseBody>

    @GET("home/settings")
    fun settings(): Call<ResponseBody>

    // FoxPlay Services
    @GET("home/categories/play")
    fun foxplayCategories(): Call<FPMainCategoryResponse>

    @GET("home/slides/play")
    fun foxplaySlides(): Call<ResponseBody>

    /**
     * The whole path is fixed, so this call takes no arguments.
     */
    @GET("programs/0/0/1000/0/play")
    fun foxplayPrograms(): Call<ResponseBody>

    @GET("programs/{id}/view")
    fun foxplayProgram(@Path("id") id: Int): Deferred<Response<ResponseBody>>

    /**
     * id and type fill the path, so foxplayVideos(5, 2) requests programs/5/videos/2/0/1000.
     */
    @GET("programs/{id}/videos/{type}/0/1000")
    fun foxplayVideos(@Path("id") id: Int, @Path("type") type: Int): Deferred<Response<ResponseBody>>

    /**
     * platform becomes a query parameter, so foxplayActs(5, "android") requests
     * programs/5/acts?platform=android.
     */
    @GET("programs/{id}/acts")
    fun foxplayActs(@Path("id") id: Int,  @Query("platform") platform: String): Deferred<Response<ResponseBody>>

    @GET("programs/{id}/news")
    fun programNews(@Path("id") id: Int): Deferred<Response<ResponseBody>>

    @GET("programs/{id}/iframes")
    fun programFrames(@Path("id") id: Int): Deferred<Response<ResponseBody>>

    @GET("programs/{id}/galleries")
    fun programGalleries(@Path("id") id: Int): Deferred<Response<ResponseBody>>

    // FP Auth Services
    @FormUrlEncoded
    @POST("users/login")
    fun login(@Field("email") email: String, @Field("password") password: String): Call<FPLoginResponse>

    /**
     * The auth calls share FPLoginResponse, so only code and access_token are read from each
     * reply; the token travels in the form body, not in a header.
     */
    @FormUrlEncoded
    @POST("users/logout")
    fun logout(@Field("token") token: String): Call<FPLoginResponse>

    @FormUrlEncoded
    @POST("users/forgotPassword")
    fun forgotPassword(@Field("email") email: String): Call<FPLoginResponse>

    @FormUrlEncoded
    @POST("users/register")
    fun register(@Field("first_name") name: String,
                 @Field("last_name") lastName: String,
                 @Field("email") email: String,
                 @Field("password") password: String,
                 @Field("tckn") tckn: String,
                 @Field("com_perm") perm: Int): Call<FPLoginResponse>

    @FormUrlEncoded
    @POST("users/update")
    fun updateNotification(@Field("token") token: String,
                           @Field("com_perm") com: Int,
                           @Field("com_email_perm") email: Int,
                           @Field("com_sms_perm") sms: Int): Call<FPLoginResponse>

    @FormUrlEncoded
    @POST("users/password")
    fun changePassword(@Field("token") token: String,
                       @Field("old_password") old: String,
                       @Field("password") newPassword: String): Call<FPLoginResponse>

    /**
     * Despite being a read, this is a POST with the token in the form, and the reply is decoded
     * straight into FPUser.
     */
    @FormUrlEncoded
    @POST("users/me")
    fun me(@Field("token") token: String): Call<FPUser>

    // FP Payment Services
    @FormUrlEncoded
    @POST("payment/mobile/start")
    fun paymentMobileStart(@Field("token") token: String, @Field("phone") phone: String): Call<FPPaymentMobileStartResponse>

    /**
     * The second argument is sent as sms_cid, which is the value paymentMobileStart returns in
     * smsCid.
     */
    @FormUrlEncoded
    @POST("payment/mobile/check")
    fun paymentMobileCheck(@Field("token") token: String, @Field("sms_cid") phone: String): Call<FPPaymentMobileCheckResponse>

    @FormUrlEncoded
    @POST("payment/mobile/cancel")
    fun paymentMobileCancel(@Field("token") token: String): Call<FPPaymentMobileCheckResponse>

    /**
     * In the card flow, start yields payment_url, and check and cancel reuse
     * FPPaymentMobileCheckResponse.
     */
    @FormUrlEncoded
    @POST("payment/vpos/start")
    fun paymentCreditCard(@Field("token") token: String): Call<FPPaymentCreditCardStartResponse>

    @FormUrlEncoded
    @POST("payment/vpos/check")
    fun paymentCreditCardCheck(@Field("token") token: String): Call<FPPaymentMobileCheckResponse>

    @FormUrlEncoded
    @POST("payment/vpos/cancel")
    fun paymentCreditCardCancel(@Field("token") token: String): Call<FPPaymentMobileCheckResponse>
}
