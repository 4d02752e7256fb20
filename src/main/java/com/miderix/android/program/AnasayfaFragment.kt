/*
 * Shows one program's main list in a RecyclerView, backed by a FoxProgramMainAdapter built from a
 * program id, slug, type, a menu list, trailer, episode and extra lists, and a flag. newInstance
 * receives the lists as JSON text and stores everything in the arguments. onViewCreated parses the
 * arguments into fields with Gson, clears the arguments and then builds the adapter.
 * onSaveInstanceState writes the fields back as JSON under the same keys, so a recreated fragment
 * merges that state into its arguments and goes through the same parsing path.
 */
package com.miderix.android.program

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miderix.android.EpisodeFeed
import com.miderix.android.R
import com.miderix.android.TrailerFeed
import com.miderix.android.adapter.recycleradapter.FoxProgramMainAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * A simple [Fragment] subclass.
 * Use the [AnasayfaFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class AnasayfaFragment : Fragment() {
    /**
     * The fields hold the parsed arguments. They outlive a single view and are what
     * onSaveInstanceState writes out.
     */
    private var programId: String = ""
    private var slug: String = ""
    private var type: String = ""
    private var menus: ArrayList<String> = arrayListOf()
    private var trailers: ArrayList<TrailerFeed> = arrayListOf()
    private var episodes: ArrayList<EpisodeFeed> = arrayListOf()
    private var extras: ArrayList<TrailerFeed> = arrayListOf()
    private var isFoxPlay: Boolean = false

    companion object {
        private const val PROGRAM_ID = "programId"
        private const val SLUG = "slug"
        private const val TYPE = "type"
        private const val MENUS = "menus"
        private const val TRAILERS = "trailers"
        private const val EPISODES = "episodes"
        private const val EXTRAS = "extras"
        private const val IS_FOX_PLAY = "isfoxplay"
        /**
         * The list parameters must be JSON arrays matching the TypeTokens used later: strings for
         * menus, TrailerFeed for trailers and extras, and EpisodeFeed for episodes.
         */
        @JvmStatic
        fun newInstance(programId: String, slug: String, type: String, menus: String, trailers: String, episodes: String, extras: String, foxPlay : Boolean) =
            AnasayfaFragment().apply {
                arguments = Bundle().apply {
                    putString(PROGRAM_ID, programId)
                    putString(SLUG, slug)
                    putString(TYPE, type)
                    putString(MENUS, menus)
                    putString(TRAILERS, trailers)
                    putString(EPISODES, episodes)
                    putString(EXTRAS, extras)
                    putBoolean(IS_FOX_PLAY, foxPlay)
                }
            }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val gson = Gson()
        outState.putString(PROGRAM_ID, programId)
        outState.putString(SLUG, slug)
        outState.putString(TYPE, type)
        // The lists are stored as JSON under the argument keys, so the parsing code in
        // onViewCreated can read them unchanged after recreation.
        outState.putString(MENUS, gson.toJson(menus))
        outState.putString(TRAILERS, gson.toJson(trailers))
        outState.putString(EPISODES, gson.toJson(episodes))
        outState.putString(EXTRAS, gson.toJson(extras))
        outState.putBoolean(IS_FOX_PLAY, isFoxPlay)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The arguments were cleared after the first read, so copying the saved keys back in is
        // what lets the PROGRAM_ID check below pass again after recreation.
        if (savedInstanceState != null) arguments?.putAll(savedInstanceState)
        // A view made again on the same instance finds the bundle emptied and keeps the fields.
        if(arguments?.containsKey(PROGRAM_ID) == true) {
            programId = arguments?.getString(PROGRAM_ID ) ?: ""
            slug = arguments?.getString(SLUG ) ?: ""
            type = arguments?.getString(TYPE ) ?: ""
            // getBoolean returns false when the key is absent.
            isFoxPlay = arguments?.getBoolean(IS_FOX_PLAY) ?: false

            val gson = Gson()
            val str_menus = arguments?.getString(MENUS ) ?: ""
            // A parse failure is ignored and the field keeps its previous value, which is an empty
            // list on first use.
            try {
                menus = gson.fromJson(str_menus, object : TypeToken<ArrayList<String>>(){}.type )
            }catch (_ : Exception){}

            val str_trailers = arguments?.getString(TRAILERS ) ?: ""
            try {
                trailers = gson.fromJson(str_trailers, object : TypeToken<ArrayList<TrailerFeed>>(){}.type )
            }catch (_ : Exception){}

            val str_episodes = arguments?.getString(EPISODES ) ?: ""
            try {
                episodes = gson.fromJson(str_episodes, object : TypeToken<ArrayList<EpisodeFeed>>(){}.type )
            }catch (_ : Exception){}

            val str_extras = arguments?.getString(EXTRAS ) ?: ""
            try {
                extras = gson.fromJson(str_extras, object : TypeToken<ArrayList<TrailerFeed>>(){}.type )
            }catch (_ : Exception){}

            // The bundle is emptied after reading. The fields are written to the saved state and
            // put back into the bundle when the fragment is recreated.
            arguments?.clear()
        }
        // This runs on every view creation, whether the fields were just parsed or kept from an
        // earlier view.
        setupMain()
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.menu_main, container, false)
    }



    private fun setupMain(){
        val layoutManager = LinearLayoutManager(context)
        // requireView succeeds here because the method is only called from onViewCreated, after
        // onCreateView has returned the layout.
        requireView().findViewById<RecyclerView>(R.id.recyclerView_Main).layoutManager = layoutManager
        if(requireView().findViewById<RecyclerView>(R.id.recyclerView_Main)!=null){
            // The adapter gets the list objects held at this moment. A later reassignment of a
            // field does not reach an adapter that already exists.
            requireView().findViewById<RecyclerView>(R.id.recyclerView_Main).adapter =  FoxProgramMainAdapter(menus, programId, type, slug, trailers, episodes, extras, isFoxPlay)
        }
    }
}
