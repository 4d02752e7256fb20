/*
 * Binds a fixed list of articles into rows that show an uppercased title and an image, and taps
 * open DDFActivity. A URL containing "http" is loaded as given. Any other value is treated as a
 * CDN path and fetched as a 480x270 crop with full disk caching.
 */
package com.miderix.android.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.miderix.android.DDFActivity
import com.miderix.android.R
import com.miderix.android.models.Article

import java.util.Locale

class HomeArticlesAdapter(private val context: Context, private val articles: List<Article>) :
    RecyclerView.Adapter<HomeArticlesAdapter.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.home_articles_item, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The Turkish locale maps "i" to "İ", so "izle" becomes "İZLE". A null title sets null
        // text, which a TextView shows as empty.
        holder.title.text = articles[position].title?.uppercase(Locale.forLanguageTag("tr"))

        // "http" may appear at any index, not only as a prefix. A null `imageUrl` throws a
        // NullPointerException here through `!!`.
        if (articles[position].imageUrl!!.indexOf("http") > -1) {
            Glide.with(context).load(articles[position].imageUrl).centerCrop().into(holder.image)
        }
        else{
            // For example, imageUrl "a/b.jpg" loads cdn_root + "crop/480x270/a/b.jpg".
            Glide.with(context).load(context.resources.getString(R.string.cdn_root)+"crop/480x270/"+articles[position].imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                .into(holder.image)
        }

        // The listener reads `articles[position]` when the tap happens, using the position
        // captured at bind time.
        holder.itemView.setOnClickListener { view ->
            val intent = Intent(context, DDFActivity::class.java)
            // The activity receives the id as a String under "id", along with the fixed section
            // "article".
            intent.putExtra("id", articles[position].id.toString())
            intent.putExtra("section", "article")
            view.context.startActivity(intent)
        }
    }

    override fun getItemCount(): Int {
        return articles.size
    }

    /**
     * Holds the row's two views, looked up once per inflated row, so rebinding a recycled row
     * needs no new tree search.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var title: TextView = v.findViewById(R.id.title)
        var image: ImageView = v.findViewById(R.id.image)
    }
}
