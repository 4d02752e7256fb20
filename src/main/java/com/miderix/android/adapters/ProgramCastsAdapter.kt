/*
 * Shows a program's cast as cards: the uppercased name, the first and last name in parentheses,
 * and a portrait from the CDN. Tapping a card passes the whole Cast and its id to
 * CastModalBottomSheet through its companion fields, then shows the sheet. update replaces the
 * list as more entries arrive and notifies only the appended range.
 */
package com.miderix.android.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.miderix.android.R
import com.miderix.android.modals.CastModalBottomSheet
import com.miderix.android.models.Cast
import com.miderix.android.models.Program
import java.util.Locale

class ProgramCastsAdapter(
    private val context: Context,
    private val program: Program,
    private var casts: List<Cast>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * There is a single row layout, so each holder is cast to ViewHolder when bound.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(viewGroup.context).inflate(
            R.layout.fragment_program_cast,
            viewGroup,
            false
        ))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var id = casts?.get(position)?.id
        holder.itemView.setOnClickListener {
            var modal = CastModalBottomSheet()
            // The Cast is looked up again at click time, using the position captured when the row
            // was bound.
            CastModalBottomSheet.ARG_CAST = casts?.get(position)
            CastModalBottomSheet.ARG_ID = id.toString()
            modal.show((context as AppCompatActivity).supportFragmentManager, "NewsModalBottomSheet")
        }
        var holder = holder as ViewHolder
        holder.title.text = casts?.get(position)?.name?.toUpperCase(Locale.forLanguageTag("tr"))
        // A null first or last name is joined as the text "null": firstName "A" with a null
        // lastName gives "(A null)".
        holder.name.text = "(" + casts?.get(position)?.firstName + " " + casts?.get(position)?.lastName + ")"
        // With no imageUrl the view is cleared, so a recycled ImageView does not keep its previous image.
        casts?.get(position)?.imageUrl?.let {
            // Example: imageUrl "p.jpg" loads cdn_root + "crop/270x480/p.jpg", fitted inside the
            // view.
            Glide.with(context)
                .load(context.resources.getString(R.string.cdn_root) + "crop/270x480/" + it)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .into(holder.image)
        } ?: Glide.with(context).clear(holder.image)
    }

    override fun getItemCount(): Int {
        return casts?.size!!
    }

    /**
     * The new list must extend the old one, because only the range from oldCount on is reported as
     * inserted.
     */
    fun update(casts: List<Cast>, oldCount: Int, newCount: Int){
        this.casts = casts
        notifyItemRangeInserted(oldCount, newCount)
    }

    /**
     * The three views are found once per inflated row and reused on every bind.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var image: ImageView = v.findViewById(R.id.image)
        var title: TextView = v.findViewById(R.id.title)
        var name: TextView = v.findViewById(R.id.name)
    }
}
