/*
 * Displays a vertical list of GuideFeed items decoded from a JSON array string given to
 * newInstance. The string is stored under the LIST key in the arguments. onViewCreated decodes it
 * into list, clears the arguments, then calls setupArchiveFeed to attach a GuideAdapter.
 * onSaveInstanceState writes list back as JSON under the same key, so a recreated fragment decodes
 * its items from saved state. setupArchiveFeed looks up the RecyclerView through requireView, so
 * it relies on onCreateView having inflated the layout first.
 */
package com.miderix.android.yayinakisi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miderix.android.GuideFeed
import com.miderix.android.R
import com.miderix.android.adapter.recycleradapter.GuideAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class CarsambaFragment : Fragment() {
    override fun onStart() {
        super.onStart()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            // Arguments take priority. After the clear below they no longer hold the key, so a
            // recreated fragment falls through to the saved JSON, and with neither the empty
            // string is parsed.
            val feedjson = arguments!!.getString(LIST) ?: savedInstanceState?.getString(LIST) ?: ""
            val gson = Gson()
            try {
                // Any exception here is swallowed, leaving list as it was, which is empty on first
                // creation.
                list = gson.fromJson(
                    feedjson,
                    object : TypeToken<ArrayList<GuideFeed>>() {}.type
                )
            } catch (e: Exception) {
            }
            // Once cleared, the feed exists only in list, which is kept in the saved instance
            // state so a recreated fragment can parse it again.
            arguments?.clear()
        }
        setupArchiveFeed()
    }

    private var list: ArrayList<GuideFeed> = ArrayList()

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(LIST, Gson().toJson(list))
    }

    companion object {
        private const val LIST = "list"
        @JvmStatic
        fun newInstance(list: String): CarsambaFragment {
            val fragment = CarsambaFragment()
            val args = Bundle()
            args.putString(LIST, list)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.yayinakisi, container, false)
    }

    private fun setupArchiveFeed() {
        // Runs after decoding, so the adapter is built over the items just read, or over an empty
        // list when there were no arguments.
        requireView().findViewById<RecyclerView>(R.id.recyclerView_Guide).layoutManager =
            LinearLayoutManager(
                context
            )
        if (requireView().findViewById<RecyclerView>(R.id.recyclerView_Guide) != null) {
            requireView().findViewById<RecyclerView>(R.id.recyclerView_Guide).adapter =
                GuideAdapter(list)
        }
    }
}
