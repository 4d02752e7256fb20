/*
 * Fills RecyclerView tiles from a list of FPContent, showing each item's name in a bold asset font
 * over its cover image. Picasso loads the cover image. Tapping a tile passes that item to
 * clickListener. The episode label in the tile layout is hidden on every bind.
 */
package com.miderix.android.adapter.FOXplay

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.miderix.android.Models.FPContent
import com.miderix.android.R
import com.squareup.picasso.Picasso

class MainCategoryAdapter(val sliders: List<FPContent>, val isShowDetail: Boolean, val  clickListener: (item:FPContent) -> Unit) : RecyclerView.Adapter<MainCategoryAdapter.MainNewsView>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainNewsView {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.foxplay_main_item_category, parent, false)

        return MainNewsView(view)
    }

    override fun getItemCount(): Int {
        return sliders.size
    }

    override fun onBindViewHolder(holder: MainNewsView, position: Int) {
        val item = sliders[position]
        // The listener is reset on each bind and captures this position's item, so a recycled
        // holder reports the item it currently shows.
        holder.itemView.setOnClickListener {

            clickListener(item)
        }

        var chapterLabel: TextView = holder.itemView.findViewById(R.id.mainCategortEpisodeLabel)
        chapterLabel.setVisibility(View.GONE)

        val typeface = Typeface.createFromAsset(holder.itemView.context.assets, "fonts/SairaSemiCondensed-Bold.ttf")
        holder.itemView.findViewById<TextView>(R.id.mainCategortNameLabel).setTypeface(typeface, Typeface.NORMAL)

        holder.itemView.findViewById<TextView>(R.id.mainCategortNameLabel).text = sliders.get(position).name

        // Any coverPhoto without "http" anywhere in it is treated as a relative path and gets the
        // fixed site prefix. For example, "/img/a.jpg" becomes the prefix followed by
        // "/img/a.jpg".
        var coverUrl = item.coverPhoto
        if(!coverUrl.contains("http")) {
            coverUrl = "https://www.tvchannel.example" + item.coverPhoto
        }
        val coverImageView: ImageView = holder.itemView.findViewById(R.id.mainCategoryImageView)
        // fit() defers loading until the view has been measured, and centerCrop fills it without
        // distortion. If the load fails, the placeholder drawable is shown instead.
        val builder = Picasso.with(coverImageView.context).load(coverUrl).fit().centerCrop().noFade().error(R.drawable.icerik_yukleniyor)
        builder.into(holder.itemView.findViewById(R.id.mainCategoryImageView) as ImageView)
    }

    class MainNewsView(item: View) : RecyclerView.ViewHolder(item)
}
