/*
 * Feeds a RecyclerView with one row per Video, showing a shortened, upper-cased title and a
 * thumbnail loaded through Glide. Clicking a row opens the video screen. Rows come from
 * news_video_item, and each ViewHolder looks up its two views once.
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

class NewsVideosAdapter(private val context: Context, private val videos: List<Video>):
    RecyclerView.Adapter<NewsVideosAdapter.ViewHolder>(){

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): NewsVideosAdapter.ViewHolder {
        val v: View = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.news_video_item, viewGroup, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: NewsVideosAdapter.ViewHolder, position: Int) {
        var v_name = videos[position].name
        // A null name shows as blank; names over 64 characters keep the first 64 plus "...", so a
        // 100-character name shows as 67 characters.
        v_name = if(v_name == null){
            ""
        } else{
            if (v_name.length>64){
               v_name.substring(0,64)+"..."
            }else{
                v_name
            }
        }
        holder.title.text = v_name.toUpperCase(Locale.forLanguageTag("tr"))
        // Writes the replacement back into the Video object, so the !! below cannot fail and later
        // binds skip this step.
        if (videos[position].imageUrl==null){
            videos[position].imageUrl=""
        }
        if (videos[position].imageUrl!!.indexOf("http")>-1){
            Glide.with(context)
                .load(videos[position].imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(holder.image)
        }else{
            // Relative paths get the 240x135 crop prefix on cdn_root and are fitted whole, while
            // absolute URLs are center-cropped; both branches keep source and transformed images
            // in Glide's disk cache.
            Glide.with(context)
                .load(context.resources.getString(R.string.cdn_root)+"crop/240x135/"+videos[position].imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .into(holder.image)
        }
        holder.itemView.setOnClickListener {
            Navigation.findNavController(it).navigate(R.id.videoFragment,
                bundleOf(
                    Pair("id", videos[position].id!!.toString())
                )
            )
            ; }
    }

    override fun getItemCount(): Int {
        return videos.size
    }

    class ViewHolder(v: View): RecyclerView.ViewHolder(v){
        var title: TextView = v.findViewById(R.id.video_title)
        var image: ImageView = v.findViewById(R.id.image)
    }

}
