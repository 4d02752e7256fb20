/*
 * Shows category tiles in a RecyclerView, one per entry in contents, each with a name and a cover
 * image. onCreateViewHolder sizes each inflated tile from the screen width. onBindViewHolder fills
 * the tile from the item at that position and sends taps to clickListener with that item.
 */
package com.miderix.android.adapter.FOXplay

import android.graphics.Typeface
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.miderix.android.Models.FPContent
import com.miderix.android.R
import com.squareup.picasso.Picasso

import org.jetbrains.anko.windowManager

class CategoryListAdapter(val contents: ArrayList<FPContent>,
                          val clickListener:(FPContent) -> Unit) : RecyclerView.Adapter<CategoryListAdapter.ViewHolder>() {


    class ViewHolder(item: View) : RecyclerView.ViewHolder(item){

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.foxplay_item_category_list,parent,false)

        //ITEM WIDTH DYNAMIC SETTING
        val metrics = DisplayMetrics()
        // Reads the full display size from the window manager; it is used only to work out the
        // tile height below.
        parent.context.windowManager.defaultDisplay.getMetrics(metrics)
        val scale = parent.context.resources.displayMetrics.density * 24 + 0.5f
        // Half the screen width (integer division), minus the density-scaled 24 units, divided by
        // 1.686; e.g. 1080 px at density 3 gives scale 72.5, then 1079/2 = 539, 539 - 72.5 =
        // 466.5, and 466.5 / 1.686 ≈ 276.7.
        val width = (((metrics.widthPixels - 1)/2) - scale)/1.686
        // The result is truncated and used as the tile's height, so 276 px in the example; the
        // layout decides the width.
        itemView.layoutParams.height = width.toInt()


        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return contents.count()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val item = contents[position]

        // The listener is set again on every bind, so a recycled view reports the item it now
        // shows, not the one it held before.
        holder.itemView.setOnClickListener {
            clickListener(item)
        }

        val itemCategoryName = holder.itemView.findViewById<TextView>(R.id.itemCategoryName)
        val itemCategoryImageView = holder.itemView.findViewById<ImageView>(R.id.itemCategoryImageView)

        //SETTING NAME
        val font = Typeface.createFromAsset(holder.itemView.context.assets,"fonts/SairaSemiCondensed-Bold.ttf")
        itemCategoryName.setTypeface(font,0)
        itemCategoryName.text = item.name

        //IMAGE
        var imageUrl = item.coverPhoto
        // A cover path with no "http" anywhere in it is treated as relative and gets the fixed
        // site root in front; any value containing "http" is loaded as given.
        if (!imageUrl.contains("http"))
            imageUrl = "https://www.broadcaster.example$imageUrl"
        // Picasso sizes the image to the view, crops it to the centre, skips the fade-in and shows
        // the loading drawable if the request fails.
        Picasso.with(itemCategoryImageView.context)
                .load(imageUrl)
                .fit()
                .centerCrop()
                .noFade()
                .error(R.drawable.icerik_yukleniyor)
                .into(itemCategoryImageView)
    }
}
