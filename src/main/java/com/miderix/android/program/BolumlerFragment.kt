/*
 * Shows a program's episode list in a RecyclerView through a BolumlerAdapter, using a two-column
 * grid on tablets and a single-column list otherwise. newInstance receives the episodes and
 * summaries as JSON text in the arguments. onViewCreated parses them into fields, clears the
 * arguments and then sets up the list. onSaveInstanceState writes the fields back under the same
 * keys, so recreation reuses the same parsing path. Each setup also passes the first episode's id
 * to menuProgramEventListener for auto-play.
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
import com.miderix.android.EpisodeFeed
import com.miderix.android.R
import com.miderix.android.adapter.recycleradapter.BolumlerAdapter
import com.miderix.android.isTablet
import com.miderix.android.menufragment.menuProgramEventListener
import com.miderix.android.zoomEffects.GridSpacingItemDecoration
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * A simple [Fragment] subclass.
 * Use the [BolumlerFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class BolumlerFragment : Fragment() {
    private var programId: String = ""
    private var slug: String = ""
    private var type: String = ""
    /**
     * The fields keep the parsed values across view recreations and are the source written by
     * onSaveInstanceState.
     */
    private var episodes: ArrayList<EpisodeFeed> = arrayListOf()
    private var summaries: ArrayList<String> = arrayListOf()
    private var isFoxPlay: Boolean = false

    companion object {
        private const val PROGRAM_ID = "programId"
        private const val SLUG = "slug"
        private const val TYPE = "type"
        private const val EPISODES = "episodes"
        private const val SUMMARIES = "summaries"
        private const val IS_FOX_PLAY = "isfoxplay"

        /**
         * episodes must be a JSON array of EpisodeFeed and summaries a JSON array of strings,
         * matching the TypeTokens used in onViewCreated.
         */
        @JvmStatic
        fun newInstance(
            programId: String,
            slug: String,
            type: String,
            episodes: String,
            summaries: String,
            isFoxPlay: Boolean
        ) =
            BolumlerFragment().apply {
                arguments = Bundle().apply {
                    putString(PROGRAM_ID, programId)
                    putString(SLUG, slug)
                    putString(TYPE, type)
                    putString(EPISODES, episodes)
                    putString(SUMMARIES, summaries)
                    putBoolean(IS_FOX_PLAY, isFoxPlay)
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
        // The lists go out as JSON so that onViewCreated can parse them with the same code after
        // recreation.
        outState.putString(EPISODES, gson.toJson(episodes))
        outState.putString(SUMMARIES, gson.toJson(summaries))
        outState.putBoolean(IS_FOX_PLAY, isFoxPlay)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Saved keys are copied into the cleared arguments so that the PROGRAM_ID check below sees
        // them again after recreation.
        if (savedInstanceState != null) arguments?.putAll(savedInstanceState)
        // A view made again on the same instance finds the bundle emptied and keeps the fields.
        if (arguments?.containsKey(PROGRAM_ID) == true) {
            programId = arguments!!.getString(PROGRAM_ID).toString()
            slug = arguments!!.getString(SLUG).toString()
            type = arguments!!.getString(TYPE).toString()
            // getBoolean gives false when the key is absent.
            isFoxPlay = arguments!!.getBoolean(IS_FOX_PLAY)

            val gson = Gson()
            val str_episodes = arguments!!.getString(EPISODES) ?: ""
            // A parse failure is swallowed and episodes keeps its previous value, which is empty
            // on first use. The same applies to summaries below.
            try {
                episodes = gson.fromJson(str_episodes, object : TypeToken<ArrayList<EpisodeFeed>>(){}.type )
            }catch (_ : Exception){
            }

            val str_summaries = arguments!!.getString(SUMMARIES) ?: ""
            try {
                summaries = gson.fromJson(str_summaries, object : TypeToken<ArrayList<String>>(){}.type )
            }catch (_ : Exception){
            }
            // The bundle is emptied after reading. The fields are written to the saved state and
            // put back into the bundle when the fragment is recreated.
            arguments?.clear()
        }
        // This runs on every view creation, so the list is rebuilt, and the auto-play event is
        // fired again, each time.
        setupArchiveFeed()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.program, container, false)
    }


    private fun setupArchiveFeed() {
        println("setupArchiveFeed")
        // The grid branch is taken only when isTablet equals true. Any other value falls through
        // to the single-column list.
        if (isTablet == true) {
            val layoutManager = GridLayoutManager(context, 2)
            // The decoration is given 2, the same span count as the grid, and 8 * 2 = 16. A new
            // view brings a new RecyclerView, so decorations from earlier setups do not pile up on
            // it.
            requireView().findViewById<RecyclerView>(R.id.recyclerView_Program)
                .addItemDecoration(
                    GridSpacingItemDecoration(
                        2,
                        8 * 2,
                        false,
                        0
                    )
                )
            requireView().findViewById<RecyclerView>(R.id.recyclerView_Program).layoutManager =
                layoutManager
        } else {
            requireView().findViewById<RecyclerView>(R.id.recyclerView_Program).layoutManager =
                LinearLayoutManager(context)
        }
        if (requireView().findViewById<RecyclerView>(R.id.recyclerView_Program) != null) {
            // auto-play the first episode
            episodes.firstOrNull()?.let {
                menuProgramEventListener?.onAutoPlayVideo(it.id)
            }
            // The adapter gets the current episode and summary lists together with the slug,
            // program id and flag.
            requireView().findViewById<RecyclerView>(R.id.recyclerView_Program).adapter =
                BolumlerAdapter(episodes, summaries, "", slug, programId, isFoxPlay)
        }
    }
}
