/*
 * Declares a Retrofit service whose methods each describe one HTTP request to the content backend
 * and return an unexecuted Call, typed to the model that the response body is converted into.
 * Retrofit builds the implementation from the annotations, and the caller decides when to run each
 * Call, either with execute or with enqueue. The GET methods read content such as the home screen,
 * menu, programs and their sub-lists, articles, galleries, the program guide and search; several
 * of them page through results with a page query value. The POST methods send form-encoded device
 * data such as push tokens, program tags and collected events. Relative paths are resolved against
 * the base URL set on the Retrofit instance.
 */
package com.miderix.android.interfaces

import com.miderix.android.models.AppStatus
import com.miderix.android.models.BaseResponse
import com.miderix.android.models.Cast
import com.miderix.android.models.DDFBundle
import com.miderix.android.models.DDFGalleries
import com.miderix.android.models.DDFInterviews
import com.miderix.android.models.DDFNews
import com.miderix.android.models.DiscoverBundle
import com.miderix.android.models.Gallery
import com.miderix.android.models.HomeBundle
import com.miderix.android.models.LiveBundle
import com.miderix.android.models.Menu
import com.miderix.android.models.News
import com.miderix.android.models.NewsBundle
import com.miderix.android.models.Playlist
import com.miderix.android.models.Program
import com.miderix.android.models.ProgramCasts
import com.miderix.android.models.ProgramGalleries
import com.miderix.android.models.ProgramGuide
import com.miderix.android.models.ProgramNews
import com.miderix.android.models.ProgramRecaps
import com.miderix.android.models.ProgramVideos
import com.miderix.android.models.Recap
import com.miderix.android.models.ResolvedObject
import com.miderix.android.models.SearchBundle
import com.miderix.android.models.Slide
import com.miderix.android.models.Video
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface IApiService {
    /*Main home bundle*/
    @GET("services/v2/index")
    fun GetHomeBundle(): Call<HomeBundle>

    /**
     * Takes no parameters, so each call fetches the same resource and the result depends only on
     * the server.
     */
    @GET("services/v2/menu")
    fun GetMenu(): Call<Menu>

    @GET("services/v2/app/status")
    fun GetAppStatus(): Call<AppStatus>

    /*Slides*/
    @GET("services/v2/slides?config=mobile&platform=ANDROID")
    fun GetSlides(): Call<List<Slide>>

    /*Resolver*/
    @GET("services/v2/resolver")
    fun GetResolver(@Query("type") type: String,
                    @Query("slug") slug: String,
                    @Query("filter") filter: String): Call<ResolvedObject>

    /*Programs*/
    @GET("services/v2/programs/{id}")
    fun GetProgram(@Path("id") id: String): Call<Program>

    /**
     * Query values are appended after the path, so id "12", type 1 and page 2 request
     * services/v2/programs/12/videos?type=1&page=2.
     */
    @GET("services/v2/programs/{id}/videos")
    fun GetVideosOfProgram(@Path("id") id: String, @Query("type") type: Int, @Query("page") page: Int): Call<ProgramVideos>

    /**
     * The program sub-lists below follow the same pattern: the program id goes in the path, a page
     * number in the query, and each is decoded into its own wrapper model.
     */
    @GET("services/v2/programs/{id}/articles")
    fun GetArticlesOfProgram(@Path("id") id: String, @Query("page") page: Int): Call<ProgramNews>

    @GET("services/v2/programs/{id}/casts")
    fun GetCastsOfProgram(@Path("id") id: String, @Query("page") page: Int): Call<ProgramCasts>

    @GET("services/v2/programs/{id}/galleries")
    fun GetGalleriesOfProgram(@Path("id") id: String, @Query("page") page: Int): Call<ProgramGalleries>

    @GET("services/v2/programs/{id}/recaps")
    fun GetRecapsOfProgram(@Path("id") id: String, @Query("page") page: Int): Call<ProgramRecaps>

    /*Playlists*/
    @GET("services/v2/content")
    fun GetPlaylists(): Call<List<Playlist>>

    /*Videos*/
    @GET("services/v2/videos/{id}")
    fun GetVideo(@Path("id") id: String): Call<Video>

    /*Articles*/
    @GET("services/v2/articles/{id}")
    fun GetArticle(@Path("id") id: String): Call<News>

    /*Galleries*/
    @GET("services/v2/galleries/{id}")
    fun GetGallery(@Path("id") id: String): Call<Gallery>

    /*Recaps*/
    @GET("services/v2/recaps/{program_id}/{id}")
    fun GetRecap(@Path("program_id") program_id: String, @Path("id") id: String): Call<Recap>

    /*Casts*/
    @GET("services/v2/casts/{id}")
    fun GetCast(@Path("id") id: String): Call<Cast>

    /*Discover*/
    @GET("services/v2/discover")
    fun GetDiscoverBundles(): Call<List<DiscoverBundle>>

    /*Live Stream*/
    @GET("services/v2/live")
    fun GetLiveBundle(): Call<LiveBundle>

    /*News*/
    @GET("services/v2/news")
    fun GetNewsBundle(): Call<NewsBundle>

    /*DDF*/
    @GET("services/v2/ddf/index")
    fun GetDDFBundle(): Call<DDFBundle>

    /**
     * The DDF lists page the same way but take no id, so only the page number changes between
     * calls.
     */
    @GET("services/v2/ddf/news")
    fun GetDDFNews(@Query("page") page: Int): Call<DDFNews>

    /**
     * Decoded into the same News model as GetArticle, so one article view can show both; only the
     * path differs.
     */
    @GET("services/v2/ddf/articles/{id}")
    fun GetDDFArticle(@Path("id") id: String): Call<News>

    @GET("services/v2/ddf/interviews")
    fun GetDDFInterviews(@Query("page") page: Int): Call<DDFInterviews>

    @GET("services/v2/ddf/galleries")
    fun GetDDFGalleries(@Query("page") page: Int): Call<DDFGalleries>

    /*Program Guide*/
    @GET("services/v2/weekly_program_guide")
    fun GetProgramGuide(): Call<ProgramGuide>

    /*SEARCH*/
    @GET("services/v2/search")
    fun Search(@Query("query") query: String): Call<SearchBundle>

    /*PUSH TOKEN UPLOAD*/
    @FormUrlEncoded
    @POST("tokens/store")
    fun PushToken(@Field("platform") platform: String, @Field("udid") udid: String, @Field("payload") token: String): Call<ResponseBody>

    @FormUrlEncoded
    @POST("tokens/add_test_device")
    fun AddTestDevice(@Field("udid") udid: String): Call<ResponseBody>

    /*DEVICE PROGRAM TAG*/
    @FormUrlEncoded
    @POST("collector/tag")
    fun DeviceProgram(@Field("platform") platform: String, @Field("udid") udid: String, @Field("program_id") program_id: String): Call<ResponseBody>

    /*Collector*/
    @FormUrlEncoded
    @POST("collector/collect")
    fun Collect(
            @Field("type") type: String,
            @Field("platform") platform: String,
            @Field("udid") udid: String,
            @Field("campaign_id") campaign_id: String,
            @Field("message_id") message_id: String,
    ): Call<BaseResponse>

}
