/*
 * Shows a list of playlists, each row holding a title and its own horizontal RecyclerView of that
 * playlist's items. Every bind creates a new layout manager and a new PlaylistAdapter on the row's
 * inner list. This replaces whatever a recycled row showed before.
 */
package com.miderix.android.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.miderix.android.R
import com.miderix.android.models.Playlist

import java.util.Locale

class HomePlaylistsAdapter(private val context: Context, private val playlists: List<Playlist>) :
    RecyclerView.Adapter<HomePlaylistsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.home_playlists_item, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Turkish-locale uppercasing turns "i" into "İ", and a null name shows as empty text.
        holder.title.text = playlists[position].name?.uppercase(Locale.forLanguageTag("tr"))
        // The inner list scrolls horizontally and is not reversed. It is set again on every bind
        // rather than once per inflated row.
        holder.item.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // The adapter receives both the playlist and its items list.
        holder.item.adapter = PlaylistAdapter(context, playlists[position], playlists[position].items)
    }

    override fun getItemCount(): Int {
        return playlists.size
    }

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var title: TextView = v.findViewById(R.id.playlist_item_title)
        var item: RecyclerView = v.findViewById(R.id.playlist_item)
    }
}
