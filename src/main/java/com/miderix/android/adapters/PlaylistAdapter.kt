/*
 * Feeds a RecyclerView with a playlist's items, picking the row layout and the binding from the
 * playlist's single type rather than from each item. getItemViewType returns playlist.type for
 * every position, and onCreateViewHolder maps that number to a poster or video holder.
 * onBindViewHolder then loads images through Glide and sets a click listener that navigates with
 * the item's id. Type 0 rows show a program poster and open the program screen, while type 2 rows
 * show a video thumbnail, program name and title and open the video screen. Image values
 * containing "http" load as given, and other values are joined onto the cdn_root string resource.
 */
package com.miderix.android.adapters

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.miderix.android.R
import com.miderix.android.models.Playlist
import com.miderix.android.models.PlaylistItem
import java.util.Locale

/**
 * context serves both the Glide requests and the cdn_root lookup, and items is indexed directly by
 * adapter position, so its order is the display order.
 */
class PlaylistAdapter(private val context: Context, private val playlist:Playlist, private val  items:List<PlaylistItem>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Every row in one adapter gets the same view type, so a single playlist never mixes poster
     * and video rows.
     */
    override fun getItemViewType(position: Int): Int = playlist.type

    /**
     * This holder serves types 0 and 1 and any type other than 2.
     */
    class PosterViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var image: ImageView = v.findViewById(R.id.image) as ImageView

    }

    /**
     * This holder is created only for type 2 rows.
     */
    class VideoViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var image: ImageView = v.findViewById(R.id.image) as ImageView
        var program_name: TextView = v.findViewById(R.id.program_name) as TextView
        var video_title: TextView = v.findViewById(R.id.video_title) as TextView
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Types 0, 1 and every unknown value inflate the same poster layout; only 2 gets the video
        // layout.
        return when(viewType){
            0 -> {
                val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.home_playlists_vertical_poster_item, viewGroup, false)
                PosterViewHolder(v)
            }
            1 -> {
                val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.home_playlists_vertical_poster_item, viewGroup, false)
                PosterViewHolder(v)
            }
            2 -> {
                val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.home_playlists_video_item, viewGroup, false)
                VideoViewHolder(v)
            }
            else -> {
                val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.home_playlists_vertical_poster_item, viewGroup, false)
                PosterViewHolder(v)
            }

        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each bind makes a new local that the click listener closure captures, so a tap opens the
        // id read during that row's latest bind.
        var id:Int? = null
        // Type 1 and unknown types match neither branch below, so no image or click listener is
        // set for them here.
        if (playlist.type == 0){
            // posterUrl is preferred and coverPhotoUrl is the fallback; in that fallback
            // coverPhotoUrl must be non-null, or the !! throws.
            if (items?.get(position)?.program?.posterUrl == null){
                // indexOf("http") > -1 is true when "http" appears anywhere in the value, so a
                // relative value such as a/b.jpg becomes cdn_root + "crop/292x414/a/b.jpg".
                if (items?.get(position)?.program?.coverPhotoUrl!!.indexOf("http")>-1){
                    Glide.with(context)
                            .load(items?.get(position)?.program?.coverPhotoUrl)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(((holder as PosterViewHolder).image));
                }else{
                    Glide.with(context)
                            .load(context.resources.getString(R.string.cdn_root)+"crop/292x414/"+items?.get(position)?.program?.coverPhotoUrl)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop()
                            .into(((holder as PosterViewHolder).image));
                }

            }else{
                if (items?.get(position)?.program?.posterUrl!!.indexOf("http")>-1){
                    Glide.with(context)
                            .load(items?.get(position)?.program?.posterUrl)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop()
                            .into(((holder as PosterViewHolder).image));
                }else{
                    Glide.with(context)
                            .load(context.resources.getString(R.string.cdn_root)+"crop/292x414/"+items?.get(position)?.program?.posterUrl)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop()
                            .into(((holder as PosterViewHolder).image));
                }
            }
            // If program is null the id is null, and toString puts the text "null" into the
            // bundle.
            id = items?.get(position)?.program?.id
            holder.itemView.setOnClickListener {
                val bundle:Bundle = bundleOf("id" to id.toString())
                Navigation.findNavController(it).navigate(R.id.programFragment,bundle)
            }
        }
        if (playlist.type == 2){
            id = items?.get(position)?.video?.id
            holder.itemView.setOnClickListener {
                val bundle:Bundle = bundleOf("id" to id.toString())
                Navigation.findNavController(it).navigate(R.id.videoFragment,bundle)
            }
            (holder as VideoViewHolder).program_name.setText(items?.get(position)?.video?.program?.name?.uppercase(Locale.forLanguageTag("tr")))
            holder.video_title.setText(items?.get(position)?.video?.title?.uppercase(Locale.forLanguageTag("tr")))

            // When imageUrl is null the row's image is cleared and no new Glide request is made.
            items?.get(position)?.video?.imageUrl?.let {
                // Relative thumbnail values get the crop/480x270/ segment instead of the poster
                // segment.
                if (it.indexOf("http")>-1){
                    Glide.with(context)
                            .load(it)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop()
                            .into((holder.image));
                }else{
                    Glide.with(context)
                            .load(context.resources.getString(R.string.cdn_root)+"crop/480x270/"+it)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop()
                            .into((holder.image));
                }
            } ?: run {
                // Clearing cancels any request still pending for this recycled view, so an earlier
                // item's thumbnail cannot arrive here afterwards.
                Glide.with(context).clear(holder.image)
                holder.image.setImageDrawable(null)
            }

        }
    }

    /**
     * The count comes from items alone, so an empty list shows no rows whatever the playlist type.
     */
    override fun getItemCount() = items.size
}
