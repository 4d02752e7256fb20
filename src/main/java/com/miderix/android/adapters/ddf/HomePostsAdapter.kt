/*
 * Shows articles as compact post rows that have only an uppercased title and a Glide-loaded image.
 * Rows come from the post item layout and are filled by position from a fixed list. A tap opens
 * the ArticleModalBottomSheet only for articles whose openInDDF is 1: their id is stored on the
 * sheet's companion before a new sheet is shown. Taps on any other article do nothing.
 */
package com.miderix.android.adapters.ddf

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.miderix.android.R
import com.miderix.android.modals.ddf.ArticleModalBottomSheet
import com.miderix.android.models.Article

import java.util.Locale

class HomePostsAdapter(
        private val context: Context,
        private val articles: List<Article>
): RecyclerView.Adapter<HomePostsAdapter.ViewHolder>() {
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val v: View = LayoutInflater.from(viewGroup.context).inflate(
            R.layout.ddf_home_post_item, viewGroup, false
        )
        return ViewHolder(
            v
        )
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.title.text = articles[position].title?.uppercase(Locale.forLanguageTag("tr"))
        // Relative image paths are resolved against the CDN root
        if (articles[position].imageUrl!!.indexOf("http") > -1) {
            Glide
                .with(context)
                .load(articles[position].imageUrl)
                .centerCrop()
                .into(viewHolder.image)
        } else {
            Glide
                .with(context)
                .load(context.resources.getString(R.string.cdn_root) + "crop/480x270/" + articles[position].imageUrl)
                .centerCrop()
                .into(viewHolder.image)
        }
        // The listener is attached to every row, but only an openInDDF value of exactly 1 acts.
        // Values such as 0 or 2 ignore the tap.
        viewHolder.itemView.setOnClickListener {
            if (articles[position].openInDDF == 1) {
                val bottomSheetFragment = ArticleModalBottomSheet()
                // This must be set before show, since the sheet takes its id from the shared
                // companion property.
                ArticleModalBottomSheet.ARG_ID = articles[position].id.toString()
                bottomSheetFragment.show((context as AppCompatActivity).supportFragmentManager, "NewsModalBottomSheet")
            }
        }
    }

    override fun getItemCount(): Int {
        return articles.size
    }

    /**
     * No description view is kept because post rows show only a title and an image.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var title = v.findViewById<TextView>(R.id.title)
        var image = v.findViewById<ImageView>(R.id.image)
    }
}
