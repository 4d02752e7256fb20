/*
 * Shows a gallery's photos in a RecyclerView, with Glide loading each photo's 480x270 CDN crop
 * into the row's image view.
 */
package com.miderix.android.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.miderix.android.R
import com.miderix.android.models.Photo

class ProgramGalleryPhotosAdapter(private val context: Context, private val photos: List<Photo>?): RecyclerView.Adapter<ProgramGalleryPhotosAdapter.ViewHolder>() {
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var photo: ImageView = v.findViewById(R.id.photo)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.gallery_photo_item, viewGroup, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The URL is built as cdn_root, then crop/480x270/, then the photo's imageUrl.
        Glide.with(context).load(context.resources.getString(R.string.cdn_root)+"crop/480x270/"+photos?.get(position)?.imageUrl).into(holder.photo)
    }

    override fun getItemCount(): Int {
        // The !! throws when photos is null, so this adapter needs a non-null list before
        // RecyclerView asks it for a count.
        return photos!!.size
    }
}
