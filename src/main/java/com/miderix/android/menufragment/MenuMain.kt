/*
 * Builds the home screen from two API responses. onViewCreated shows the app bar and leaves
 * fullscreen. setupMain then fetches slides and the homepage on a GlobalScope IO coroutine and
 * builds four lists: posters (an optional sponsorship poster, then one per slide), trailers,
 * episodes and extras. The lists go to the main looper, where prepareMain checks that the fragment
 * still has a context and view before attaching FoxMainAdapter and hiding the shared
 * mLoadingDialog. Top-level homeSponsorshipJson and isTablet shape the posters, and
 * interstitialStatus gates the interstitial in onStart.
 */
package com.miderix.android.menufragment

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miderix.android.MainActivity
import com.miderix.android.MainFeed
import com.miderix.android.PosterFeed
import com.miderix.android.R
import com.miderix.android.Services.APIRouter
import com.miderix.android.Services.APIService
import com.miderix.android.adapter.recycleradapter.FoxMainAdapter
import com.miderix.android.homeSponsorshipJson
import com.miderix.android.isTablet
import com.miderix.android.mLoadingDialog
import com.github.salomonbrys.kotson.get
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.JsonNull
import com.google.gson.JsonParser
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Top-level, so one value is shared process-wide rather than per fragment. Read by onStart:
 * setting it false suppresses the interstitial for exactly one onStart.
 */
var interstitialStatus = true

class MenuMain : Fragment() {

    /**
     * Runs on every start, so an interstitial is requested each time unless interstitialStatus was
     * cleared beforehand. The host must be MainActivity, or the cast throws.
     */
    override fun onStart() {
        super.onStart()
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        if (interstitialStatus) {
            (activity as MainActivity).createInterstitialAd("Anasayfa")
        }
        interstitialStatus = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (context as AppCompatActivity).findViewById<AppBarLayout>(R.id.foxappbarlayout)?.let {
            // Reverses MenuIntro's setup: the app bar is shown and FLAG_FULLSCREEN cleared, but
            // only when the activity has that app bar.
            it.visibility = View.VISIBLE
            it.visibility = View.VISIBLE

            // On API 16 and up the decor view gets the same layout flags MenuIntro sets, so only
            // the window flag differs between the two screens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE
            } else {
                activity?.requestWindowFeature(Window.FEATURE_NO_TITLE)
                activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }
        // setupMain only launches the coroutine and returns; the list appears later through
        // prepareMain.
        setupMain()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.menu_main, container, false)
    }

    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
    }

    private fun setupMain() {
        // GlobalScope is not tied to this fragment, so the work can continue after the fragment is
        // gone; prepareMain guards against that. Dispatchers.IO keeps the blocking body reads and
        // parsing off the main thread.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val service = APIService.client.create(APIRouter::class.java)
                // The homepage call is made only after the slides response arrives. An exception
                // from either call, or from any parsing below, jumps to the catch and no list is
                // shown.
                val slides = service.foxSlides().await()
                val homepage = service.foxHomepage().await()
                val posterList: ArrayList<PosterFeed> = ArrayList()
                val trailerList: ArrayList<MainFeed> = ArrayList()
                val episodeList: ArrayList<MainFeed> = ArrayList()
                val extrsaList: ArrayList<MainFeed> = ArrayList()

                // An empty or missing body parses as JSON null, so asJsonArray or asJsonObject
                // throws and ends the whole build.
                val json = JsonParser().parse(slides.body()?.string() ?: "")
                val sliderArray = json.asJsonArray
                val json2 = JsonParser().parse(homepage.body()?.string() ?: "")
                val homepageDictionary = json2.asJsonObject

                // Sponsorship data, when present, becomes the first poster ahead of all slides.
                // Each field falls back to an empty string on JSON null.
                if (homeSponsorshipJson != null) {
                    val resultImageURLString: String =
                        if (homeSponsorshipJson!!.get("imageUrl") is JsonNull) "" else homeSponsorshipJson!!.get("imageUrl").asString
                    val resultProgramIDString: String =
                        if (homeSponsorshipJson!!.get("programId") is JsonNull) "" else homeSponsorshipJson!!.get("programId").asString
                    val resultTitleString: String =
                        if (homeSponsorshipJson!!.get("title") is JsonNull) "" else homeSponsorshipJson!!.get("title").asString
                    val resultSloganString: String =
                        if (homeSponsorshipJson!!.get("slogan") is JsonNull) "" else homeSponsorshipJson!!.get("slogan").asString
                    val resultDetailString: String =
                        if (homeSponsorshipJson!!.get("attribute") is JsonNull) "" else homeSponsorshipJson!!.get("attribute").asString
                    val ipadImageUrlString: String =
                        if (homeSponsorshipJson!!.get("ipadimageUrl") is JsonNull) "" else homeSponsorshipJson!!.get("ipadimageUrl").asString
                    val resultTypeString: String =
                        if (homeSponsorshipJson!!.get("type") is JsonNull) "" else homeSponsorshipJson!!.get("type").asString
                    val resultDivertURLString: String =
                        if (homeSponsorshipJson!!.get("divertURL") is JsonNull) "" else homeSponsorshipJson!!.get("divertURL").asString

                    // isTablet is compared with true, so null counts as a phone. Tablets get
                    // ipadimageUrl and phones get imageUrl; all other fields match.
                    if (isTablet == true) {
                        val posterFeed = PosterFeed(
                            resultProgramIDString,
                            resultTitleString,
                            ipadImageUrlString,
                            resultDetailString,
                            resultSloganString,
                            resultTypeString,
                            resultDivertURLString
                        )
                        posterList.add(posterFeed)
                    } else {
                        val posterFeed = PosterFeed(
                            resultProgramIDString,
                            resultTitleString,
                            resultImageURLString,
                            resultDetailString,
                            resultSloganString,
                            resultTypeString,
                            resultDivertURLString
                        )
                        posterList.add(posterFeed)
                    }
                }

                // Slides whose program is not an object are skipped. For the image, the last match
                // wins: program poster_photo, then a non-empty mobile_photo, then, on tablets, a
                // non-empty cover_photo.
                for (i in sliderArray) {
                    if (i["program"].isJsonObject) {
                        val programDictionary = i["program"].asJsonObject
                        var finalImageURLString: String =
                            if (programDictionary.get("poster_photo") is JsonNull) "" else programDictionary.get("poster_photo").asString
                        val mobilePhotoString: String =
                            if (i["mobile_photo"] is JsonNull) "" else i["mobile_photo"].asString

                        if (mobilePhotoString.isNotEmpty()) {
                            finalImageURLString = mobilePhotoString
                        }

                        if (isTablet == true) {
                            val coverPhotoString: String =
                                if (i["cover_photo"] is JsonNull) "" else i["cover_photo"].asString

                            if (coverPhotoString.isNotEmpty()) {
                                finalImageURLString = coverPhotoString
                            }
                        }

                        // A URL lacking http is treated as a relative path and given the image
                        // host's resize prefix; every image below follows the same rule.
                        if (!finalImageURLString.contains("http")) {
                            finalImageURLString = "https://images.cdn.example/resize-width/800$finalImageURLString"
                        }

                        val resultDetailString: String =
                            if (i["slogan"] is JsonNull) "" else i["slogan"].asString.uppercase(
                                Locale("tr", "TR")
                            )

                        // The slogan is uppercased before the split on " - ". For example, "Yeni
                        // Sezon - Pazartesi" gives ["YENİ SEZON", "PAZARTESİ"]. Only index 1 is
                        // used as resultSloganString, so any third part is dropped. Without the
                        // separator the slogan stays empty and the whole text is the first part.
                        val detailArray = resultDetailString.split(" - ")

                        var resultSloganString = ""

                        if (detailArray.size > 1) {
                            resultSloganString = detailArray[1]
                        }

                        // program_id defaults to 0, so a slide without one still gets the poster
                        // id "0".
                        val resultProgramIDInt: Int =
                            if (i["program_id"] is JsonNull) 0 else i["program_id"].asInt

                        val resultTitleString: String =
                            if (i["name"] is JsonNull) "" else i["name"].asString.uppercase(
                                Locale("tr", "TR")
                            )

                        // The fourth argument gets the text after the separator and the fifth the
                        // text before it. Type and divert URL are empty for slides.
                        val posterFeed = PosterFeed(
                            resultProgramIDInt.toString(),
                            resultTitleString,
                            finalImageURLString,
                            resultSloganString,
                            detailArray.first(),
                            "",
                            ""
                        )
                        posterList.add(posterFeed)
                    }
                }

                // Trailers, episodes and extras follow one pattern. They differ in the stream
                // folder (fragmanlar, bolumler, ekstra-videolar), the title rules and subtitles.
                val trailerArray = homepageDictionary["trailers"].asJsonArray

                for (i in trailerArray) {
                    if (i["program"].isJsonObject) {
                        val programDictionary = i["program"].asJsonObject

                        val finalImageURLString: String =
                            if (i["promo_banner"] is JsonNull) "" else i["promo_banner"].asString

                        var resultImageURLString = finalImageURLString

                        if (!finalImageURLString.contains("http")) {
                            resultImageURLString = "https://images.cdn.example/resize-width/800$finalImageURLString"
                        }

                        val resultSlugString: String =
                            if (programDictionary["slug"] is JsonNull) "" else programDictionary["slug"].asString

                        val resultEpisodeInt: Int =
                            if (i["bolum_no"] is JsonNull) 0 else i["bolum_no"].asInt

                        // Example path: slug abc, bolum_no 5 and code k7 give
                        // abc/fragmanlar/5/k7.lb.smil/playlist.m3u8 under the media host. An empty
                        // slug or code leaves that segment empty.
                        val resultStreamURLString =
                            "https://media.cdn.example/$resultSlugString/fragmanlar/$resultEpisodeInt/${if (i["video_code"] is JsonNull) "" else i["video_code"].asString}.lb.smil/playlist.m3u8"

                        // The id stays text; JSON null yields an empty string, not 0.
                        val resultIDInt: String =
                            if (i["id"] is JsonNull) "" else i["id"].asString

                        val resultCreatedDateString: String =
                            if (i["created"] is JsonNull) "" else i["created"].asString

                        val resultPublishedDateString: String =
                            if (i["publish_on_date"] is JsonNull) "" else i["publish_on_date"].asString

                        val resultTitleString: String =
                            if (i["name"] is JsonNull) "" else i["name"].asString

                        var finalTitleString = resultTitleString

                        val patternEn = "[a-z]".toRegex()

                        // Titles without latin letters get a generated trailer title
                        if (!patternEn.containsMatchIn(resultTitleString.lowercase(Locale.getDefault()))){
                            // With bolum_no 5 and name "2" this gives "5. Bölüm 2. Fragmanı",
                            // which the Turkish uppercasing below turns into "5. BÖLÜM 2.
                            // FRAGMANI".
                            finalTitleString = "$resultEpisodeInt. Bölüm $resultTitleString. Fragmanı"
                        }

                        val finalTitleStringUppercase = finalTitleString.uppercase(Locale("tr", "TR"))

                        val resultProgramIDInt: Int =
                            if (i["program_id"] is JsonNull) 0 else i["program_id"].asInt

                        // The program name is uppercased with Turkish rules, like the title.
                        val resultNameString: String =
                            if (programDictionary["name"] is JsonNull) "" else programDictionary["name"].asString.uppercase(
                                Locale("tr", "TR")
                            )

                        // Trailers carry no subtitle and no duration; both are passed as empty
                        // strings.
                        val promoFeed = MainFeed(
                            resultProgramIDInt.toString(),
                            finalTitleStringUppercase,
                            resultNameString,
                            resultImageURLString,
                            resultStreamURLString,
                            "",
                            resultIDInt,
                            resultCreatedDateString,
                            resultPublishedDateString,
                            ""
                        )

                        trailerList.add(promoFeed)
                    }
                }

                // Episodes use the bolumler folder and, unlike trailers, carry a duration and an
                // optional subtitle.
                val episodeArray = homepageDictionary["episodes"].asJsonArray

                for (i in episodeArray) {
                    if (i["program"].isJsonObject) {
                        val programDictionary = i["program"].asJsonObject

                        val resultImageURLString: String =
                            if (i["promo_banner"] is JsonNull) "" else i["promo_banner"].asString

                        var finalImageURLString: String = resultImageURLString

                        if (!resultImageURLString.contains("http")) {
                            finalImageURLString = "https://images.cdn.example/resize-width/800$resultImageURLString"
                        }

                        val resultSlugString: String =
                            if (programDictionary["slug"] is JsonNull) "" else programDictionary["slug"].asString

                        val resultEpisodeInt: Int =
                            if (i["bolum_no"] is JsonNull) 0 else i["bolum_no"].asInt

                        val resultVideoCodeString: String =
                            if (i["video_code"] is JsonNull) "" else i["video_code"].asString

                        val resultStreamURLString =
                            "https://media.cdn.example/$resultSlugString/bolumler/$resultEpisodeInt/$resultVideoCodeString.lb.smil/playlist.m3u8"

                        val resultIDInt: String =
                            if (i["id"] is JsonNull) "" else i["id"].asString

                        val resultCreatedDateString: String =
                            if (i["created"] is JsonNull) "" else i["created"].asString

                        val resultPublishedDateString: String =
                            if (i["publish_on_date"] is JsonNull) "" else i["publish_on_date"].asString

                        val resultDurationString: String =
                            if (i["duration"] is JsonNull) "" else i["duration"].asString

                        val resultTitleString: String =
                            if (i["name"] is JsonNull) "" else i["name"].asString

                        var finalTitleString = resultTitleString

                        val patternEn = "[a-z]".toRegex()

                        // Titles without latin letters get a generated episode title
                        if (!patternEn.containsMatchIn(resultTitleString.lowercase(Locale.getDefault()))){
                            // Generated episode titles hold only the number; bolum_no 12 becomes
                            // "12. BÖLÜM" after uppercasing.
                            finalTitleString = "$resultEpisodeInt. Bölüm"
                        }

                        val finalTitleStringUppercase = finalTitleString.uppercase(Locale("tr", "TR"))

                        val resultProgramIDInt: Int =
                            if (i["program_id"] is JsonNull) 0 else i["program_id"].asInt

                        val resultNameString: String =
                            if (programDictionary["name"] is JsonNull) "" else programDictionary["name"].asString.uppercase(
                                Locale("tr", "TR")
                            )

                        val resultHasSubtitleInt: Int =
                            if (i["has_subtitle"] is JsonNull) 0 else i["has_subtitle"].asInt

                        var resultSubtitleURLString = ""

                        // Only has_subtitle exactly 1 yields a subtitle path, which mirrors the
                        // stream path with a .srt file. 0, null or any other value leaves it
                        // empty.
                        if (resultHasSubtitleInt == 1) {
                            resultSubtitleURLString = "https://captions.cdn.example/subtitles/$resultSlugString/bolumler/$resultEpisodeInt/$resultVideoCodeString.srt"
                        }

                        val episodeFeed = MainFeed(
                            resultProgramIDInt.toString(),
                            finalTitleStringUppercase,
                            resultNameString,
                            finalImageURLString,
                            resultStreamURLString,
                            resultSubtitleURLString,
                            resultIDInt,
                            resultCreatedDateString,
                            resultPublishedDateString,
                            resultDurationString
                        )

                        episodeList.add(episodeFeed)
                    }
                }

                // Extras use the ekstra-videolar folder and keep the item name as given, with no
                // latin-letter check and no uppercasing. They never have a subtitle.
                val extraArray = homepageDictionary["extras"].asJsonArray

                for (i in extraArray) {
                    if (i["program"].isJsonObject) {
                        val programDictionary = i["program"].asJsonObject

                        val resultImageURLString: String =
                            if (i["promo_banner"] is JsonNull) "" else i["promo_banner"].asString

                        var finalImageURLString: String = resultImageURLString

                        if (!resultImageURLString.contains("http")) {
                            finalImageURLString = "https://images.cdn.example/resize-width/800$resultImageURLString"
                        }

                        val resultSlugString: String =
                            if (programDictionary["slug"] is JsonNull) "" else programDictionary["slug"].asString

                        val resultEpisodeInt: Int =
                            if (i["bolum_no"] is JsonNull) 0 else i["bolum_no"].asInt

                        val resultVideoCodeString: String =
                            if (i["video_code"] is JsonNull) "" else i["video_code"].asString

                        val resultStreamURLString =
                            "https://media.cdn.example/$resultSlugString/ekstra-videolar/$resultEpisodeInt/${resultVideoCodeString}.lb.smil/playlist.m3u8"

                        val resultIDInt: String =
                            if (i["id"] is JsonNull) "" else i["id"].asString

                        val resultCreatedDateString: String =
                            if (i["created"] is JsonNull) "" else i["created"].asString

                        val resultPublishedDateString: String =
                            if (i["publish_on_date"] is JsonNull) "" else i["publish_on_date"].asString

                        val resultDurationString: String =
                            if (i["duration"] is JsonNull) "" else i["duration"].asString

                        val resultProgramIDInt: Int =
                            if (i["program_id"] is JsonNull) 0 else i["program_id"].asInt

                        val resultNameString: String =
                            if (programDictionary["name"] is JsonNull) "" else programDictionary["name"].asString.uppercase(
                                Locale("tr", "TR")
                            )

                        val resultDescriptionString: String =
                            if (i["name"] is JsonNull) "" else i["name"].asString

                        val resultSubtitleURLString = ""

                        val extraFeed = MainFeed(
                            resultProgramIDInt.toString(),
                            resultDescriptionString,
                            resultNameString,
                            finalImageURLString,
                            resultStreamURLString,
                            resultSubtitleURLString,
                            resultIDInt,
                            resultCreatedDateString,
                            resultPublishedDateString,
                            resultDurationString
                        )

                        extrsaList.add(extraFeed)
                    }
                }

                // Results reach the main looper after a 10 ms delay; prepareMain must run there
                // because it touches views.
                val mainLooper = Looper.getMainLooper()
                Handler(mainLooper).postDelayed({
                    prepareMain(posterList, trailerList, episodeList, extrsaList)
                }, 10)
            } catch (e: Exception) {
                // On failure the loading dialog is still hidden on the main thread, and the list
                // gets no adapter.
                println("FOX_HOME_ERROR: ${e.localizedMessage}")
                Handler(Looper.getMainLooper()).post { mLoadingDialog?.hide() }
            }
        }
    }

    /**
     * Does nothing if the fragment lost its context or its view no longer holds the list, which
     * can happen when the coroutine outlives the fragment.
     */
    private fun prepareMain(posterList: ArrayList<PosterFeed>, trailerList: ArrayList<MainFeed>, episodeList: ArrayList<MainFeed>, extrsaList: ArrayList<MainFeed>) {
        if (context != null && view?.findViewById<RecyclerView>(R.id.recyclerView_Main) != null) {
            view!!.findViewById<RecyclerView>(R.id.recyclerView_Main).layoutManager = LinearLayoutManager(requireContext())
            // The labels follow the order of the lists passed after them: an empty label for the
            // posters, then trailers, episodes and extras.
            val foxCatIDList = ArrayList<String>()
            foxCatIDList.add("")
            foxCatIDList.add("FRAGMANLAR")
            foxCatIDList.add("BÖLÜMLER")
            foxCatIDList.add("EKSTRALAR")

            // The shared loading dialog is hidden just before the adapter is attached.
            mLoadingDialog?.hide()
            view!!.findViewById<RecyclerView>(R.id.recyclerView_Main).adapter = FoxMainAdapter(foxCatIDList, posterList, trailerList, episodeList, extrsaList)
        }
    }
}
