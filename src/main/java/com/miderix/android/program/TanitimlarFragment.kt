/*
 * Shows a program's trailers, taking the program id, slug, type and a JSON-encoded trailer list
 * from the arguments that newInstance builds. onViewCreated decodes the list, empties the
 * arguments and then calls setupArchiveFeed. setupArchiveFeed picks a layout by device class and
 * hands the list, type and slug to TrailerAdapter. Nothing is written to saved instance state, so
 * the arguments bundle is the only source of these values. Once it is cleared, no code here can
 * refill them.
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
import com.miderix.android.adapter.recycleradapter.TrailerAdapter
import com.miderix.android.isTablet
import com.miderix.android.zoomEffects.GridSpacingItemDecoration
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class TanitimlarFragment : Fragment() {

    private var programId: String = ""
    private var slug: String = ""
    private var type: String = ""
    private var list: ArrayList<TrailerFeed> = arrayListOf()

    override fun onStart() {
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if(arguments != null) {
            // A missing programId becomes the text "null"; missing slug and type keep their
            // current values. slug and type are handed to TrailerAdapter as read.
            programId = requireArguments().getString(PROGRAM_ID).toString()
            slug = requireArguments().getString(SLUG, slug)
            type = requireArguments().getString(TYPE, type)
            val listArray = requireArguments().getString(LIST) ?: ""
            val gson = Gson()
            try {
                val turnsType = object : TypeToken<ArrayList<TrailerFeed>>() {}.type
                // A malformed string throws, the exception is ignored, and list keeps whatever it
                // held before, which is empty on first use.
                list = gson.fromJson(listArray, turnsType)
            }  catch (e: Exception) { }
            // After this, a repeated onViewCreated on the same instance finds no keys, so only the
            // values already held in the fields remain usable.
            requireArguments().clear()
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
        System.out.println("setupArchiveFeed")
        // Tablets get a two-column grid with spacing decoration, and every other device gets a
        // single vertical list without it.
        if(isTablet == true) {
            val gridLayout = GridLayoutManager(context, 2)
            // The decoration is added to the RecyclerView of the current view. setupArchiveFeed is
            // called only from onViewCreated, so each newly created view receives it once.
            view!!.findViewById<RecyclerView>(R.id.recyclerView_Program).addItemDecoration(GridSpacingItemDecoration(2, 16, false, 0))
            view!!.findViewById<RecyclerView>(R.id.recyclerView_Program).layoutManager = gridLayout
        }else{
            view!!.findViewById<RecyclerView>(R.id.recyclerView_Program).layoutManager = LinearLayoutManager(context)
        }
        if (view!!.findViewById<RecyclerView>(R.id.recyclerView_Program) != null) {
            // TrailerAdapter takes type before slug, which is the reverse of the parameter order
            // in newInstance.
            view!!.findViewById<RecyclerView>(R.id.recyclerView_Program).adapter =
                TrailerAdapter(list, type, slug)
        }
    }

    companion object {
        private const val PROGRAM_ID = "programId"
        private const val SLUG = "slug"
        private const val TYPE = "type"
        private const val LIST = "list"

        /**
         * All four values travel as strings. The list must be JSON for an ArrayList of
         * TrailerFeed; otherwise the fragment shows whatever list it already held.
         */
        @JvmStatic
        fun newInstance(programId: String, slug: String, type: String, list: String) = TanitimlarFragment().apply {
            arguments = Bundle().apply {
                putString(PROGRAM_ID, programId)
                putString(SLUG, slug)
                putString(TYPE, type)
                putString(LIST, list)
            }
        }
    }

}
