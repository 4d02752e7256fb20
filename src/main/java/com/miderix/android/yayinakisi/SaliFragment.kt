/*
 * Shows a list of GuideFeed items in a RecyclerView. newInstance passes the list to the fragment
 * as a JSON string in its arguments. onViewCreated decodes it with Gson, clears the arguments and
 * then builds the adapter. onSaveInstanceState writes the list back as JSON under the same key.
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

class SaliFragment : Fragment() {

    /**
     * Starts empty and is replaced only by a successful parse. The adapter shows this list and it
     * is saved on state save.
     */
    private var list: ArrayList<GuideFeed> = ArrayList()

    override fun onStart() {
        super.onStart()
    }

    companion object {
        private const val LIST = "list"

        @JvmStatic
        fun newInstance(list: String): SaliFragment {
            return SaliFragment().apply {
                arguments = Bundle().apply {
                    putString(LIST, list)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            // The saved-state string is read only when arguments exist but hold no list string;
            // with neither, parsing is skipped.
            val listJson = it.getString(LIST) ?: savedInstanceState?.getString(LIST) ?: return@let
            val gson = Gson()
            try {
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // GuideFeed objects.
                val type = object : TypeToken<ArrayList<GuideFeed>>() {}.type
                list = gson.fromJson<ArrayList<GuideFeed>>(listJson, type) ?: list
            } catch (e: Exception) {
                // Unparseable or empty JSON keeps the current list.
            }

            // Clearing the arguments means a later onViewCreated on this instance finds no list
            // string and keeps the current or saved list instead.
            it.clear()
        }

        setupArchiveFeed()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This is the key onViewCreated reads as its fallback.
        outState.putString(LIST, Gson().toJson(list))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.yayinakisi, container, false)
    }

    /**
     * Runs after the list is set, so the adapter receives the parsed list.
     */
    private fun setupArchiveFeed() {
        val mLayoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView_Guide).layoutManager = mLayoutManager
        if (requireView().findViewById<View>(R.id.recyclerView_Guide) != null) {
            requireView().findViewById<RecyclerView>(R.id.recyclerView_Guide).adapter = GuideAdapter(list)
        }
    }
}
