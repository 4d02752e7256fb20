/*
 * Shows one day of the live program guide, with one row per ProgramGuideItem holding the name,
 * time, a slogan or "live now" marker, and a poster image. Each row uses a single view type.
 * Because rows are recycled, every bind first resets the subtitle wrapper and then picks which of
 * the slogan, live-now and subtitle views are visible. The image comes from the horizontal poster
 * or, failing that, the cover photo. Relative paths are prefixed with the CDN crop path, and
 * tapping a row navigates to the program page.
 */
package com.miderix.android.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.miderix.android.R
import com.miderix.android.models.ProgramGuideItem
import java.util.Locale

class LiveProgramGuideDayAdapter(private val context: Context, private val items: List<ProgramGuideItem>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class DayViewHolder(v: View): RecyclerView.ViewHolder(v) {
        var image: ImageView = v.findViewById(R.id.image)
        var name: TextView = v.findViewById(R.id.program_name)
        var time: TextView = v.findViewById(R.id.program_time)
        var slogan: TextView = v.findViewById(R.id.program_slogan)
        var live_now: TextView = v.findViewById(R.id.live_now)
        var subtitleWrapper: LinearLayout = v.findViewById(R.id.subtitle_wrapper)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.fragment_live_program_guide_day_item, viewGroup, false)

        return DayViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var h = holder as DayViewHolder

        h.name.text = items.get(position).name?.uppercase(Locale.forLanguageTag("tr"))
        h.time.text = items.get(position).time
        // The subtitle wrapper is hidden on every bind, and only the "altyazı" slogan below shows
        // it again.
        h.subtitleWrapper.visibility = View.GONE

        // A null isPlayingNow counts as not playing.
        if (items.get(position).isPlayingNow == true){
            h.slogan.visibility = View.GONE
            h.live_now.visibility = View.VISIBLE
            h.live_now.tag = "now_playing"
            h.live_now.requestFocus()
        } else {
            val slogan = items.get(position).slogan
            h.live_now.visibility = View.GONE

            // An empty slogan and the exact value "altyazı" both hide the slogan, and only
            // "altyazı" also shows the subtitle wrapper. A null slogan falls to the else branch
            // and sets null text.
            if (slogan?.isEmpty() == true || slogan == "altyazı"){
                h?.slogan?.visibility = View.GONE

                if (slogan == "altyazı"){
                    h?.subtitleWrapper?.visibility = View.VISIBLE
                }
            } else {
                h?.slogan?.visibility = View.VISIBLE
                h?.slogan?.text = slogan?.uppercase(Locale.forLanguageTag("tr"))
            }
        }

        if (items.get(position).program?.horizontalPosterUrl != null){
            // A URL containing "http" anywhere is loaded as given. Otherwise it is treated as a
            // relative path: for "a/b.jpg" the request is cdn_root + "crop/440x248/a/b.jpg".
            if (items.get(position).program?.horizontalPosterUrl!!.indexOf("http") > -1){
                Glide.with(context)
                    .load(items.get(position).program?.horizontalPosterUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(h.image)
            } else {
                Glide.with(context)
                    .load(context.resources.getString(R.string.cdn_root) + "crop/440x248/" + items.get(position).program?.horizontalPosterUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(h.image)
            }
        } else {
            // Falls back to coverPhotoUrl. When both poster URLs are null, no image is loaded.
            if ((items.get(position).program?.coverPhotoUrl?.indexOf("http") ?: 0) > -1){
                // When coverPhotoUrl is null, the elvis yields 0, which is greater than -1, so
                // this branch runs with a null model.
                Glide.with(context)
                    .load(items.get(position).program?.coverPhotoUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(h.image)
            } else {
                // A relative cover photo gets the same crop/440x248 CDN prefix as the poster.
                Glide.with(context)
                    .load(context.resources.getString(R.string.cdn_root) + "crop/440x248/" + items.get(position).program?.coverPhotoUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(h.image)
            }
        }

        // The id is read outside the listener, and a null program passes the text "null" as the
        // "id" argument.
        val programId = items.get(position).program?.id

        holder.itemView.setOnClickListener {
            val bundle = bundleOf(Pair("id", programId.toString()))

            Navigation.findNavController(it).navigate(R.id.programFragment, bundle)
        }
    }
}
