/*
 * Shows search results for a keyword given in the arguments. onViewCreated reads the keyword,
 * picks a two-column grid on tablets or a single list otherwise, and calls getdata. getdata
 * normalises the keyword with fixTurkish and sends it to APIRouter.foxSearch. It then turns the
 * returned JSON array into SearchData rows in seriesList and sets a SearchAdapter over that list
 * on the main looper. When the request fails or the body doesn't parse as an array, no new adapter
 * is set.
 */
package com.miderix.android.menufragment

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

import com.miderix.android.R
import com.miderix.android.Services.APIRouter
import com.miderix.android.Services.APIService
import com.miderix.android.Utilities.BlueKaiUtils
import com.miderix.android.Utilities.GemiusUtils
import com.miderix.android.adapter.recycleradapter.SearchAdapter
import com.miderix.android.isTablet
import com.miderix.android.zoomEffects.GridSpacingItemDecoration

import com.github.salomonbrys.kotson.get
import com.google.gson.JsonNull
import com.google.gson.JsonParser

import java.util.ArrayList
import java.util.Locale

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A simple [Fragment] subclass.
 * Use the [Search.newInstance] factory method to
 * create an instance of this fragment.
 */
class Search : Fragment() {
    private var keyword = ""
    /**
     * Cleared and refilled on each response; the adapter is given this same list.
     */
    val seriesList = ArrayList<SearchData>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            keyword = it.getString(KEYWORD).toString()
        }

        BlueKaiUtils.shared().update("sayfa_adi", "fox_neler_oluyor")
        context?.let { GemiusUtils.shared().hitEvent(it, GemiusUtils.foxID) }

        // isTablet is compared with true, so null counts as a phone layout.
        if (isTablet == true) {
            val moviesRecyclerView = requireView()
                .findViewById<RecyclerView>(R.id.recyclerView_Search)
            val mLayoutManager: RecyclerView.LayoutManager =
                GridLayoutManager(context, 2)
            moviesRecyclerView.addItemDecoration(GridSpacingItemDecoration(2, 16, false, 0))
            requireView().findViewById<RecyclerView>(R.id.recyclerView_Search).layoutManager =
                mLayoutManager
        } else {
            requireView().findViewById<RecyclerView>(R.id.recyclerView_Search).layoutManager =
                LinearLayoutManager(context)
        }

        // A search request is sent each time the view is created.
        getdata()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.menu_search, container, false)
    }

    override fun onStart() {
        super.onStart()
    }

    fun getdata() {
        // Accented Turkish letters are flattened, quotes and spaces become underscores, and the
        // result is upper-cased before it is sent.
        val keywordReplaced = fixTurkish(keyword)
        val service = APIService.client.create(APIRouter::class.java)
        service.foxSearch(keywordReplaced)
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    // A non-success response has no body here, so the parser gets "", which yields
                    // no array and lands in the catch.
                    val resBody = response.body()
                    val resBodyString = resBody?.string()

                    try {
                        val parser = JsonParser().parse(resBodyString.orEmpty())
                        val jsonArray = parser.asJsonArray
                        // Cleared only after the body parsed as JSON.
                        seriesList.clear()


                        for (programObject in jsonArray) {
                            // A JSON null id becomes 0; a null name or cover becomes "".
                            val id = if (programObject["id"] is JsonNull) 0 else programObject["id"].asInt
                            val title = if (programObject["name"] is JsonNull) "" else programObject["name"].asString
                            val photo = if (programObject["cover_photo"] is JsonNull) "" else programObject["cover_photo"].asString

                            // Relative cover paths are served from the image CDN
                            val coverPhoto = if (photo.contains("http")) {
                                photo
                            } else {
                                "https://cdn.example/resize-width/800$photo"
                            }

                            // Search rows carry only a title, id and image; video, subtitle and
                            // section stay empty.
                            seriesList.add(SearchData(title, id.toString(), coverPhoto, "", "", ""))
                        }
                        // The adapter is set 100 ms later on the main looper, and the view is
                        // looked up then, so a fragment whose view is gone by that time sets
                        // nothing.
                        val mainHandler = Handler(Looper.getMainLooper())
                        val myRunnable = Runnable {
                            view?.findViewById<RecyclerView>(R.id.recyclerView_Search)?.adapter =
                                SearchAdapter(seriesList)
                        }
                        mainHandler.postDelayed(myRunnable, 100)

                    } catch (e: Exception) {
                        // Parse errors are only printed; the list stays as far as it was filled,
                        // and no adapter is set.
                        println("FOX_SEARCH_ERROR: ${e.localizedMessage}")
                        return
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                }
            })
    }

    fun fixTurkish(str: String): String {
        return str.replace("ğ", "g")
            .replace("ü", "u")
            .replace("ş", "s")
            .replace("ç", "c")
            .replace("ö", "o")
            .replace("ı", "i")
            .replace("Ğ", "G")
            .replace("Ü", "U")
            .replace("Ş", "S")
            .replace("Ç", "C")
            .replace("Ö", "O")
            .replace("'","_")
            .replace(" ","_").uppercase(Locale.ENGLISH)
    }

    /**
     * newInstance stores the keyword under KEYWORD, and onViewCreated reads it back.
     */
    companion object {
        private const val KEYWORD = "keyword"

        @JvmStatic
        fun newInstance(keyword: String) =
            Search().apply {
                arguments = Bundle().apply {
                    putString(KEYWORD, keyword)
                }
            }
    }
}
