/*
 * Lists galleries with an upper-cased title and the first photo as a thumbnail, and tapping a row
 * starts `MainActivity` with the gallery id and a "gallery" section extra. The list can be swapped
 * and the insertion announced through `update`.
 */
package com.miderix.android.adapters.ddf

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.miderix.android.MainActivity
import com.miderix.android.R
import com.miderix.android.models.Gallery
import java.util.Locale

class GalleriesAdapter(private val context: Context, private var galleries: List<Gallery>)
    : RecyclerView.Adapter<GalleriesAdapter.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(viewGroup.context).inflate(R.layout.ddf_gallery_item, viewGroup, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.title.text = galleries[position].title?.toUpperCase(Locale.forLanguageTag("tr"))
        val photos = galleries[position].photos
        // Each gallery needs at least one photo and a non-null first `imageUrl`; a relative path
        // is prefixed with the CDN root and a 480x270 crop, e.g. "p.jpg" becomes
        // "<cdn_root>crop/480x270/p.jpg".
        if (photos[0].imageUrl!!.indexOf("http") > -1) {
            Glide
                .with(context)
                .load(photos[0].imageUrl)
                .centerCrop()
                .into(holder.image)
        } else {
            Glide
                .with(context)
                .load("${context.resources.getString(R.string.cdn_root)}crop/480x270/${photos[0].imageUrl}")
                .centerCrop()
                .into(holder.image)
        }

        // The id is looked up when the row is clicked, in whatever list `galleries` then holds, at
        // the position captured when the row was bound.
        holder.itemView.setOnClickListener{
            val galleryId = galleries[position].id!!

            // Both extras are strings; `MainActivity` gets the id as text, not as a number.
            val businessIntent = Intent(context, MainActivity::class.java)
            businessIntent.putExtra("id", galleryId.toString())
            businessIntent.putExtra("section", "gallery")
            context.startActivity(businessIntent)
        }
    }

    override fun getItemCount(): Int {
        return galleries.size
    }

    /**
     * `oldCount` is the first inserted position and `newCount` is handed on as the inserted item
     * count.
     */
    fun update(galleries: List<Gallery>, oldCount: Int, newCount: Int) {
        this.galleries = galleries
        notifyItemRangeInserted(oldCount, newCount)
    }

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var title = v.findViewById<TextView>(R.id.title)
        var image = v.findViewById<ImageView>(R.id.image)
    }
}
