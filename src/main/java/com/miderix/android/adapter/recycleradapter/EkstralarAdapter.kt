package com.miderix.android.adapter.recycleradapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.miderix.android.TrailerFeed

/**
 * The Ekstralar (Tarifler) tab's rows: extras are shown and played as the trailers are (IMA ads
 * with the video's own Video_Tur, no subtitle track), so the rows are TrailerAdapter's.
 */
class EkstralarAdapter(val liveList: ArrayList<TrailerFeed>, val type: String, val slug: String) : RecyclerView.Adapter<CustomViewHolder>() {
    private val trailerAdapter = TrailerAdapter(liveList, type, slug)

    override fun getItemCount(): Int {
        return trailerAdapter.itemCount
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        return trailerAdapter.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        trailerAdapter.onBindViewHolder(holder, position)
    }
}
