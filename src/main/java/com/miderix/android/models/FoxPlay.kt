/*
 * Holds the app's shared catalog and session state in one process-wide instance that screens read
 * after it has been filled. fetchDatabase runs the category, slide and program requests one after
 * another, and each request replaces its own fields. fetchPrograms also builds the menu, the
 * submenu, the highlights and the new arrivals from the program list. The login token lives in
 * shared preferences reached through context, so context must be set before token, fetchUser or
 * logout can read or store anything. Assigning user pushes membership attributes to BlueKaiUtils
 * and Insider.
 */
package com.miderix.android.Models

import android.content.Context

import com.miderix.android.Services.APIRouter
import com.miderix.android.Services.APIService
import com.miderix.android.Services.Response.FPMainCategoryResponse
import com.miderix.android.Utilities.BlueKaiUtils
import com.miderix.android.Utilities.Constant
import com.github.salomonbrys.kotson.get
import com.google.firebase.database.DataSnapshot
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.useinsider.insider.Insider

import java.net.URL
import java.text.Collator
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import okhttp3.ResponseBody

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FoxPlay private constructor() {
    // region Variables
    companion object {
        /**
         * Built eagerly when the companion is initialised, and the private constructor allows no
         * other instance, so every caller shares these fields.
         */
        private val mInstance: FoxPlay = FoxPlay()

        /**
         * The getter is synchronized, but it only hands back the instance that already exists.
         */
        @get:Synchronized
        val instance: FoxPlay
            get() = mInstance
    }

    /**
     * The token getter and setter both go through this; while it is null, token reads as null and
     * writes are dropped.
     */
    var context: Context? = null
    var disableIntro: Boolean = false
    /**
     * Assigning a non-null user tags a login and sends name, email, id and member type. Assigning
     * null only stores it and sends nothing, so logout sends its own events.
     */
    var user: FPUser? = null
        set(value) {
            field = value

            value?.let {
                BlueKaiUtils.shared().update("uyelik_durumu", "aktif")
                Insider.Instance.currentUser.apply {
                    Insider.Instance.tagEvent("login")
                    setCustomAttributeWithBoolean("login", true)
                    setCustomAttributeWithString("name", user?.firstName ?: "")
                    setCustomAttributeWithString("email", user?.email ?: "")
                    setCustomAttributeWithString("member_id", user?.id ?: "")

                    // A user with a membership is tagged "Abone", and the status set to "aktif"
                    // above is then overwritten. Membership type 0 gives "kredi_karti" and any
                    // other type, for example 2, gives "mobil_odeme"; with no membership the
                    // status stays "aktif".
                    if(value.membership != null) {
                        setCustomAttributeWithString("member_type", "Abone")
                        if(value.membership?.type == 0) {
                            BlueKaiUtils.shared().update("uyelik_durumu", "kredi_karti")
                        }
                        else {
                            BlueKaiUtils.shared().update("uyelik_durumu", "mobil_odeme")
                        }
                    }
                    else {
                        setCustomAttributeWithString("member_type", "Free")
                    }
                }
            }
        }

    /**
     * Declared val, so fetchPrograms and clearAll empty it in place and never replace it.
     */
    val contents: ArrayList<FPContent> = arrayListOf()
    var mainSlider: ArrayList<FPMainSliderContent> = arrayListOf()
    var mainCategories: ArrayList<FPMainCategory> = arrayListOf()
    /**
     * Holds the distinct plural values of the programs, in the reverse of the order in which each
     * first appeared.
     */
    var menuList: ArrayList<String> = arrayListOf()
    /**
     * Maps each plural value to its distinct categories, sorted with the Turkish collator.
     */
    val subMenuList: HashMap<String, ArrayList<String>> = hashMapOf()
    var highlights: ArrayList<FPContent> = arrayListOf()
    var newArrivals: ArrayList<FPContent> = arrayListOf()
    var sideMenuPrograms: ArrayList<HashMap<String, Any>> = arrayListOf()
    /**
     * Filled by fetchRecommendationEngine; once it is non-empty, later calls skip the network
     * entirely.
     */
    var insiderRecommendationEngineList: ArrayList<InsiderREContent> = arrayListOf()
    var videoAdURL: String = "https://pubads.g.doubleclick.net/gampad/ads?sz=640x480&iu=/YOUR_NETWORK_CODE/YOUR_VIDEO_AD_UNIT&impl=s&gdfp_req=1&env=vp&output=vast&unviewed_position_start=1&correlator=[timestamp]"
    var bannerId: String = "/YOUR_NETWORK_CODE/YOUR_BANNER_AD_UNIT"
    private var isDisableAds: Boolean = false
    // endregion

    // region Ad(4N1K) events
    var video4N1KAdPodURL =
        "https://pubads.g.doubleclick.net/gampad/ads?iu=/YOUR_NETWORK_CODE/YOUR_4N1K_AD_UNIT&description_url=https://www.streaming-app.example/&env=vp&impl=s&correlator=&tfcd=0&npa=0&gdfp_req=1&output=vast&sz=640x480&unviewed_position_start=1&ad_rule=1&cmsid=YOUR_CMS_ID&vid=123456&&cust_params=Fox_Kategori%3D4N1K-Yeni-Baslangiclar%26Video_Tur%3DBolum%26Bolumler%3D"

    var contentPods = ArrayList<FPPodAdTag>()
    // endregion

    // region User Operations
    val PREFS_FILENAME: String = "foxplay.prefs"
    /**
     * Stored in shared preferences under "auth_token". Writing null removes the entry, and apply
     * writes asynchronously, so nothing blocks here.
     */
    var token: String?
        get() {
            return context?.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).let {
                it?.getString("auth_token", null)
            }
        }
        set(value) {
            BlueKaiUtils.shared().update("uyelik_durumu", "pasif")
            context?.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).let {
                it?.edit()
            }?.let {
                it?.putString("auth_token", value)
            }?.apply()
        }

    fun setDisableAds(bool: Boolean) {
        isDisableAds = bool
    }

    /**
     * Ads count as disabled exactly when a loaded user has a membership.
     */
    fun isDisableAds(): Boolean {
        return if(user != null && user?.membership != null) true else false
    }

    // endregion

    // region Database Operations
    private fun fetchCategories(success: (Boolean) -> Unit) {
        // Every fetch builds a fresh APIRouter from APIService.getClient() rather than keeping
        // one.
        val apiClient = APIService.getClient().create(APIRouter::class.java)
        val request = apiClient.foxplayCategories()

        request.enqueue(object: Callback<FPMainCategoryResponse?> {
            override fun onResponse(call: Call<FPMainCategoryResponse?>, response: Response<FPMainCategoryResponse?>) {
                // A missing body or a missing categories field reports false and leaves the
                // previous mainCategories in place.
                val categories = response.body()?.categories
                categories?.let {
                    this@FoxPlay.mainCategories = categories
                    success(true)
                    return
                } ?: kotlin.run {
                    success(false)
                    return
                }
            }

            override fun onFailure(call: Call<FPMainCategoryResponse?>, t: Throwable) {
                success(false)
            }
        })
    }

    internal fun fetchSlides(success: (Boolean) -> Unit) {
        val apiClient = APIService.getClient().create(APIRouter::class.java)
        val request = apiClient.foxplaySlides()

        request.enqueue(object: Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                val contents = response.body()?.string()
                try {
                    // A null body is parsed as "", which Gson turns into JsonNull; asJsonArray
                    // then throws, so the catch reports false.
                    val jsonElement: JsonElement = JsonParser().parse(contents ?: "")
                    val array: JsonArray = jsonElement.asJsonArray
                    // mainSlider is replaced only after every element has been mapped, so one bad
                    // element keeps the old list and reports false.
                    this@FoxPlay.mainSlider = array.map { element ->
                        FPMainSliderContent.create(element.asJsonObject)
                    }.toCollection(ArrayList())
                    success(true)
                } catch (e: Exception) {
                    println("MAIN_SLIDES_ERROR: ${e.localizedMessage}")
                    success(false)
                }
            }

            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                success(false)
            }
        })
    }

    internal fun fetchPrograms(success: (Boolean) -> Unit) {
        val apiClient = APIService.getClient().create(APIRouter::class.java)
        val request = apiClient.foxplayPrograms()

        request.enqueue(object: Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                val contents = response.body()?.string()
                try {
                    val jsonElement: JsonElement = JsonParser().parse(contents ?: "")
                    val array: JsonArray = jsonElement.asJsonArray
                    // Expects a top-level array whose first object carries a "data" array. An
                    // empty top-level array makes first() throw, which ends in false.
                    val main: JsonElement = array.first()
                    val dataArray = main.asJsonObject.get("data").asJsonArray

                    // Clear all elements
                    menuList.clear()
                    // These lists are emptied before the loop. If an element throws partway
                    // through, they stay partly rebuilt and the callback gets false.
                    subMenuList.clear()
                    this@FoxPlay.contents.clear()
                    highlights.clear()
                    newArrivals.clear()

                    // With zero elements the range 0..-1 is empty, so every list ends up empty and
                    // the callback still gets true.
                    for (i in 0..(dataArray.size() - 1)) {
                        val element = dataArray.get(i)
                        val item = element.asJsonObject
                        val programContent = FPContent.create(item)

                        // Add to main content
                        this@FoxPlay.contents.add(programContent)

                        // Append to all channels
                        if (menuList.contains(programContent.plural) == false) {
                            // Kept in the order of first appearance, and the list is reversed
                            // after the loop. For example, plurals A, B, A give [A, B] here and
                            // [B, A] in the end.
                            menuList.add(programContent.plural)
                        }

                        // Update categories
                        if (subMenuList.containsKey(programContent.plural)) {
                            // Merges this program's categories into its channel's list and skips
                            // any category the list already has.
                            programContent.categories.forEach { category ->
                                val channel = subMenuList.get(programContent.plural)
                                if (channel?.contains(category) == false) {
                                    subMenuList.get(programContent.plural)?.add(category)
                                }
                            }
                        } else {
                            // The first program of a channel starts the channel's list with a copy
                            // of its categories, so later programs' categories don't land in its own.
                            subMenuList.set(programContent.plural, ArrayList(programContent.categories))
                        }

                        // Add highlights
                        if (programContent.highlight) {
                            highlights.add(programContent)
                        }

                        // Add new arrivals
                        if (programContent.newArrivals) {
                            newArrivals.add(programContent)
                        }
                    }

                    // Reverse menuList
                    menuList = ArrayList(menuList.asReversed())

                    // Turkish collation sorts letters such as Ç and Ş next to their base letters
                    // instead of by code point.
                    val collator = Collator.getInstance(Locale("tr", "TR"))

                    // Sort hightlights
                    highlights = highlights.sortedWith(compareBy(collator, FPContent::name)).toCollection(ArrayList())

                    // Sort newArrivals
                    newArrivals = newArrivals.sortedWith(compareBy(collator, FPContent::name)).toCollection(ArrayList())

                    // Sort categories
                    subMenuList.keys.forEach { key ->
                        subMenuList.get(key)?.sortWith(collator)
                    }

                    // Return success
                    success(true)
                } catch (e: Exception) {
                    println("MAIN_PROGRAMS_ERROR: ${e.localizedMessage}")
                    success(false)
                }
            }

            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                success(false)
            }
        })
    }

    /**
     * Each fetch starts only after the previous one succeeded. The first failure is reported at
     * once and the remaining fetches are never made.
     */
    fun fetchDatabase(success: (Boolean) -> Unit) {
        fetchCategories { categoriesOk ->
            if (categoriesOk) {
                fetchSlides { slidesOk ->
                    if (slidesOk) {
                        fetchPrograms { programsOk ->
                            success(programsOk)
                        }
                    } else {
                        success(false)
                    }
                }
            } else {
                success(false)
            }
        }
    }

    /**
     * Calls back with the episode, trailer, extra and act arrays, and any of them may be null. The
     * callback runs on the IO coroutine and not on the main thread, so callers that touch views
     * must switch threads.
     */
    fun fetchContent(id: Int, response: (JsonArray?, JsonArray?, JsonArray?, JsonArray?) -> Unit) {
        var episodes: JsonArray? = null
        var trailers: JsonArray? = null
        var extras: JsonArray? = null
        var acts: JsonArray? = null

        // Launched in GlobalScope, so the work is not cancelled along with any screen.
        GlobalScope.launch(Dispatchers.IO) {
            val apiClient = APIService.getClient().create(APIRouter::class.java)

            // Episodes, trailers, extras and acts, requested one after another. A network error
            // answers with no lists.
            val episodesRequest: Response<ResponseBody>
            val trailersRequest: Response<ResponseBody>
            val extrasRequest: Response<ResponseBody>
            val actsRequest: Response<ResponseBody>
            try {
                // Each request is awaited before the next one starts, so the four run one after
                // another and not in parallel.
                episodesRequest = apiClient.foxplayVideos(id, 2).await()
                trailersRequest = apiClient.foxplayVideos(id, 1).await()
                extrasRequest = apiClient.foxplayVideos(id, 3).await()
                actsRequest = apiClient.foxplayActs(id, "foxplay").await()
            } catch (e: Exception) {
                println("MAIN_CONTENT_ERROR: ${e.localizedMessage}")
                response(null, null, null, null)
                return@launch
            }

            try {
                // Each list is parsed on its own. A malformed or empty response nulls only that
                // list, and the others are still returned.
                val contents = episodesRequest.body()?.string() ?: ""
                val jsonElement: JsonElement = JsonParser().parse(contents)
                val array: JsonArray = jsonElement.asJsonArray
                val main: JsonElement = array.first()
                episodes = main.asJsonObject.get("data").asJsonArray
            } catch (e: Exception) {
                println("MAIN_CONTENT_EPISODES_ERROR: ${e.localizedMessage}")
            }

            try {
                val contents = trailersRequest.body()?.string() ?: ""
                val jsonElement: JsonElement = JsonParser().parse(contents)
                val array: JsonArray = jsonElement.asJsonArray
                val main: JsonElement = array.first()
                trailers = main.asJsonObject.get("data").asJsonArray
            } catch (e: Exception) {
                println("MAIN_CONTENT_TRAILERS_ERROR: ${e.localizedMessage}")
            }

            try {
                val contents = extrasRequest.body()?.string() ?: ""
                val jsonElement: JsonElement = JsonParser().parse(contents)
                val array: JsonArray = jsonElement.asJsonArray
                val main: JsonElement = array.first()
                extras = main.asJsonObject.get("data").asJsonArray
            } catch (e: Exception) {
                println("MAIN_CONTENT_EXTRAS_ERROR: ${e.localizedMessage}")
            }

            try {
                val contents = actsRequest.body()?.string() ?: ""
                val jsonElement: JsonElement = JsonParser().parse(contents)
                // Unlike the video lists, the acts response is the array itself, without a "data"
                // wrapper.
                acts = jsonElement.asJsonArray
            } catch(e: Exception) {
                println("MAIN_CONTENT_ACTS_ERROR: ${e.localizedMessage}")
            }

            response(episodes, trailers, extras, acts)
        }
    }
    // endregion

    // region Recommendation Engine
    fun fetchRecommendationEngine(success: (Boolean) -> Unit) {
        // A list that is already cached answers true at once, with no request.
        if (insiderRecommendationEngineList.isEmpty()) {
            doAsync {
                val url = URL(Constant.RECOMMENDATION_BASE_URL + "YOUR_PARTNER_NAME/tr_TR/most/viewed/partner?details=true&size=22&platform=mobile")
                // readText blocks, which is why it runs in doAsync; parsing and the callback
                // happen on the UI thread. A network error answers false.
                val response = try {
                    url.readText()
                } catch (e: Exception) {
                    uiThread { success(false) }
                    return@doAsync
                }

                uiThread {
                    try {
                        // Expects an object with a "data" array. Each item needs
                        // product_attributes.name and image_url, and any missing field throws into
                        // the catch, which reports false.
                        val itemList = JsonParser().parse(response).asJsonObject["data"].asJsonArray
                        if (itemList.size() > 0) {
                            val nameList = itemList.map {
                                it["product_attributes"].asJsonObject["name"].asString
                            }
                            // Removes duplicate names and keeps the first item for each one. For
                            // example, names X, Y, X give two entries, and the first X item
                            // supplies the image.
                            val filteredList = nameList.distinct()
                            // Keep the first item for each distinct name
                            val mappedList = filteredList.map { jsonString ->
                                itemList.firstOrNull {
                                    it["product_attributes"].asJsonObject["name"].asString == jsonString
                                }
                            }.filterNotNull()

                            val mappedItemIDs = mappedList.map {
                                val unique = it["product_attributes"].asJsonObject["name"].asString
                                val photo = it["image_url"].asString
                                InsiderREContent(unique, photo)
                            }
                            // The cache is replaced only after every item has mapped, and an empty
                            // "data" array leaves the cache untouched and reports false.
                            this@FoxPlay.insiderRecommendationEngineList = mappedItemIDs.toCollection(ArrayList())
                            success(true)
                        } else {
                            success(false)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        success(false)
                    }
                }
            }
        } else {
            success(true)
        }
    }
    // endregion

    // region User Functions
    fun fetchUser(success: (Boolean) -> Unit) {
        // Also null while context is unset, since the getter reads through it.
        if (token == null) {
            success(false)
            return
        }

        val apiClient = APIService.getClient().create(APIRouter::class.java)
        val request = apiClient.me(token!!)

        request.enqueue(object: Callback<FPUser?> {
            override fun onResponse(call: Call<FPUser?>, response: Response<FPUser?>) {
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    // Goes through the user setter, so a successful fetch also sends the login
                    // tracking.
                    user = body
                    success(true)
                } else {
                    // Any non-2xx or empty response or network failure clears the stored token, so
                    // the next fetchUser returns false without a request.
                    this@FoxPlay.token = null
                    // The cleared token also sets the membership status to "pasif" through the
                    // token setter.
                    success(false)
                }
            }

            override fun onFailure(call: Call<FPUser?>, t: Throwable) {
                this@FoxPlay.token = null
                println("LOGIN_ERROR: ${t.localizedMessage}")
                success(false)
            }
        })
    }
    // endregion

    // region Parsers
    private fun parseCategories(dataSnapshot: DataSnapshot) {
        this.mainCategories.clear()
    }

    private fun parseMainSlider(dataSnapshot: DataSnapshot) {
    }
    // endregion

    fun clearAll() {
        // Resets only the catalog lists. The user, the token, the recommendation cache and the ad
        // fields keep their values.
        this.contents.clear()
        this.mainSlider.clear()
        this.mainCategories.clear()
        this.menuList.clear()
        this.subMenuList.clear()
        this.highlights.clear()
        this.newArrivals.clear()
    }
    fun logout() {
        // The tracking calls come first. Clearing token then removes the stored entry, and setting
        // user to null sends nothing more.
        BlueKaiUtils.shared().update("uyelik_durumu", "pasif")
        Insider.Instance.tagEvent("logout")
        Insider.Instance.currentUser.setCustomAttributeWithBoolean("login", false)
        token = null
        user = null
    }
}
