/*
 * Binds a fixed list of videos into rows with an uppercased title and a thumbnail. Tapping a row
 * navigates to the video destination with only the video id. Unlike the article and program
 * adapters, this one disk-caches absolute URLs too. CDN paths get a smaller 240x135 crop that is
 * fit-centred rather than centre-cropped.
 */
package com.miderix.android.adapters

import android.content.Context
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
import com.miderix.android.models.Video

import java.util.Locale

class HomeNewsVideosAdapter(private val context: Context, private val videos: List<Video>) :
    RecyclerView.Adapter<HomeNewsVideosAdapter.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.home_news_video_item, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The name is uppercased with Turkish rules, so "i" becomes "İ", and a null name shows as
        // empty text.
        holder.title.text = videos[position].name?.uppercase(Locale.forLanguageTag("tr"))

        // Any URL containing "http" is loaded directly and centre-cropped. A null imageUrl throws
        // through `!!`.
        if (videos[position].imageUrl!!.indexOf("http") > -1) {
            Glide.with(context).load(videos[position].imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                .into(holder.image)
        }
        else{
            // For example, imageUrl "v/t.jpg" loads cdn_root + "crop/240x135/v/t.jpg". fitCenter
            // scales the whole frame to fit inside the view without cropping.
            Glide.with(context).load(context.resources.getString(R.string.cdn_root)+"crop/240x135/"+videos[position].imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter()
                .into(holder.image)
        }

        holder.itemView.setOnClickListener { view ->
            val bundle = bundleOf("id" to videos[position].id.toString())
            Navigation.findNavController(view).navigate(R.id.videoFragment, bundle)
        }
    }

    override fun getItemCount(): Int {
        return videos.size
    }

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var title: TextView = v.findViewById(R.id.video_title)
        var image: ImageView = v.findViewById(R.id.image)
    }
}
