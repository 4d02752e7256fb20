/*
 * Shows a list of archive entries that arrive as a JSON string. newInstance puts the JSON into the
 * arguments bundle. onViewCreated parses it into series with Gson and then clears the arguments.
 * setupArchiveFeed binds the list to the RecyclerView, as a two-column grid on tablets or a single
 * column otherwise. onSaveInstanceState writes series back out as JSON, and once the arguments are
 * cleared that saved copy is what onViewCreated falls back to when the fragment is recreated.
 */
package com.miderix.android.arsiv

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
import com.miderix.android.adapter.recycleradapter.ArchiveAdapter
import com.miderix.android.isTablet
import com.miderix.android.zoomEffects.GridSpacingItemDecoration
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class DiziFragment : Fragment() {

    /**
     * Starts empty, so a missing or unparsable JSON string leaves an empty list rather than null.
     */
    private var series:ArrayList<ArchiveFeed> = arrayListOf()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment

        return inflater.inflate(R.layout.arsiv, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (arguments != null){
            // Once the arguments have been cleared, getString returns null and the saved-state
            // copy is used instead; if neither holds the key, the empty string is parsed.
            val data = arguments!!.getString(LIST) ?: savedInstanceState?.getString(LIST) ?: ""
            val gson = Gson()
            try {

                // A parse failure is swallowed and series keeps its previous value.
                series = (gson.fromJson(data,object : TypeToken<ArrayList<ArchiveFeed>>() {}.type))

            }catch (e:Exception){

            }

            // After this, a later onViewCreated cannot reparse the original JSON; the data then
            // comes only from saved state.
            arguments?.clear()

        }

        setupArchiveFeed()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the parsed list across recreation, because the arguments no longer hold it.
        outState.putString(LIST, Gson().toJson(series))
    }

    private fun setupArchiveFeed(){

        // The == true test sends both false and null to the single-column branch. The grid
        // decoration is added once per call, and each call happens on a freshly inflated view.
        if (isTablet == true){
            val layoutManager = GridLayoutManager(context, 2)
            this.requireView().findViewById<RecyclerView>(R.id.recyclerView_Archive)
                .addItemDecoration(
                    GridSpacingItemDecoration(2,
                        16, false,0))
            this.requireView().findViewById<RecyclerView>(R.id.recyclerView_Archive).layoutManager = layoutManager
        }else {
            this.requireView().findViewById<RecyclerView>(R.id.recyclerView_Archive).layoutManager = LinearLayoutManager(
                context
            )
        }

        if(this.requireView().findViewById<RecyclerView>(R.id.recyclerView_Archive) != null) {

            // The adapter gets series itself, so it shows whatever onViewCreated parsed.
            this.requireView().findViewById<RecyclerView>(R.id.recyclerView_Archive)?.adapter =
                ArchiveAdapter(series)

        }

    }

    companion object {

        private const val LIST = "list"

        /**
         * Expects series to be a JSON array of ArchiveFeed objects; it is stored unparsed until
         * the view is created.
         */
        @JvmStatic
        fun newInstance(series:String): DiziFragment{

            val fragment = DiziFragment()
            val args = Bundle()
            args.putString(LIST,series)
            fragment.arguments = args
            return fragment
        }

    }

}
