/*
 * Shows basket entries, joining each HBBasketItem to its HBProduct through productID. Each row
 * shows the product name, the description with optional variant text, a line total, the quantity
 * and the product image. Plus, minus and delete taps report the bound adapter position to
 * OnBasketItemViewListener. The adapter reads list and products but never changes them, so whoever
 * handles the callbacks must change the data and notify the adapter.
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
import com.miderix.android.Models.HBBasketItem
import com.miderix.android.Models.HBProduct
import com.miderix.android.R
import com.squareup.picasso.Picasso

/**
 * Rows come from list; products is only used to look up each item's display data.
 */
class HBBasketAdapter(val list: ArrayList<HBBasketItem>, val products: ArrayList<HBProduct>, val listener: OnBasketItemViewListener) : RecyclerView.Adapter<HBBasketAdapter.ViewHolder>() {

    /**
     * Every callback receives an adapter position, which the handler is expected to use as an
     * index into the same list.
     */
    interface OnBasketItemViewListener {
        fun onPlusTapped(position: Int)
        fun onMinusTapped(position: Int)
        fun onDeleteTapped(position: Int)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.hb_basketview_item, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val item = list[position]
        // Linear search on each bind. If ids repeat, the first match wins; if none match, the
        // result is null.
        val product = products.firstOrNull { it.id == item.productID }

        val typeface = Typeface.createFromAsset(holder.itemView.context.assets, "fonts/SairaSemiCondensed-Bold.ttf")
        val typeface2 = Typeface.createFromAsset(holder.itemView.context.assets, "fonts/SairaSemiCondensed-Medium.ttf")

        holder.itemView.findViewById<TextView>(R.id.hbBasketItemName).typeface = typeface
        holder.itemView.findViewById<TextView>(R.id.hbBasketItemDesc).typeface = typeface2
        holder.itemView.findViewById<TextView>(R.id.hbBasketItemPrice).typeface = typeface

        // Name, description, price, quantity, image and the three click handlers are only set when
        // a matching product is found.
        if (product != null) {
            holder.itemView.findViewById<TextView>(R.id.hbBasketItemName).text = product.name

            // An empty variantDesc shows product.desc alone; for example, "Shirt" with variant
            // "Red" shows "Shirt - Red".
            holder.itemView.findViewById<TextView>(R.id.hbBasketItemDesc).text =
                    if (item.variantDesc.isEmpty())
                        product.desc
                    else
                        "${product.desc} - ${item.variantDesc}"

            // Line total is the chosen item's unit price times quantity, e.g. 12.5 × 3 = 37.5 before
            // rounded(2) and the " TL" suffix.
            holder.itemView.findViewById<TextView>(R.id.hbBasketItemPrice).text = "${(item.price * item.quantity).rounded(2)} TL"
            // Quantity is shown as its plain toString value.
            holder.itemView.findViewById<TextView>(R.id.hbBasketItemQuantity).text = (item.quantity).toString()

            // The image comes from the product, not the basket item, so every variant shows the
            // same picture.
            Picasso.with(holder.itemView.findViewById<ImageView>(R.id.hbBasketItemImage).context)
                    .load(product.imageUrl)
                    .fit().centerInside()
                    .noFade()
                    .into(holder.itemView.findViewById<ImageView>(R.id.hbBasketItemImage))

            // The lambda captures position at bind time, so it is only accurate until the rows are
            // reordered without a rebind.
            holder.itemView.findViewById<TextView>(R.id.hbBasketItemMinus).setOnClickListener {
                listener.onMinusTapped(position)
            }

            holder.itemView.findViewById<TextView>(R.id.hbBasketItemPlus).setOnClickListener {
                listener.onPlusTapped(position)
            }

            holder.itemView.findViewById<TextView>(R.id.hbBasketItemDelete).setOnClickListener {
                listener.onDeleteTapped(position)
            }
        }

    }
}
