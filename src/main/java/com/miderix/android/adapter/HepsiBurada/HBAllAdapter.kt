/*
 * Shows a list of products as RecyclerView rows, each with a name, a description, a price ending
 * in " TL" and an image loaded with Picasso. Each row's two buttons send taps to an
 * OnAllViewListener. onCreateViewHolder inflates hb_allview_item. onBindViewHolder fills that row
 * from list[position], and getItemCount sets the range of positions by returning list.size. The
 * adapter keeps a reference to the list passed in, so the caller controls its contents.
 */
package com.miderix.android.adapter.HepsiBurada

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.miderix.android.Extensions.rounded
import com.miderix.android.Models.HBProduct
import com.miderix.android.R
import com.squareup.picasso.Picasso

/**
 * Only reads list and never changes it; every tap goes through listener.
 */
class HBAllAdapter(val list: List<HBProduct>, val listener: OnAllViewListener) : RecyclerView.Adapter<HBAllAdapter.ViewHolder>() {

    interface OnAllViewListener {
        fun onSeekProduct(id: Int)
        fun onProductDetail(product: HBProduct)
    }

    /**
     * Stores no view references, so every bind has to look up each child with findViewById.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.hb_allview_item, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val item = list[position]

        // Both typefaces are created from assets again on every bind.
        val typeface = Typeface.createFromAsset(holder.itemView.context.assets, "fonts/SairaSemiCondensed-Bold.ttf")
        val typeface2 = Typeface.createFromAsset(holder.itemView.context.assets, "fonts/SairaSemiCondensed-Medium.ttf")

        holder.itemView.findViewById<TextView>(R.id.hbAllItemName).typeface = typeface
        holder.itemView.findViewById<TextView>(R.id.hAllItemDesc).typeface = typeface2
        holder.itemView.findViewById<TextView>(R.id.hbAllItemPrice).typeface = typeface
        holder.itemView.findViewById<TextView>(R.id.hbAllItemDetailBtn).typeface = typeface
        holder.itemView.findViewById<TextView>(R.id.hbAllItemSceneBtn).typeface = typeface

        // Text is set on every bind because recycled rows still hold the previous item's values.
        holder.itemView.findViewById<TextView>(R.id.hbAllItemName).text = item.name
        holder.itemView.findViewById<TextView>(R.id.hAllItemDesc).text = item.desc
        holder.itemView.findViewById<TextView>(R.id.hbAllItemPrice).text = "${(item.price).rounded(2)} TL"

        // fit() waits until the ImageView has been measured, centerInside shows the whole image
        // without cropping, and noFade turns off Picasso's fade-in.
        Picasso.with(holder.itemView.findViewById<ImageView>(R.id.hbAllItemImage).context)
                .load(item.imageUrl)
                .fit().centerInside()
                .noFade()
                .into(holder.itemView.findViewById<ImageView>(R.id.hbAllItemImage))

        // Each bind replaces the click handler, so a recycled row reports the item it is showing
        // now; the scene button sends only item.id.
        holder.itemView.findViewById<TextView>(R.id.hbAllItemSceneBtn).setOnClickListener {
            listener.onSeekProduct(item.id)
        }

        // The detail button sends the whole HBProduct instead of just its id.
        holder.itemView.findViewById<TextView>(R.id.hbAllItemDetailBtn).setOnClickListener {
            listener.onProductDetail(item)
        }

    }
}
