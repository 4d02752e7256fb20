/*
 * Shows product variant values as tappable labels and keeps one of them highlighted. Binding draws
 * the row at selectedIndex with the selected border and every other row with the plain border. A
 * tap redraws the old and new rows, then passes the tapped position to clickListener, so the
 * caller learns of the choice after the highlight has moved.
 */
package com.miderix.android.adapter.HepsiBurada

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.miderix.android.Models.HBProductVariantItem
import com.miderix.android.R
import org.jetbrains.anko.backgroundResource

class HBDetailVariantItemsAdapter(val list: ArrayList<HBProductVariantItem>, val clickListener: (Int) -> Unit) : RecyclerView.Adapter<HBDetailVariantItemsAdapter.ViewHolder>() {

    /**
     * Starts at 0, so the first variant appears selected before any tap.
     */
    var selectedIndex = 0

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    @SuppressLint("InflateParams")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.hb_detailview_variant_items_item, parent, false))
    }

    override fun getItemCount(): Int {
        return list.count()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        val hbDetailVariantItemName = holder.itemView.findViewById<TextView>(R.id.hbDetailVariantItemName)

        val tf = Typeface.createFromAsset(holder.itemView.context.assets, "fonts/SairaSemiCondensed-Bold.ttf")
        hbDetailVariantItemName.typeface = tf
        hbDetailVariantItemName.text = "     ${item.value}     "

        if(position == selectedIndex) {
            hbDetailVariantItemName.backgroundResource = R.drawable.hb_detailview_variant_item_selected_border
        } else {
            hbDetailVariantItemName.backgroundResource = R.drawable.hb_detailview_variant_item_border
        }

        holder.itemView.setOnClickListener {
            // Must run before selectedIndex changes, so the previously selected row is rebound
            // with the plain border.
            notifyItemChanged(selectedIndex)
            selectedIndex = position
            notifyItemChanged(selectedIndex)
            clickListener(position)
        }
    }
}
