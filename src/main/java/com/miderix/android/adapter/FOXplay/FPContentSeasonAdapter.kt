/*
 * Lists the episodes of a season as tiles, one per entry in contents, each showing a title and an
 * image. Each bind takes the episode at that position, sends taps on the tile to clickListener
 * with that episode, and loads its image through Picasso.
 */
package com.miderix.android.adapter.FOXplay

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.miderix.android.Models.FPContentEpisode
import com.miderix.android.R
import com.squareup.picasso.Picasso

class FPContentSeasonAdapter(val contents: ArrayList<FPContentEpisode>, val clickListener:(FPContentEpisode) -> Unit) : RecyclerView.Adapter<FPContentSeasonAdapter.SeasonView>() {

    class SeasonView(item: View) : RecyclerView.ViewHolder(item){}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SeasonView {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.foxplay_content_item_season,parent,false)
        return SeasonView(itemView)
    }

    override fun getItemCount(): Int {
        return contents.count()
    }

    override fun onBindViewHolder(holder: SeasonView, position: Int) {

        val item = contents[position]

        //CLICK
        holder.itemView.setOnClickListener {
            clickListener(item)
        }

        val fpContentItemSeasonLabel = holder.itemView.findViewById<TextView>(R.id.fpContentItemSeasonLabel)
        val fpContentItemSeasonImageView = holder.itemView.findViewById<ImageView>(R.id.fpContentItemSeasonImageView)

        //LABEL
        val font = Typeface.createFromAsset(holder.itemView.context.assets,"fonts/SairaSemiCondensed-Regular.ttf")
        // Style 0 is Typeface.NORMAL, so the label uses the loaded font with no added bold or
        // italic.
        fpContentItemSeasonLabel.setTypeface(font,0)
        fpContentItemSeasonLabel.text = item.title

        //IMAGE
        var imageUrl = item.imageUrl
        // An image path with no "http" in it is treated as relative and gets the fixed site root
        // in front; e.g. "/img/a.jpg" becomes that root followed by "/img/a.jpg".
        if (!imageUrl.contains("http"))
            imageUrl = "https://www.broadcaster.example${imageUrl}"
        // The image is sized to fit the view, cropped to the centre, shown with no fade, and
        // replaced by the loading drawable if the request fails.
        Picasso.with(fpContentItemSeasonImageView.context)
                .load(imageUrl)
                .fit()
                .centerCrop()
                .noFade()
                .error(R.drawable.icerik_yukleniyor)
                .into(fpContentItemSeasonImageView)
    }
}
