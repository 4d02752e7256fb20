/*
 * Binds FPContent entries to recommendation rows, each with a bold name label and a cover photo,
 * and passes taps to the callback. Picasso sizes the cover to the ImageView, showing a fallback
 * drawable if loading fails.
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

class RecommendationEngineAdapter(val contents: ArrayList<FPContent>,
                                  val clickListener: (FPContent) -> Unit) : RecyclerView.Adapter<RecommendationEngineAdapter.REView>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): REView = REView(LayoutInflater.from(parent.context).inflate(R.layout.foxplay_content_item_recomengine, parent, false))

    override fun getItemCount(): Int = contents.size

    override fun onBindViewHolder(holder: REView, position: Int) {

        val item = contents[position]

        holder.itemView.setOnClickListener { clickListener(item) }
        // The font is read from assets on every bind.
        Typeface.createFromAsset(holder.itemView.context.assets,"fonts/SairaSemiCondensed-Bold.ttf").let { bold ->
            holder.itemView.findViewById<TextView>(R.id.fpContentREngineLabel).setTypeface(bold,Typeface.NORMAL)
        }

        (holder.itemView.findViewById<TextView>(R.id.fpContentREngineLabel)).text = item.name

        // Relative image paths are resolved against the site host.
        var str = item.coverPhoto
        // As in the slider, a string containing "http" is kept and anything else is prefixed with
        // the host.
        if (!str.contains("http")) str = "https://www.broadcaster.example$str"

        Picasso.with(holder.itemView.findViewById<ImageView>(R.id.fpContentREngineImageView).context)
                .load(str)
                .fit()
                .centerCrop()
                .noFade()
                .error(R.drawable.icerik_yukleniyor)
                .into(holder.itemView.findViewById<ImageView>(R.id.fpContentREngineImageView))
    }

    class REView(itemView: View) : RecyclerView.ViewHolder(itemView)
}
