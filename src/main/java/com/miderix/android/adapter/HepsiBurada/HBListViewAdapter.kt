/*
 * Fills each product row with its name, description, price and image, and wires its detail button
 * to clickListener. Fonts are loaded from the app assets on every bind: a bold face for name,
 * price and button, and a medium face for the description. Picasso fetches the image
 * asynchronously into the row's ImageView.
 */
package com.miderix.android.adapter.HepsiBurada

import android.annotation.SuppressLint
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

class HBListViewAdapter(val list: ArrayList<HBProduct>, val clickListener: (HBProduct) -> Unit) : RecyclerView.Adapter<HBListViewAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    @SuppressLint("InflateParams")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.hb_listview_item, parent, false))
    }

    override fun getItemCount(): Int {
        return list.count()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        val hbListItemName = holder.itemView.findViewById<TextView>(R.id.hbListItemName)
        val hbListItemDesc = holder.itemView.findViewById<TextView>(R.id.hbListItemDesc)
        val hbListItemPrice = holder.itemView.findViewById<TextView>(R.id.hbListItemPrice)
        val hbListItemDetailBtn = holder.itemView.findViewById<TextView>(R.id.hbListItemDetailBtn)
        val hbListItemImage = holder.itemView.findViewById<ImageView>(R.id.hbListItemImage)

        val tf = Typeface.createFromAsset(holder.itemView.context.assets, "fonts/SairaSemiCondensed-Bold.ttf")
        val tfDesc = Typeface.createFromAsset(holder.itemView.context.assets, "fonts/SairaSemiCondensed-Medium.ttf")

        hbListItemName.typeface = tf
        hbListItemDesc.typeface = tfDesc
        hbListItemPrice.typeface = tf
        hbListItemDetailBtn.typeface = tf

        hbListItemName.text = item.name
        // A description holding the text "null" is shown as an empty line instead.
        if(item.desc != "null") {
            hbListItemDesc.text = item.desc
        } else {
            hbListItemDesc.text = ""
        }
        hbListItemPrice.text = "${item.price.rounded(2)} TL"

        // Only the detail button, not the whole row, hands the bound product to the callback.
        hbListItemDetailBtn.setOnClickListener {
            clickListener(item)
        }

        // fit() sizes the image to the view, and centerInside() keeps all of it visible; if
        // loading fails, the row shows the icerik_yukleniyor drawable.
        Picasso.with(hbListItemImage.context).load(item.imageUrl).fit().centerInside().noFade().error(R.drawable.icerik_yukleniyor).into(hbListItemImage)
    }
}
