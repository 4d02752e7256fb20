/*
 * Shows a fixed list of articles using the interview row layout, each with an uppercased title, a
 * long summary and a Glide-loaded image. Binding and tap handling match the interview adapter: the
 * id is written to the ArticleModalBottomSheet companion before a new sheet is shown. The list is
 * held as a val and has no update method, so its contents set the row count for the adapter's
 * lifetime.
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

class HomeNewsAdapter(
        private val context: Context,
        private val interviews: List<Article>
): RecyclerView.Adapter<HomeNewsAdapter.ViewHolder>() {
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val v: View = LayoutInflater.from(viewGroup.context).inflate(
            R.layout.ddf_home_interview_item, viewGroup, false
        )
        return ViewHolder(
            v
        )
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // Casing follows Turkish locale rules, for example "i" becomes "İ".
        viewHolder.title.text = interviews[position].title?.uppercase(Locale.forLanguageTag("tr"))
        viewHolder.description.text = interviews[position].longSummary
        viewHolder.itemView.setOnClickListener {
            val bottomSheetFragment = ArticleModalBottomSheet()
            // The companion id must be set before show, because the sheet reads it from there
            // rather than from arguments on the instance.
            ArticleModalBottomSheet.ARG_ID = interviews[position].id.toString()
            bottomSheetFragment.show((context as AppCompatActivity).supportFragmentManager, "NewsModalBottomSheet")
        }
        // Relative image paths are resolved against the CDN root
        if (interviews[position].imageUrl!!.indexOf("http") > -1) {
            // If the path contains "http", it is loaded directly. A relative path such as "b.png"
            // is fetched as cdn_root + "crop/480x270/b.png". A null imageUrl throws.
            Glide
                .with(context)
                .load(interviews[position].imageUrl)
                .centerCrop()
                .into(viewHolder.image)
        } else {
            Glide
                .with(context)
                .load(context.resources.getString(R.string.cdn_root) + "crop/480x270/" + interviews[position].imageUrl)
                .centerCrop()
                .into(viewHolder.image)
        }
    }

    override fun getItemCount(): Int {
        return interviews.size
    }

    /**
     * Holds the title, description and image views found once per inflated row.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var title = v.findViewById<TextView>(R.id.title)
        var description = v.findViewById<TextView>(R.id.description)
        var image = v.findViewById<ImageView>(R.id.image)
    }
}
