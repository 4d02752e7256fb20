/*
 * Lists GuideFeed entries in a RecyclerView, taking them as a JSON array string passed to
 * newInstance and held in the arguments under LIST. onViewCreated decodes that string into list,
 * clears the arguments and has setupArchiveFeed bind a GuideAdapter with a linear layout manager.
 * When state is saved, onSaveInstanceState serialises list under the same key, which is where a
 * recreated fragment finds its items.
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

class CumaFragment : Fragment() {
    override fun onStart() {
        super.onStart()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // An empty list is written as [] and decodes back to an empty list.
        outState.putString(LIST, Gson().toJson(list))
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            // Argument JSON is used first, then the saved JSON, then the empty string.
            val feedjson = arguments!!.getString(LIST)
                ?: savedInstanceState?.getString(LIST) ?: ""
            val gson = Gson()
            try {
                // A null result from Gson keeps the current list, and a thrown exception leaves it
                // unchanged through the empty catch.
                list = gson.fromJson<ArrayList<GuideFeed>>(
                    feedjson,
                    object : TypeToken<ArrayList<GuideFeed>>() {}.type
                ) ?: list
            } catch (e: Exception) {
            }
            // After clearing, the parsed items survive in list and the saved instance state; a
            // recreated fragment reads its feed from that state.
            arguments?.clear()
        }
        setupArchiveFeed()
    }

    private var list: ArrayList<GuideFeed> = ArrayList()

    companion object {
        private const val LIST = "list"
        @JvmStatic
        fun newInstance(list: String): CumaFragment {
            val fragment = CumaFragment()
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
        // Runs after decoding, so the adapter is built over the items just read.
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
