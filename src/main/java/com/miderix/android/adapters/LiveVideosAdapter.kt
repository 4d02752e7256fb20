/*
 * Shows Video items as rows with an upper-cased program name, a title and a Glide-loaded
 * thumbnail. onCreateViewHolder inflates live_video_item into a VideoViewHolder, and
 * onBindViewHolder fills its views and makes each row open videoFragment with that video's id.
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

class LiveVideosAdapter(private val context: Context, private val items: List<Video>):RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only one row type exists, so every position returns 0 and onCreateViewHolder ignores
     * viewType.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType:Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.live_video_item, viewGroup, false)
        return VideoViewHolder(view)
    }

    /**
     * The cast holds because onCreateViewHolder only returns VideoViewHolder; the Turkish locale
     * upper-cases "i" to dotted "İ", and a null program or name leaves the text empty.
     */
    override fun onBindViewHolder(holder:RecyclerView.ViewHolder, position:Int) {
        (holder as VideoViewHolder).program_name.text = items[position].program?.name?.toUpperCase(Locale.forLanguageTag("tr"))
        holder.video_title.text =  items[position].name?.toUpperCase(Locale.forLanguageTag("tr"))
        val img = items[position].imageUrl
        if (img != null) {
            // Absolute URLs load as-is; relative paths go through the CDN crop endpoint
            if (img.indexOf("http") > -1) {
                Glide.with(context)
                    .load(img)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(holder.image)
            } else {
                // Any URL not containing "http" anywhere is treated as relative, so "thumbs/a.jpg"
                // becomes cdn_root + "crop/480x270/thumbs/a.jpg", which needs cdn_root to end with
                // a slash.
                Glide.with(context)
                    .load(context.resources.getString(R.string.cdn_root) + "crop/480x270/" + img)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(holder.image)
            }
        } else {
            // Clearing cancels a load still pending for the previous item, and blanking the
            // drawable stops a recycled row from showing its old thumbnail.
            Glide.with(context).clear(holder.image)
            holder.image.setImageDrawable(null)
        }

        val id = items[position].id
        // The id is read at bind time and sent as a string argument; findNavController throws if
        // the row is not inside a navigation host.
        holder.itemView.setOnClickListener {
            val args = bundleOf("id" to "$id")
            Navigation.findNavController(it).navigate(R.id.videoFragment, args)
        }
    }


    override fun getItemCount(): Int {
        return items.size
    }


    class VideoViewHolder(v: View):RecyclerView.ViewHolder(v) {
        var image = v.findViewById(R.id.image) as ImageView
        var program_name = v.findViewById(R.id.program_name) as TextView
        var video_title = v.findViewById(R.id.video_title) as TextView
    }

}
