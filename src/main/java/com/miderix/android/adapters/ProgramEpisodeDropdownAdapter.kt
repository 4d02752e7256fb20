/*
 * Lists a program's videos as a dropdown of titles uppercased with the Turkish locale. Tapping an
 * entry navigates to videoFragment, passing the video id as the string argument "id". update
 * appends further videos, reporting only the added range.
 */
package com.miderix.android.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.miderix.android.R
import com.miderix.android.models.Program
import com.miderix.android.models.Video
import java.util.Locale

class ProgramEpisodeDropdownAdapter(
    private val context: Context,
    private val program: Program,
    private var videos: List<Video>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each row is inflated from layout_drowdown_item without attaching it, since RecyclerView
        // adds it itself.
        return VideoViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.layout_drowdown_item, viewGroup, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var id = videos?.get(position)?.id
        holder.itemView.setOnClickListener {
            // The id is captured at bind time and turned into a string, so a null id is passed as
            // "null".
            var bundle = bundleOf("id" to id.toString())
            // The NavController is found by walking up from the tapped view, so the list must sit
            // inside a navigation host or this call throws.
            Navigation.findNavController(it).navigate(R.id.videoFragment, bundle)
        }
        var holder = holder as VideoViewHolder
        holder.text.text = videos?.get(position)?.title?.toUpperCase(Locale.forLanguageTag("tr"))
    }

    override fun getItemCount(): Int {
        return videos?.size!!
    }

    /**
     * Earlier items must stay in place, because only the range from oldCount on is reported as
     * inserted.
     */
    fun update(videos: List<Video>, oldCount: Int, newCount: Int){
        this.videos = videos
        notifyItemRangeInserted(oldCount, newCount)
    }

    class VideoViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var text: TextView = v.findViewById(R.id.text)
    }
}
