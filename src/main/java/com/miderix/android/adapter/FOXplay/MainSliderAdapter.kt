/*
 * Binds each FPMainSliderContent entry to one slider row, filling three labels and a banner image
 * and passing taps to the callback. RecyclerView inflates a bare holder, and onBindViewHolder
 * looks each view up by id on every bind. The banner is loaded at full display width and 16:9
 * height, after clearing whatever the recycled row still showed.
 */
package com.miderix.android.adapter.FOXplay

import android.content.Context
import android.graphics.Typeface
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.miderix.android.Models.FPMainSliderContent
import com.miderix.android.R
import com.squareup.picasso.Picasso

import org.jetbrains.anko.windowManager

/**
 * context is used only to read the display width.
 */
class MainSliderAdapter(val context: Context, val sliders: List<FPMainSliderContent>,
                        val clickListener: (FPMainSliderContent) -> Unit) : RecyclerView.Adapter<MainSliderAdapter.SliderViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SliderViewHolder = SliderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.foxplay_main_item_slider, parent, false))

    override fun getItemCount() = sliders.size

    override fun onBindViewHolder(holder: SliderViewHolder, position: Int) {
        val item = sliders[position]
        val imageVIew = holder.itemView.findViewById<ImageView>(R.id.mainSliderImageView)

        Picasso.with(holder.itemView.context).cancelRequest(imageVIew)        // to remove the previous image if it not completely loaded.
        // Clearing the drawable too keeps the row blank until the new image arrives.
        imageVIew.setImageDrawable(null)

        holder.itemView.setOnClickListener {
            clickListener(item)
        }

        // Both fonts are read from assets on every bind; bold serves the name and slogan labels.
        Typeface.createFromAsset(holder.itemView.context.assets,"fonts/SairaSemiCondensed-Bold.ttf").let { bold ->
            Typeface.createFromAsset(holder.itemView.context.assets,"fonts/SairaSemiCondensed-Regular.ttf").let { regular ->
                holder.itemView.findViewById<TextView>(R.id.mainSliderNameLabel).setTypeface(bold,Typeface.NORMAL)
                holder.itemView.findViewById<TextView>(R.id.mainSliderDetailLabel).setTypeface(regular,Typeface.NORMAL)
                holder.itemView.findViewById<TextView>(R.id.mainSliderSloganLabel).setTypeface(bold,Typeface.NORMAL)
            }
        }
        holder.itemView.findViewById<TextView>(R.id.mainSliderNameLabel).text = item.title
        holder.itemView.findViewById<TextView>(R.id.mainSliderDetailLabel).text = item.subMessage
        // Labels are filled even when empty; the next lines hide an empty one, or show it again on
        // rebind.
        holder.itemView.findViewById<TextView>(R.id.mainSliderSloganLabel).text = item.slogan

        (holder.itemView.findViewById<TextView>(R.id.mainSliderDetailLabel)).visibility = if (item.subMessage.isEmpty()) View.GONE else View.VISIBLE
        (holder.itemView.findViewById<TextView>(R.id.mainSliderSloganLabel)).visibility = if (item.slogan.isEmpty()) View.GONE else View.VISIBLE

        // Relative image paths are resolved against the site host.
        var str = item.imageUrl
        // A string containing "http" anywhere is used unchanged; any other path is appended
        // straight to the host.
        if (!str.contains("http")) str = "https://www.broadcaster.example" + str
        val displayMetrics = DisplayMetrics()
        context.windowManager.defaultDisplay.getMetrics(displayMetrics)
        val displayWidth = displayMetrics.widthPixels
        // Integer division: a 1080 px wide display gives 9 * 1080 / 16 = 607 px.
        val displayHeight = 9 * displayWidth / 16
        // resize with centerCrop covers the whole box and crops the overflow.
        Picasso.with(holder.itemView.context)
                .load(str)
                .resize(displayWidth,displayHeight)
                .centerCrop()
                .noFade()
                .into(imageVIew)
    }

    /**
     * Holds no view references, so the views are found again on each bind.
     */
    class SliderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
