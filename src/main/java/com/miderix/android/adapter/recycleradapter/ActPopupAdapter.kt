/*
 * Binds ActsFeed items into the popup pager's rows: a thumbnail, a title, an optional name and an
 * HTML description shown in a WebView. getStyledFont wraps each description in a style block that
 * sets the asset font, a black background, white justified text and fixed font sizes before it is
 * loaded.
 */
package com.miderix.android.adapter.recycleradapter

import android.widget.ImageView
import android.widget.TextView
import android.webkit.WebView
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.miderix.android.ActsFeed
import com.miderix.android.R
import com.squareup.picasso.Picasso

/**
 * ActAdapter builds this adapter with its own list instance when the popup opens.
 */
class ActPopupAdapter(val liveList: ArrayList<ActsFeed>) : RecyclerView.Adapter<CustomViewHolder>() {
    override fun getItemCount(): Int {
        return liveList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val cellForRow = layoutInflater.inflate(R.layout.acts_popup_row, parent, false)
        return CustomViewHolder(cellForRow)
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        // Unlike the list rows, this load has no error drawable, so a failed load leaves the
        // thumbnail as it was.
        Picasso.with(holder?.view?.context).load(liveList.get(position).imageUrl).into(holder?.view?.imageView_thumbnail);

        val trafficFont = Typeface.createFromAsset(holder.view.context?.assets,"fonts/stratoslight.ttf");
        holder?.view?.textView_title?.setTypeface(trafficFont, Typeface.NORMAL);
        holder?.view?.textView_title?.text = liveList.get(position).title;

        holder?.view?.textView_name?.setTypeface(trafficFont, Typeface.NORMAL);
        holder?.view?.textView_name?.text = liveList.get(position).name;
        // An empty name hides the name view entirely. A non-empty name makes it visible again, so
        // a recycled row does not stay hidden.
        if(liveList.get(position).name == ""){
            holder?.view?.textView_name?.visibility = View.GONE
        } else {
            holder?.view?.textView_name?.visibility = View.VISIBLE
        }

        holder?.view?.webView_desc?.loadDataWithBaseURL("file:///android_asset/", getStyledFont(liveList.get(position).desc), "text/html; charset=UTF-8", "utf-8", "about:blank");
    }

    fun getStyledFont(html: String): String? {
        var html = html
        // The body checks ignore case. For example, "<p>Hi</p>" becomes the style block followed
        // by "<body><p>Hi</p></body>". If the input already contains "<body>", no tag is added,
        // but the style block still comes before that existing body tag.
        html = ("<style type=\"text/css\">@font-face {font-family: CustomFont;src: url(\"file:///android_asset/fonts/stratoslight.ttf\")}"
                + "body {font-family: CustomFont; background-color: #000; color: #fff; text-align: justify;} *{ font-size: 13px; margin: 0; padding: 0;}"
                + " h1,h2,h3,h4,h5,h6{font-size: 15px;} "
                + "</style>"
                + (if (html.toLowerCase().contains("<body>")) "" else "<body>")
                + html
                + if (html.toLowerCase().contains("</body")) "" else "</body>")
        // The declared type is nullable, but the value built above is never null.
        return html
    }
}

// The row views, looked up by id (they were kotlinx.android.synthetic properties)
private val View.imageView_thumbnail: ImageView? get() = findViewById(R.id.imageView_thumbnail)
private val View.textView_title: TextView? get() = findViewById(R.id.textView_title)
private val View.textView_name: TextView? get() = findViewById(R.id.textView_name)
private val View.webView_desc: WebView? get() = findViewById(R.id.webView_desc)
