/*
 * Shows a program's acts as a grid, taking the program id and a JSON-encoded acts list from the
 * arguments that newInstance builds. onViewCreated reads those arguments, empties them, and then
 * lets any saved instance state replace both values. After that, setupArchiveFeed fills the
 * RecyclerView in the inflated layout. onSaveInstanceState writes the same two keys back, with the
 * acts re-encoded as JSON. A recreated fragment therefore rebuilds its list from saved state and
 * not from the emptied arguments.
 */
package com.miderix.android.program

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miderix.android.ActsFeed
import com.miderix.android.R
import com.miderix.android.adapter.recycleradapter.ActAdapter
import com.miderix.android.isTablet
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class OyuncularFragment : Fragment() {

    private var programId: String = ""
    private var acts: ArrayList<ActsFeed> = arrayListOf()

    override fun onStart() {
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if(arguments != null) {
            programId = requireArguments().getString(PROGRAM_ID).toString()
            val actsArray = requireArguments().getString(ACTS) ?: ""
            val gson = Gson()
            try {
                val turnsType = object : TypeToken<ArrayList<ActsFeed>>() {}.type
                // If parsing fails, the exception is swallowed and acts keeps its earlier
                // contents, which is an empty list on first use.
                acts = gson.fromJson(actsArray, turnsType)
            }  catch (e: Exception) { }
            // Once the bundle is cleared, a later onViewCreated on this instance finds no keys in
            // it, and the saved state read below is what restores the values.
            requireArguments().clear()
        }
        // This step runs after the arguments are read, so saved values win whenever both sources
        // are present.
        if (savedInstanceState != null) {
            programId = savedInstanceState.getString(PROGRAM_ID) ?: programId
            savedInstanceState.getString(ACTS)?.let { saved ->
                try {
                    acts = Gson().fromJson(saved, object : TypeToken<ArrayList<ActsFeed>>() {}.type)
                } catch (e: Exception) { }
            }
        }
        setupArchiveFeed()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(PROGRAM_ID, programId)
        outState.putString(ACTS, Gson().toJson(acts))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.program, container, false)
    }

    private fun setupArchiveFeed() {
        System.out.println("setupArchiveFeed")
        // Any value other than true takes the two-column phone branch, and tablets get three
        // columns.
        if(isTablet == true) {
            val gridLayout = GridLayoutManager(context, 3)
            view!!.findViewById<RecyclerView>(R.id.recyclerView_Program).layoutManager = gridLayout
        }else{
            view!!.findViewById<RecyclerView>(R.id.recyclerView_Program).layoutManager = GridLayoutManager(context, 2)
        }
        if (view!!.findViewById<RecyclerView>(R.id.recyclerView_Program) != null) {
            view!!.findViewById<RecyclerView>(R.id.recyclerView_Program).adapter =
                ActAdapter(acts)
        }
    }

    companion object {
        private const val PROGRAM_ID = "programId"
        private const val ACTS = "acts"

        /**
         * The acts string must already be JSON for an ArrayList of ActsFeed, because it is only
         * decoded later in onViewCreated, not here.
         */
        @JvmStatic
        fun newInstance(programId: String, acts: String) = OyuncularFragment().apply {
            arguments = Bundle().apply {
                putString(PROGRAM_ID, programId)
                putString(ACTS, acts)
            }
        }
    }

}
