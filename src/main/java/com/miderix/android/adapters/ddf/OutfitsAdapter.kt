/*
 * Shows outfits as rows with an uppercased title, a description and an image, with no tap
 * handling. The list may be null. Binding uses safe calls, but getItemCount throws if the list is
 * null, so a non-null list must be passed. Image paths are always joined to the CDN root, without
 * the crop segment or the "http" check the article adapters use.
 */
package com.miderix.android.adapters.ddf

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.miderix.android.R
import com.miderix.android.models.Outfit

import java.util.Locale

class OutfitsAdapter(
        private val context: Context,
        private val outfits: List<Outfit>?
): RecyclerView.Adapter<OutfitsAdapter.ViewHolder>() {
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val v: View = LayoutInflater.from(viewGroup.context).inflate(
            R.layout.outfit_item, viewGroup, false
        )
        return ViewHolder(
            v
        )
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val outfit = outfits?.get(position)
        // Turkish locale casing turns "i" into "İ". A null outfit or title gives empty text.
        viewHolder.title.text = outfit?.title?.uppercase(Locale.forLanguageTag("tr"))
        viewHolder.description.text = outfit?.description
        Glide
            .with(context)
            .load(context.resources.getString(R.string.cdn_root) + outfit?.imageUrl)
            .centerCrop()
            .into(viewHolder.image)
    }

    override fun getItemCount(): Int {
        // The !! here makes a null list throw an exception as soon as the RecyclerView asks for
        // the item count.
        return outfits!!.size
    }

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var image: ImageView = v.findViewById<View>(R.id.image) as ImageView
                var title: TextView = v.findViewById<View>(R.id.title) as TextView
        var description: TextView = v.findViewById<View>(R.id.description) as TextView
    }
}
