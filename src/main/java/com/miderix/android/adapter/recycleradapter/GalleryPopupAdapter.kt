/*
 * Binds a gallery's photos into the popup's horizontal list, one gallery_popup_row per PhotoFeed.
 * Each row's thumbnail is loaded from its imageUrl with Picasso.
 */
package com.miderix.android.adapter.recycleradapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.miderix.android.PhotoFeed
import com.miderix.android.R
import com.squareup.picasso.Picasso

import java.util.ArrayList

class GalleryPopupAdapter(val liveList: ArrayList<PhotoFeed>) : RecyclerView.Adapter<CustomViewHolder>() {

    override fun getItemCount(): Int {
        return liveList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context).inflate(R.layout.gallery_popup_row, parent, false)
        return CustomViewHolder(layoutInflater)
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val imageView_thumbnail = holder.view?.findViewById<ImageView>(R.id.imageView_thumbnail)
        // No error drawable is set here, unlike GalleryAdapter, so a failed load shows no fallback
        // image.
        Picasso.with(holder.view?.context).load(liveList[position].imageUrl).into(imageView_thumbnail)
    }
}
