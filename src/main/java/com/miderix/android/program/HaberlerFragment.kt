/*
 * Lists a program's news, ArchiveFeed items, in a RecyclerView backed by ProgramNewAdapter. The
 * list uses a two-column grid when isTablet is true and a single column otherwise. newInstance
 * places the program id and news JSON in the arguments. onViewCreated takes them from the
 * arguments while PROGRAM_ID is still there, and otherwise from savedInstanceState; it then parses
 * the JSON with Gson and calls setupArchiveFeed. onSaveInstanceState stores the id and the parsed
 * list under the same keys, which is what that fallback reads once the arguments are cleared.
 */
package com.miderix.android.program

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.miderix.android.ArchiveFeed
import com.miderix.android.R
import com.miderix.android.adapter.recycleradapter.ProgramNewAdapter
import com.miderix.android.isTablet
import com.miderix.android.zoomEffects.GridSpacingItemDecoration
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class HaberlerFragment : Fragment() {

    private var programId: String = ""
    /**
     * Starts empty and keeps its last value when parsing throws.
     */
    private var news: ArrayList<ArchiveFeed> = arrayListOf()


    override fun onStart() {
        super.onStart()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(PROGRAM_ID, programId)
        // Re-serializes the parsed list, since the original argument string is gone once the
        // arguments are cleared.
        outState.putString(LIST, Gson().toJson(news))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (arguments?.takeIf { it.containsKey(PROGRAM_ID) } ?: savedInstanceState)?.let {
            programId = it.getString(PROGRAM_ID).toString()

            val newsJson: String = it.getString(LIST) ?: ""
            val gson = Gson()
            try {
                // The anonymous TypeToken subclass keeps the generic type ArrayList<ArchiveFeed>,
                // so Gson builds ArchiveFeed elements.
                val type = object : TypeToken<ArrayList<ArchiveFeed>>() {}.type
                news = gson.fromJson(newsJson, type)
            } catch (e: Exception) {
                // keep the empty list when the JSON is missing or can't be parsed
            }
            // Later onViewCreated calls find no keys here, so they keep the values already read
            // or read them from the saved state.
            arguments?.clear()

        }

        setupArchiveFeed()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.program, container, false)
    }

    private fun setupArchiveFeed() {

        println("setupArchiveFeed")
        // Any value of isTablet other than true selects the single-column LinearLayoutManager.
        if(isTablet == true) {
            val layoutManager = GridLayoutManager(context, 2)

            requireView().findViewById<RecyclerView>(R.id.recyclerView_Program).addItemDecoration(
                GridSpacingItemDecoration(2, 16, false, 0)
            )
            requireView().findViewById<RecyclerView>(R.id.recyclerView_Program).layoutManager = layoutManager
        }else{
            requireView().findViewById<RecyclerView>(R.id.recyclerView_Program).layoutManager = LinearLayoutManager(context)
        }



        if (requireView().findViewById<RecyclerView>(R.id.recyclerView_Program) != null) {
            // The adapter keeps the list object held now, so a later reassignment of news does not
            // reach it.
            requireView().findViewById<RecyclerView>(R.id.recyclerView_Program).adapter =
                ProgramNewAdapter(news)
        }

    }

    companion object {

        private const val LIST = "news"
        private const val PROGRAM_ID = "programId"

        @JvmStatic
        fun newInstance(programId: String, news: String) =
            HaberlerFragment().apply {
                arguments = Bundle().apply {
                    putString(PROGRAM_ID, programId)
                    putString(LIST, news)
                }
            }
    }
}
