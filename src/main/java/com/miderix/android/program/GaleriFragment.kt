/*
 * Shows a program's gallery items, a GalleryFeed list, in a RecyclerView. The list uses a
 * two-column grid when isTablet is true and one column otherwise. newInstance puts the program id
 * and galleries JSON in the arguments. onViewCreated parses that JSON with Gson, clears the
 * arguments and calls setupArchiveFeed to attach a GalleryAdapter. State is kept only in the
 * arguments bundle: onSaveInstanceState writes the id and the re-serialized list back there, and
 * the savedInstanceState parameter is never read.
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

import com.miderix.android.GalleryFeed
import com.miderix.android.R
import com.miderix.android.adapter.recycleradapter.GalleryAdapter
import com.miderix.android.isTablet
import com.miderix.android.zoomEffects.GridSpacingItemDecoration
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class GaleriFragment : Fragment() {

    private var programId: String = ""
    /**
     * Replaced by the parsed list in onViewCreated, and stays empty when the JSON is missing or
     * invalid.
     */
    private var galleries: ArrayList<GalleryFeed> = arrayListOf()


    override fun onStart() {
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs whenever an arguments bundle exists, including after the clear below, since
        // clearing empties the bundle without removing it.
        arguments?.let {
            programId = arguments?.getString(PROGRAM_ID).toString()

            val galleriesJson: String = arguments?.getString(LIST) ?: ""
            val gson = Gson()
            try {
                // The anonymous TypeToken subclass carries the generic type
                // ArrayList<GalleryFeed>, so Gson can build GalleryFeed elements.
                val type = object : TypeToken<ArrayList<GalleryFeed>>() {}.type
                galleries = gson.fromJson(galleriesJson, type)
            } catch (e: Exception) {
                // keep the empty list when the JSON is missing or can't be parsed
            }
            arguments?.clear()

        }

        setupArchiveFeed()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Put the parsed data back so a recreated instance can rebuild the list.
        arguments?.putString(PROGRAM_ID, programId)
        // The list is serialized from the parsed items, so the stored JSON is Gson's own output
        // rather than the string passed to newInstance.
        arguments?.putString(LIST, Gson().toJson(galleries))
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
            // The adapter keeps the list object held now, so assigning a new list to galleries
            // later does not reach it.
            requireView().findViewById<RecyclerView>(R.id.recyclerView_Program).adapter =
                GalleryAdapter(galleries)
        }

    }

    companion object {

        private const val LIST = "galleries"
        private const val PROGRAM_ID = "programId"

        @JvmStatic
        fun newInstance(programId: String, galleries: String) =
            GaleriFragment().apply {
                arguments = Bundle().apply {
                    putString(PROGRAM_ID, programId)
                    putString(LIST, galleries)
                }
            }
    }
}
