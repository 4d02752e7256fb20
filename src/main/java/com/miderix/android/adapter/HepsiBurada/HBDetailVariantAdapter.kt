/*
 * Shows product variants as thumbnails where only one can be selected. selectedIndex decides which
 * row shows its border view, and it starts at 0. A tap rebinds the previously selected row and the
 * tapped row, then passes the new position to clickListener.
 */
package com.miderix.android.adapter.HepsiBurada

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.miderix.android.Models.HBProductVariant
import com.miderix.android.R
import com.squareup.picasso.Picasso

class HBDetailVariantAdapter(val list: ArrayList<HBProductVariant>, val clickListener: (Int) -> Unit) : RecyclerView.Adapter<HBDetailVariantAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {}

    /**
     * Public and changeable; assigning it directly does not redraw any row.
     */
    var selectedIndex = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.hb_detailview_variant_item, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val variant = list[position]

        // The border is hidden first so a recycled row that was selected before does not keep it.
        holder.itemView.findViewById<View>(R.id.hbDetailVariantBorder).visibility = View.GONE

        if (position == selectedIndex) {
            holder.itemView.findViewById<View>(R.id.hbDetailVariantBorder).visibility = View.VISIBLE
        }

        // first() throws if a variant has no items, so each variant must have at least one.
        Picasso.with(holder.itemView.findViewById<ImageView>(R.id.hbDetailVariantImage).context)
                .load(variant.items.first().imageUrl)
                .fit().centerCrop()
                .noFade()
                .into(holder.itemView.findViewById<ImageView>(R.id.hbDetailVariantImage))

        holder.itemView.setOnClickListener {
            // The old index is notified before it is overwritten so that row is redrawn without
            // its border. For example, with 0 selected, tapping 2 rebinds rows 0 and 2, and
            // clickListener receives 2.
            notifyItemChanged(selectedIndex)
            selectedIndex = position
            notifyItemChanged(selectedIndex)
            clickListener(position)
        }
    }
}
