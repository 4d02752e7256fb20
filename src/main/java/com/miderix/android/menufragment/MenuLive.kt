/*
 * Shows a list of videos from the foxLive request. onViewCreated sets a vertical
 * LinearLayoutManager, enqueues the request, turns each JSON element into a LiveFeed and gives the
 * finished list to MainAdapter on the main looper. A failing element or a body that is not an
 * array drops the whole list and only logs it; onFailure does nothing.
 */
package com.miderix.android.menufragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.miderix.android.LiveFeed
import com.miderix.android.R
import com.miderix.android.Services.APIRouter
import com.miderix.android.Services.APIService
import com.miderix.android.adapter.recycleradapter.MainAdapter
import com.github.salomonbrys.kotson.get
import com.google.gson.JsonNull
import com.google.gson.JsonParser
import java.util.Locale
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import com.miderix.android.Utilities.Comscore
import com.google.android.exoplayer2.SimpleExoPlayer

var mVideoPlayerLive: SimpleExoPlayer? = null

var isBuffering = false

var isSeeking = false

var mLiveProgressBar: ProgressBar? = null

var fullScreen: ImageView? = null

var qualityIcon: ImageView? = null

var liveComscore: Comscore? = null

var canliAcik = false

/**
 * The live page of the home carousel's "Live" poster: the suggested videos (GET
 * programs/suggested_videos), each opening its program page with the video playing. This version
 * names no live stream address, so no stream plays here.
 */
class MenuLive : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.menu_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.recyclerView_Main).layoutManager = LinearLayoutManager(context)
        APIService.client.create(APIRouter::class.java).foxLive().enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                try {
                    // A missing body parses as JSON null, so asJsonArray throws and the catch logs
                    // it.
                    val videos = JsonParser().parse(response.body()?.string() ?: "").asJsonArray
                    val liveList = ArrayList<LiveFeed>()
                    for (i in videos) {
                        // The same video fields as the home page's episodes
                        val program = if (i["program"].isJsonObject) i["program"].asJsonObject else null
                        val slug = if (program == null || program["slug"] is JsonNull) "" else program["slug"].asString
                        val episode = if (i["bolum_no"] is JsonNull) 0 else i["bolum_no"].asInt
                        val code = if (i["video_code"] is JsonNull) "" else i["video_code"].asString
                        var image = if (i["promo_banner"] is JsonNull) "" else i["promo_banner"].asString
                        // Relative banner paths get the image host's resize prefix; anything
                        // containing http is kept as is.
                        if (!image.contains("http")) {
                            image = "https://images.cdn.example/resize-width/800$image"
                        }
                        val subtitle = if (!(i["has_subtitle"] is JsonNull) && i["has_subtitle"].asInt == 1)
                            "https://captions.cdn.example/subtitles/$slug/bolumler/$episode/$code.srt" else ""
                        // Fields, in order: program id as text ("0" for null), the name uppercased
                        // by Turkish rules (i becomes İ), program name, image, a fixed label, the
                        // playlist path, subtitle, then created date. The playlist path is built
                        // from slug, episode and code: slug abc, bolum_no 12 and code x9 give
                        // abc/bolumler/12/x9.lb.smil/playlist.m3u8, and a subtitle path exists
                        // only when has_subtitle is exactly 1.
                        liveList.add(LiveFeed(
                            if (i["program_id"] is JsonNull) "0" else i["program_id"].asString,
                            if (i["name"] is JsonNull) "" else i["name"].asString.uppercase(Locale("tr", "TR")),
                            if (program == null || program["name"] is JsonNull) "" else program["name"].asString,
                            image,
                            "Bölümler",
                            "https://media.cdn.example/$slug/bolumler/$episode/$code.lb.smil/playlist.m3u8",
                            subtitle,
                            if (i["created"] is JsonNull) "" else i["created"].asString))
                    }
                    // Posting to the main looper keeps the adapter assignment on the UI thread
                    // whatever thread runs the callback.
                    Handler(Looper.getMainLooper()).post {
                        view?.findViewById<RecyclerView>(R.id.recyclerView_Main)?.adapter = MainAdapter(liveList)
                    }
                } catch (e: Exception) {
                    println("FOX_LIVE_ERROR: ${e.localizedMessage}")
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            }
        })
    }
}
