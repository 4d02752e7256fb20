/*
 * Shows a list of content extras in cards that reuse the season item layout, one card per entry of
 * contents. Each bound card shows either the title or the description, chosen by the adapter-wide
 * type, and loads its image with Picasso. A tap hands the item and that same type back to
 * clickListener, so the caller can tell which kind of list the tap came from.
 */
package com.miderix.android.adapter.FOXplay

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.miderix.android.Models.FPContentExtra
import com.miderix.android.R
import com.squareup.picasso.Picasso

import java.util.ArrayList

class FPContentTrailerAdapter(val contents: ArrayList<FPContentExtra>, val type: Int, val clickListener: (FPContentExtra, Int) -> Unit): RecyclerView.Adapter<FPContentTrailerAdapter.TrailerView>() {

    class TrailerView(itemView: View): RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrailerView {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.foxplay_content_item_season, parent, false)
        return TrailerView(view)
    }

    override fun getItemCount() = contents.size

    override fun onBindViewHolder(holder: TrailerView, position: Int) {
        val item = contents[position]

        // The listener is set again on each bind because holders are recycled, so it must capture
        // the item now at this position.
        holder.itemView.setOnClickListener { clickListener(item, type) }

        val typeface = Typeface.createFromAsset(holder.itemView.context.assets, "fonts/SairaSemiCondensed-Regular.ttf")
        holder.itemView.findViewById<TextView>(R.id.fpContentItemSeasonLabel).setTypeface(typeface, Typeface.NORMAL)

        // Only type 0 shows the title; any other value, not just 1, falls through to the
        // description.
        if(type == 0){
            holder.itemView.findViewById<TextView>(R.id.fpContentItemSeasonLabel).text = item.title
        }else{
            holder.itemView.findViewById<TextView>(R.id.fpContentItemSeasonLabel).text = item.desc
        }

        // A path with no "http" in it is treated as relative and prefixed with the site base, so
        // "/img/a.jpg" becomes a full address, while any value containing "http" anywhere is used
        // unchanged.
        var positterUrl = item.imageUrl
        if(!positterUrl.contains("http")){
            positterUrl = "https://www.fox.com.tr" + positterUrl
        }

        // fit() waits until the image view has been measured before resizing, and the error
        // drawable replaces the image when loading fails.
        Picasso.with(holder.itemView.findViewById<ImageView>(R.id.fpContentItemSeasonImageView).context)
                .load(positterUrl).fit().centerCrop().noFade().error(R.drawable.icerik_yukleniyor)
                .into(holder.itemView.findViewById<ImageView>(R.id.fpContentItemSeasonImageView))
    }
}
