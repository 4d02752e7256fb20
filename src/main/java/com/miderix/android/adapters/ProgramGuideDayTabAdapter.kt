/*
 * Shows one day's program-guide entries as rows in a RecyclerView and links each row to its
 * program's page. Each row shows the name and time, then either a live-now badge or a slogan or
 * subtitle indicator, and finally a poster image. Images come from a full URL or from a CDN path
 * built from string resources. The host `view` supplies the NavController for clicks, and
 * `context` supplies Glide and resources. All row state is reset in onBindViewHolder, so a
 * recycled holder never keeps a previous row's visibility.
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
import com.miderix.android.R
import com.miderix.android.models.ProgramGuideItem
import java.util.Locale

class ProgramGuideDayTabAdapter(private val view: View, private val context: Context, private val items: List<ProgramGuideItem>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var selected = false
        private set

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val item =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.fragment_program_guide_day_item, viewGroup, false)
        return DayViewHolder(item)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only DayViewHolder is ever created, because getItemViewType always returns 0, so this
        // cast holds.
        holder as DayViewHolder

        // A row whose item has no program does nothing when tapped; otherwise the program id goes
        // to programFragment as the string argument "id".
        holder.itemView.setOnClickListener {
            val program = items[position].program
            if(program != null) {
                val bundle = bundleOf("id" to program.id.toString())
                Navigation.findNavController(view).navigate(R.id.programFragment, bundle)
            }
        }

        // The Turkish locale uppercases with Turkish rules, so "i" becomes "İ" rather than "I".
        holder.name.text = items[position].name?.uppercase(Locale.forLanguageTag("tr"))
        holder.time.text = items[position].time
        // A null isPlayingNow counts as not playing.
        val playingNow = items[position].isPlayingNow == true
        // Hidden by default and re-shown only for subtitled rows, because a recycled holder may
        // still show it from an earlier row.
        holder.subtitleWrapper.visibility = View.GONE
        if(playingNow) {
            holder.slogan.visibility = View.GONE
            holder.live_now.visibility = View.VISIBLE
            holder.live_now.tag = "now_playing"
            // The live row takes focus when it is bound.
            holder.live_now.requestFocus()
        } else {
            holder.live_now.visibility = View.GONE
            holder.slogan.visibility = View.VISIBLE
            val slogan = items[position].slogan
            // The "altyazı" slogan marks subtitled programs: shown as an indicator instead of text
            if(slogan?.isEmpty() == true || slogan == "altyazı") {
                holder.slogan.visibility = View.GONE
                if(slogan == "altyazı")
                    holder.subtitleWrapper.visibility = View.VISIBLE
            } else {
                holder.slogan.text = slogan?.uppercase(Locale.forLanguageTag("tr"))
            }
        }

        // The horizontal poster is preferred, and the cover photo is used only when there is no
        // poster.
        if(items[position].program?.horizontalPosterUrl == null) {
            // `!= false` is true both when the URL contains "http" and when it is null. A null URL
            // is passed to Glide unchanged.
            if(items[position].program?.coverPhotoUrl?.contains("http") != false) {
                Glide.with(context)
                    .load(items[position].program?.coverPhotoUrl)
                    .centerCrop()
                    .into(holder.image)
            }
            else {
                // A relative path is loaded from the CDN. For example, "img/a.jpg" becomes
                // cdn_root + "crop/440x248/img/a.jpg".
                Glide.with(context)
                    .load(context.resources.getString(R.string.cdn_root) + "crop/440x248/" + items[position].program?.coverPhotoUrl)
                    .centerCrop()
                    .into(holder.image)
            }
        }
        else {
            // The `!!` holds because the enclosing branch already ruled out a null poster URL.
            // `indexOf > -1` is a contains-check.
            if(items[position].program?.horizontalPosterUrl!!.indexOf("http") > -1 ) {
                Glide.with(context)
                    .load(items[position].program?.horizontalPosterUrl)
                    .centerCrop()
                    .into(holder.image)
            }
            else {
                Glide.with(context)
                    .load(context.resources.getString(R.string.cdn_root) + "crop/440x248/" + items[position].program?.horizontalPosterUrl)
                    .centerCrop()
                    .into(holder.image)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class DayViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var image: ImageView = v.findViewById(R.id.image)
        var name: TextView = v.findViewById(R.id.program_name)
        var time: TextView = v.findViewById(R.id.program_time)
        var slogan: TextView = v.findViewById(R.id.program_slogan)
        var live_now: TextView = v.findViewById(R.id.live_now)
        var subtitleWrapper: LinearLayout = v.findViewById(R.id.subtitle_wrapper)
    }
}
