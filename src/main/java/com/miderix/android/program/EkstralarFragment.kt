/*
 * Shows a program's extras, a list of TrailerFeed items, in a RecyclerView. The list uses a
 * two-column grid when isTablet is true and a single column otherwise. newInstance stores the
 * program id, slug and extras JSON in the arguments. onViewCreated reads these from the arguments
 * the first time, or from the saved-state bundle once the arguments have been cleared, parses the
 * JSON with Gson and then builds the list in setupArchiveFeed. onSaveInstanceState writes the same
 * three keys back, so the list can be rebuilt after recreation.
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

import com.miderix.android.R
import com.miderix.android.TrailerFeed
import com.miderix.android.adapter.recycleradapter.EkstralarAdapter
import com.miderix.android.isTablet
import com.miderix.android.zoomEffects.GridSpacingItemDecoration
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class EkstralarFragment : Fragment() {

    private var programId: String = ""
    private var slug: String = ""
    /**
     * Starts empty, and stays empty when the extras JSON is absent or fails to parse.
     */
    private var extras: ArrayList<TrailerFeed> = arrayListOf()


    override fun onStart() {
        super.onStart()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(PROGRAM_ID, programId)
        outState.putString(SLUG, slug)
        // Serializes the parsed list again rather than the original argument string, because the
        // arguments have been cleared by this point.
        outState.putString(EXTRAS, Gson().toJson(extras))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (arguments?.takeIf { it.containsKey(PROGRAM_ID) } ?: savedInstanceState)?.let {
            programId = it.getString(PROGRAM_ID).toString()
            slug = it.getString(SLUG).toString()

            val extrasJson: String = it.getString(EXTRAS) ?: ""
            val gson = Gson()
            try {
                // The anonymous TypeToken subclass keeps the generic type ArrayList<TrailerFeed>,
                // which Gson needs to build TrailerFeed elements rather than plain maps.
                val type = object : TypeToken<ArrayList<TrailerFeed>>() {}.type
                extras = gson.fromJson(extrasJson, type)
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
            // The adapter keeps the list object held at this moment, so assigning a new list to
            // extras later does not reach it.
            requireView().findViewById<RecyclerView>(R.id.recyclerView_Program).adapter =
                EkstralarAdapter(extras, "", slug)
        }

    }

    companion object {

        private const val EXTRAS = "extras"
        private const val PROGRAM_ID = "programId"
        private const val SLUG = "slug"

        @JvmStatic
        fun newInstance(programId: String, slug: String, extras: String) =
            EkstralarFragment().apply {
                arguments = Bundle().apply {
                    putString(PROGRAM_ID, programId)
                    putString(SLUG, slug)
                    putString(EXTRAS, extras)
                }
            }
    }
}
