/*
 * Shows a feed of news items fetched from the API in a scrolling list: one column on phones and a
 * two-column grid on tablets. After the view is inflated, setupFoxNewFeed picks the layout and
 * starts an asynchronous request. The JSON array in the reply becomes FoxNewFeed items, which are
 * then handed to FoxNewAdapter. Each time the fragment starts, it locks the screen to portrait and
 * records analytics and ad calls.
 */
package com.miderix.android.menufragment

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miderix.android.FoxNewFeed
import com.miderix.android.MainActivity
import com.miderix.android.R
import com.miderix.android.Services.APIRouter
import com.miderix.android.Services.APIService
import com.miderix.android.Utilities.BlueKaiUtils
import com.miderix.android.Utilities.GemiusUtils
import com.miderix.android.adapter.recycleradapter.FoxNewAdapter
import com.miderix.android.isTablet
import com.miderix.android.zoomEffects.GridSpacingItemDecoration
import com.github.salomonbrys.kotson.get
import com.google.gson.JsonNull
import com.google.gson.JsonParser
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.ArrayList
import java.util.Locale

class MenuFoxNew : Fragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after inflation because recyclerView_Fox_News needs the created view.
        setupFoxNewFeed()
    }

    override fun onStart() {
        super.onStart()
        activity?.requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
        (activity as MainActivity).createInterstitialAd("Neler-Oluyor")
        BlueKaiUtils.shared().update("sayfa_adi","fox_neler_oluyor")
        context?.also { GemiusUtils.shared().hitEvent(it, GemiusUtils.foxID) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.menu_fox_news, container, false)
    }

    private fun setupFoxNewFeed() {
        // Any value other than true falls back to the single-column list.
        if (isTablet == true) {
            val gridLayoutManager = GridLayoutManager(context, 2)
            // The decoration is built for the same two columns as the grid's span count, so
            // spacing lines up with the columns.
            recyclerView_Fox_News.addItemDecoration(GridSpacingItemDecoration(2, 16, false, 0))
            recyclerView_Fox_News.layoutManager = gridLayoutManager
        } else {
            recyclerView_Fox_News.layoutManager = LinearLayoutManager(context)
        }
        // The request runs asynchronously, so the list stays empty until onResponse sets the
        // adapter.
        APIService.client.create(APIRouter::class.java).foxWhatsNew().enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    val responseData = response.body()?.string()
                    try {
                        val parser = JsonParser()
                        // A body that is not a JSON array throws here, and the catch below logs
                        // the error. The list is then left without an adapter.
                        val newsResponse = parser.parse(responseData ?: "").asJsonArray
                        val res = ArrayList<FoxNewFeed>()
                        for (element  in newsResponse) {
                            // A JSON null in any of these fields becomes 0 or an empty string, so
                            // one incomplete item does not drop the whole feed.
                            val postId = if (element["id"] is JsonNull) 0 else element["id"].asInt
                            // Upper-casing with the Turkish locale maps a dotted i to İ, so
                            // "istanbul" becomes "İSTANBUL" rather than "ISTANBUL".
                            val name =  if (element["name"] is JsonNull) "" else element["name"].asString.toUpperCase(Locale("tr", "TR"))
                            val description = if (element["description"] is JsonNull) "" else element["description"].asString
                            var image = if (element["image"] is JsonNull) "" else element["image"].asString
                            val link = if (element["link"] is JsonNull) "" else element["link"].asString
                            // Relative image paths are resolved against the image CDN
                            if(!image.contains("http")){
                                // The path is joined to the prefix with no separator added, so a
                                // relative path needs its own leading slash.
                                image = "https://static.media.example/resize-width/800$image"
                            }
                            // The post id is passed as text. The third and fifth arguments are
                            // always "0" and "".
                            res.add(FoxNewFeed(name,description,"0",postId.toString(),"",image,link))
                        }
                        // The adapter is set through the main looper 10 ms later, and only while
                        // the fragment still has a view. recyclerView_Fox_News calls requireView,
                        // which throws once the view is gone.
                        Handler(Looper.getMainLooper()).postDelayed({
                            if (view != null) {
                                recyclerView_Fox_News.adapter = FoxNewAdapter(res)
                            }
                        }, 10)
                    } catch (e: Exception) {
                        println("FOX_NEW_ERROR: ${e.localizedMessage}")
                    }
                }
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                }
            })
    }

}

// The list, looked up in the fragment's view (it was a kotlinx.android.synthetic property)
private val MenuFoxNew.recyclerView_Fox_News: RecyclerView
    get() = requireView().findViewById(R.id.recyclerView_Fox_News)
