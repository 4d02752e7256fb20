package com.miderix.android.menufragment

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miderix.android.MainActivity
import com.miderix.android.mPublisherInterstitialAd
import com.miderix.android.NewFeed
import com.miderix.android.R
import com.miderix.android.Services.APIRouter
import com.miderix.android.Services.APIService
import com.miderix.android.Utilities.BlueKaiUtils
import com.miderix.android.Utilities.GemiusUtils
import com.miderix.android.adapter.recycleradapter.NewAdapter
import com.github.salomonbrys.kotson.get
import com.google.gson.JsonNull
import com.google.gson.JsonParser
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Locale

/**
 * Fragment that fetches a news feed from the API, turns each JSON item into a NewFeed row and
 * shows them in a vertical RecyclerView.
 */
class MenuNew: Fragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here rather than in onCreateView because setupNewFeed uses requireView(), which
        // throws until the inflated layout has been returned.
        setupNewFeed()
    }

    override fun onStart() {
        super.onStart()
        // Portrait is re-requested on every start, so returning to this screen from another
        // orientation switches back.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // The cast assumes the host activity is MainActivity and throws a ClassCastException
        // otherwise.
        if(mPublisherInterstitialAd?.isLoaded == true){
            (activity as MainActivity).createInterstitialAd("Haber")
        }else{
            (activity as MainActivity).createInterstitialAd("Haber")
        }

        BlueKaiUtils.shared().update("sayfa_adi", "fox_haber")
        // The event is only sent while the fragment is attached, since context is null otherwise.
        context?.let { GemiusUtils.shared().hitEvent(it, GemiusUtils.foxID) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.menu_news, container, false)
    }
    private fun setupNewFeed() {
        val recyclerView_News = requireView().findViewById<RecyclerView>(R.id.recyclerView_News)
        recyclerView_News.layoutManager = LinearLayoutManager(context)
        // The request runs asynchronously and Retrofit delivers onResponse or onFailure on the
        // main thread, so rows appear only after the network round trip.
        APIService.client.create(APIRouter::class.java).foxNews().enqueue(object : Callback<ResponseBody>{

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // A missing body becomes an empty string; that, or any body that is not a JSON
                // array, makes the parse or asJsonArray throw, and the catch below handles it.
                val responseDataString = response.body()?.string() ?: ""
                try {
                    val jsonElement = JsonParser().parse(responseDataString)
                    val results = jsonElement.asJsonArray

                    var userArray = ArrayList<NewFeed>()

                    for (value in results){
                        val feedId: Int =  if (   value["id"]                     is JsonNull )  0      else value["id"].asInt
                        // Turkish casing makes dotted i uppercase to İ, so "ilk" becomes "İLK"
                        // rather than "ILK".
                        val name: String =  if (  value["name"]                      is JsonNull ) "" else value["name"].asString.uppercase(Locale("tr", "TR"))
                        val imageMain: String =  if (  value["cover_photo"]                      is JsonNull ) "" else value["cover_photo"].asString

                        // A relative path is prefixed with the resize base, so "/a.jpg" becomes
                        // ".../resize-width/800/a.jpg"; anything containing "http" is used
                        // unchanged.
                        val imageIncoming = if (imageMain.contains("http")) imageMain else "https://miderix-static2.ercdn.net/resize-width/800$imageMain"

                        val user = NewFeed(name,"","",feedId.toString(),"",imageIncoming,imageIncoming)
                        userArray.add(user)
                    }

                    Handler(Looper.getMainLooper()).postDelayed({
                        // The fragment's view may already be gone when this runs
                        val recyclerView_News = view?.findViewById<RecyclerView>(R.id.recyclerView_News)
                        recyclerView_News?.adapter = NewAdapter(userArray)
                    }, 100)
                }catch(e : Exception){
                    // On a parse error the list is not filled, so the screen shows no rows.
                    println("FOX_NEWS_PARSE_ERROR: " + e.localizedMessage)
                }

            }

            // A network failure is ignored as well and leaves the list empty.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            }

        })
    }
}
