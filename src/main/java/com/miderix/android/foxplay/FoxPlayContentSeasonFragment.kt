/*
 * Shows one season's episodes at a time in a horizontal list, with a season label that opens a
 * picker when there are two or more seasons. onCreateView inflates the layout. onViewCreated then
 * finds the views, sets up the list's divider and layout, and selects the first season.
 * setCurrentIndex is the only place the selected season changes: it filters episodeList by season
 * string, builds a new adapter and updates the label. Episode taps go from the adapter through
 * contentItemClicked to clickListener.
 */
package com.miderix.android.foxplay

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.miderix.android.Models.FPContentEpisode
import com.miderix.android.R
import com.miderix.android.adapter.FOXplay.FPContentSeasonAdapter

class FoxPlayContentSeasonFragment(private var seasonList: ArrayList<String>? = null, private var episodeList: ArrayList<FPContentEpisode>? = null, val clickListener: (FPContentEpisode) -> Unit = {}) : Fragment() {
    // Holds a season number parsed from seasonList, not a position in that list.
    private var currentIndex = 0
    private var currentSeason = ArrayList<FPContentEpisode>()
    private var recyclerView: RecyclerView? = null
    private var seasonBg: View? = null
    private var seasonLabel: TextView? = null
    private var seasonArrow : ImageView? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        seasonBg = view.findViewById(R.id.fpContentSeasonLabelBG)
        seasonLabel = view.findViewById(R.id.fpContentSeasonLabel)
        seasonArrow = view.findViewById(R.id.fpContentSeasonArrow)
        recyclerView = view.findViewById(R.id.fpContentSeasonList)


        val divider = DividerItemDecoration(
            context,
            DividerItemDecoration.HORIZONTAL
        )
        divider.setDrawable(
            ContextCompat.getDrawable(
                context!!,
                R.drawable.fp_list_horizontal_divider
            )!!
        )
        recyclerView?.addItemDecoration(divider)

        recyclerView?.layoutManager =
            LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)

        seasonLabel?.setOnClickListener {
            showPicker()
        }

        // This runs after recyclerView is assigned, so the first adapter gets attached. An empty
        // or null seasonList sets no adapter and leaves the list blank. Each entry must parse as
        // an Int, because toInt throws otherwise.
        seasonList?.firstOrNull()?.let {
            setCurrentIndex(it.toInt())
        }

        // A null seasonList keeps the label visible, but tapping it then does nothing because
        // showPicker returns early.
        if (seasonList != null && seasonList!!.size < 2){
            seasonBg?.visibility = View.GONE
            seasonLabel?.visibility = View.GONE
            seasonArrow?.visibility = View.GONE
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.foxplay_content_season, container, false)
    }

    private fun setCurrentIndex(index: Int) {
        currentIndex = index

        seasonLabel?.text = "${currentIndex}. sezon"

        // Keeps the episodes whose season string equals the number, so selecting 3 keeps only
        // season "3" entries. A null episodeList or a failed cast gives an empty list instead.
        currentSeason =
                episodeList?.filter { it.season == "${currentIndex}" } as? ArrayList<FPContentEpisode> ?: ArrayList()

        val adapter =
            FPContentSeasonAdapter(
                currentSeason
            ) { contentItemClicked(it) }
        recyclerView?.adapter = adapter

    }

    private fun showPicker() {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle("Sezonlar")

        builder.setItems((seasonList ?: return).map { "$it. sezon" }.toTypedArray()) { dialog, index ->
            val newIndex = seasonList!![index].toInt()
            if (newIndex != currentIndex){
                setCurrentIndex(newIndex)
            }
        }

        val dialog = builder.create()
        dialog.show()
    }

    private fun contentItemClicked(content: FPContentEpisode) {
        clickListener(content)
    }
}
