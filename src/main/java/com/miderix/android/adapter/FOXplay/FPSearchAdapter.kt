/*
 * Shows search results as one summary header followed by one cell per content. Position 0 is
 * always the header and position n maps to contents[n - 1], which is why the item count is one
 * more than the list size. The header builds a styled sentence from keyword and the result count,
 * and each cell shows a name and cover image, with its height derived from the screen width.
 * Tapping a cell passes its content to clickListener.
 */
package com.miderix.android.adapter.FOXplay

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.miderix.android.CustomTypefaceSpan
import com.miderix.android.Models.FPContent
import com.miderix.android.R
import com.squareup.picasso.Picasso

import java.util.ArrayList

import org.jetbrains.anko.windowManager

class FPSearchAdapter(val keyword: String, val contents: ArrayList<FPContent>, val clickListener: (FPContent) -> Unit): RecyclerView.Adapter<FPSearchAdapter.ViewHolder>() {

    /**
     * These values are what getItemViewType returns and what onCreateViewHolder branches on, so
     * the two must stay in step.
     */
    companion object {
        private const val TYPE_HEADER = 0
        private  var TYPE_CELL = 1
    }

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (viewType == TYPE_HEADER){
            val inflatedView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.foxplay_search_header_layout, parent, false)
            return ViewHolder(inflatedView)
        }else if (viewType == TYPE_CELL){
            val inflatedView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.foxplay_item_category_list, parent, false)

            // Cell height from half the screen width minus the spacing, at the image aspect ratio
            val metrics = DisplayMetrics()
            parent.context.windowManager.defaultDisplay.getMetrics(metrics)
            // With widthPixels 1080 and density 3: (1079 / 2) is integer division giving 539, the
            // spacing is 24 * 3 + 0.5 = 72.5, 539 - 72.5 = 466.5, and 466.5 / 1.686 is about
            // 276.7, which truncates to 276 pixels.
            val newheight: Double = (((metrics.widthPixels - 1) / 2) - (24 * parent.context.resources.displayMetrics.density + 0.5f)) / 1.686
            inflatedView.layoutParams.height = (newheight).toInt()

            return ViewHolder(inflatedView)
        }else{
            // Only reached if getItemViewType returns something other than the two declared types.
            throw IllegalArgumentException("Invalid view type")
        }
    }

    /**
     * The extra item is the header, so an empty contents list still shows the header reporting a
     * count of 0.
     */
    override fun getItemCount() = contents.size + 1

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) TYPE_HEADER else TYPE_CELL
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (position == 0){
            val typefaceLight = Typeface.createFromAsset(holder.itemView.context.assets, "fonts/SairaSemiCondensed-Light.ttf")
            val typefaceBold = Typeface.createFromAsset(holder.itemView.context.assets, "fonts/SairaSemiCondensed-Bold.ttf")

            val builder = SpannableStringBuilder()
            val blackBold = "\"$keyword\" için "
            // length is taken before each append so that the two spans that follow cover only the
            // piece just appended.
            var length = builder.length
            builder.append(blackBold)
            builder.setSpan(CustomTypefaceSpan("", typefaceLight), length, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(ForegroundColorSpan(Color.WHITE), length, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // The count piece is the only one in bold and red; the pieces before and after it are
            // light and white.
            val grey = contents.size.toString() + " adet"
            length = builder.length
            builder.append(grey)
            builder.setSpan(CustomTypefaceSpan("", typefaceBold), length, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(ForegroundColorSpan(Color.parseColor("#FC2112")), length, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            val whiteNormal = " sonuç bulundu."
            length = builder.length
            builder.append(whiteNormal)
            builder.setSpan(CustomTypefaceSpan("", typefaceLight), length, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(ForegroundColorSpan(Color.WHITE), length, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            holder.itemView.findViewById<TextView>(R.id.fpSearchHeaderLabel).text = builder
        }else{
            // Subtract one to skip the header at position 0.
            val item = contents[position - 1]

            holder.itemView.setOnClickListener { clickListener(item) }

            val typeface = Typeface.createFromAsset(holder.itemView.context.assets, "fonts/SairaSemiCondensed-Bold.ttf")
            holder.itemView.findViewById<TextView>(R.id.itemCategoryName).setTypeface(typeface, Typeface.NORMAL)
            holder.itemView.findViewById<TextView>(R.id.itemCategoryName).text = item.name

            var coverPhoto = item.coverPhoto
            // Same rule as the trailer adapter: a cover path without "http" anywhere in it is
            // prefixed with the site base, and anything else is loaded as is.
            if (!coverPhoto.contains("http")){
                coverPhoto = "https://www.fox.com.tr$coverPhoto"
            }

            Picasso.with(holder.itemView.findViewById<ImageView>(R.id.itemCategoryImageView).context)
                    .load(coverPhoto).fit().centerCrop().error(R.drawable.icerik_yukleniyor)
                    .noFade().into(holder.itemView.findViewById<ImageView>(R.id.itemCategoryImageView))
        }
    }
}
