/*
 * Shows a list of articles as interview rows, each with an uppercased title, a long summary and an
 * image loaded through Glide. Rows are inflated in onCreateViewHolder, and onBindViewHolder fills
 * them from the current list by position. A tap on a row stores the article id on the
 * ArticleModalBottomSheet companion and then shows a new sheet from the activity's fragment
 * manager. update swaps in a longer list and reports only the appended range.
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

class HomeInterviewsAdapter(
        private val context: Context,
        private var interviews: List<Article>
): RecyclerView.Adapter<HomeInterviewsAdapter.ViewHolder>() {
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val v: View = LayoutInflater.from(viewGroup.context).inflate(
            R.layout.ddf_home_interview_item, viewGroup, false
        )
        return ViewHolder(
            v
        )
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // Turkish locale casing is used, so "i" becomes the dotted "İ" rather than "I". A null
        // title leaves the text empty.
        viewHolder.title.text = interviews[position].title?.uppercase(Locale.forLanguageTag("tr"))
        viewHolder.description.text = interviews[position].longSummary
        viewHolder.itemView.setOnClickListener {
            val bottomSheetFragment = ArticleModalBottomSheet()
            // The id goes on the companion, not on the sheet instance, so it has to be set before
            // show. The position used here is the one captured when the row was bound.
            ArticleModalBottomSheet.ARG_ID = interviews[position].id.toString()
            bottomSheetFragment.show((context as AppCompatActivity).supportFragmentManager, "NewsModalBottomSheet")
        }
        // Relative image paths are resolved against the CDN root
        if (interviews[position].imageUrl!!.indexOf("http") > -1) {
            // Any URL that contains "http" anywhere is loaded as given. Otherwise, for example,
            // "a.jpg" becomes cdn_root + "crop/480x270/a.jpg". A null imageUrl throws at the !!
            // check.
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
     * The new list must extend the old one. For example, with 10 rows and 5 appended, the call is
     * update(list, 10, 5), which notifies 5 insertions starting at position 10.
     */
    fun update(interviews: List<Article>, oldCount: Int, newCount: Int) {
        this.interviews = interviews
        notifyItemRangeInserted(oldCount, newCount)
    }

    /**
     * Child views are looked up once per inflated row and reused on every rebind.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var title = v.findViewById<TextView>(R.id.title)
        var description = v.findViewById<TextView>(R.id.description)
        var image = v.findViewById<ImageView>(R.id.image)
    }
}
