/*
 * Fills RecyclerView news cards from a list of FPContent. Each card shows the item's name as a
 * styled spannable title over its poster image, which Picasso loads. Tapping a card passes that
 * item to clickListener.
 */
package com.miderix.android.adapter.FOXplay

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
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

class MainNewsAdapter(val sliders: List<FPContent>, val  clickListener: (item:FPContent) -> Unit) : RecyclerView.Adapter<MainNewsAdapter.MainNewsView>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainNewsView {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.foxplay_main_item_news, parent, false)

        return MainNewsView(view)
    }

    override fun getItemCount(): Int {
        return sliders.size
    }

    override fun onBindViewHolder(holder: MainNewsView, position: Int) {
        val item = sliders[position]
        // The click lambda is replaced on every bind so it always refers to the item now at this
        // position.
        holder.itemView.setOnClickListener {
            clickListener(item)
        }

        val spannableTitle = SpannableStringBuilder()

        val myTypeface = Typeface.createFromAsset(holder.itemView.context.assets, "fonts/SairaSemiCondensed-Bold.ttf")

        // The three spans together give the title the asset font, a 1.2× size and a fixed
        // foreground colour.
        val spans = arrayOf(
            CustomTypefaceSpan("", myTypeface),
            RelativeSizeSpan(1.2f), // set size
            ForegroundColorSpan(-0x1) // set color
        )
        var spanCount = spans.size

        var start = 0
        var end = 0
        spannableTitle.append(item.name)
        // start stays 0 and end is reset to the full length each pass, so every span covers the
        // whole name. For a 10-character name, each span sits on [0, 10). With
        // EXCLUSIVE_EXCLUSIVE, text inserted at either edge later would not pick up the styling.
        for (spanIndex in 0 until spanCount) {
            end = spannableTitle.length
            spannableTitle.setSpan(
                spans[spanIndex], start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        holder.itemView.findViewById<TextView>(R.id.detailLabel).setText(spannableTitle)


        // This card uses posterPhoto rather than coverPhoto, with the same rule of prefixing any
        // value lacking "http".
        var coverUrl = item.posterPhoto
        if(!coverUrl.contains("http")) {
            coverUrl = "https://www.tvchannel.example" + item.posterPhoto
        }
        val coverImageView: ImageView = holder.itemView.findViewById(R.id.newsImageView)
        // Scaling and failure handling match the category tile: the image is fitted after
        // measurement, center-cropped, shown without fade, and replaced by the placeholder if
        // loading fails.
        val builder = Picasso.with(coverImageView.context).load(coverUrl).fit().centerCrop().noFade().error(R.drawable.icerik_yukleniyor)
        builder.into(holder.itemView.findViewById(R.id.newsImageView) as ImageView)
    }

    class MainNewsView(item: View) : RecyclerView.ViewHolder(item)
}
