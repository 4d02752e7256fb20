/*
 * Each card shows a MainFeed item's thumbnail, title and description. isEpisodes, worked out from
 * the section name, decides whether the card also shows a subtitle icon and a resume bar. The bar
 * is read from the "foxplay.videoresume.prefs" preferences under a key made from the program and
 * content ids. A tap either starts FoxPlayActivity, or looks up the enclosing MenuProgram
 * fragment, hands it the video and subtitle URLs and the top-level foxProgramVideoID, and calls
 * playVideo. Every tap that plays here then logs one event to both Firebase and granul.
 */
package com.miderix.android.adapter.recycleradapter

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.miderix.android.Extensions.rounded
import com.miderix.android.Granul.granul
import com.miderix.android.MainFeed
import com.miderix.android.R
import com.miderix.android.foxplay.FoxPlayActivity
import com.miderix.android.mFirebaseAnalytics
import com.miderix.android.menufragment.MenuProgram
import com.miderix.android.menufragment.foxProgramVideoID
import com.miderix.android.menufragment.menuProgramEventListener
import com.squareup.picasso.Picasso

/**
 * The video cards of one row of a program's Ana Sayfa tab (section "Bölümler", "Bültenler",
 * "Ekstralar", "Tarifler" or "Fragmanlar"). A tap plays the video in the program page's player,
 * except that a FOXplay program plays only its newest episode here: the others open FOXplay.
 */
class FoxMainProgramDetailAdapter(val liveList: ArrayList<MainFeed>, val section: String, val type: String, val slug: String,
                                  val programId: String, val isFoxPlay: Boolean) : RecyclerView.Adapter<MainCustomViewHolder>() {

    /**
     * "Bültenler" is handled as episodes too: subtitle icon, resume bar, elapsed-time key and the
     * episode play event.
     */
    private val isEpisodes: Boolean
        get() = section == "Bölümler" || section == "Bültenler"

    override fun getItemCount(): Int {
        return liveList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainCustomViewHolder {
        val cellRow = LayoutInflater.from(parent.context).inflate(R.layout.main_detail_row, parent, false)
        return MainCustomViewHolder(cellRow)
    }

    override fun onBindViewHolder(holder: MainCustomViewHolder, position: Int) {
        val row = holder.view
        val item = liveList[position]

        val thumbnail = row.findViewById<ImageView>(R.id.imageView_thumbnail)
        thumbnail.scaleType = ImageView.ScaleType.FIT_XY
        // An empty URL goes straight to the placeholder. A URL that fails to load falls back to
        // the same drawable.
        if (item.imageUrl != "") {
            Picasso.with(row.context).load(item.imageUrl).error(R.drawable.icerik_yukleniyor).into(thumbnail)
        } else {
            Picasso.with(row.context).load(R.drawable.icerik_yukleniyor).into(thumbnail)
        }

        val title = row.findViewById<TextView>(R.id.textView_title)
        title.setTypeface(Typeface.createFromAsset(row.context.assets, "fonts/stratoslight.ttf"), Typeface.NORMAL)
        title.text = item.title
        val desc = row.findViewById<TextView>(R.id.textView_desc)
        desc.setTypeface(Typeface.createFromAsset(row.context.assets, "fonts/stratosbold.ttf"), Typeface.BOLD)
        desc.text = item.desc

        // Subtitle icon and resume bar only on episodes, as on the home page
        val subtitle = row.findViewById<ImageView>(R.id.imageView_subtitle)
        // INVISIBLE keeps the icon's space, so the text layout is the same with or without a
        // subtitle.
        subtitle.visibility = if (isEpisodes && item.subtitleUrl != "") View.VISIBLE else View.INVISIBLE
        val bar = row.findViewById<View>(R.id.mainThumbVideoBarView)
        // The bar is hidden first because rows are recycled. Without this, a bar bound for an
        // earlier item could stay on a row with no saved progress.
        bar.visibility = View.GONE
        if (isEpisodes) {
            val saved = row.context.getSharedPreferences("foxplay.videoresume.prefs", Context.MODE_PRIVATE)
                .getString(elapsedTimeKey(item), "") ?: ""
            // The saved value is split on "_" and its second part is read as a percent. For
            // example "x_37.5" gives 37.5, and then 0.375 before rounded(1). A missing or
            // unparsable part gives 0, and the bar stays hidden.
            val percent = saved.split("_").getOrNull(1)?.toDoubleOrNull() ?: 0.0
            if (percent > 0.0) {
                bar.visibility = View.VISIBLE
                val guideline = row.findViewById<Guideline>(R.id.mainThumbBarGuideline)
                (guideline.layoutParams as ConstraintLayout.LayoutParams).guidePercent = (percent / 100).rounded(1).toFloat()
            }
        }

        holder.itemView.setOnClickListener {
            // On a FOXplay program only row 0 of an episode section plays here. Every later
            // episode opens FoxPlayActivity with the program id and that video's URL.
            if (isEpisodes && isFoxPlay && position > 0) {
                val activity = row.context as AppCompatActivity
                val intent = Intent(activity, FoxPlayActivity::class.java)
                intent.putExtra(FoxPlayActivity.FORCE_CONTENT_ID, programId)
                intent.putExtra(FoxPlayActivity.FORCE_CONTENT_OPEN_URL, item.videoUrl)
                activity.startActivity(intent)
                return@setOnClickListener
            }
            // The fragment that holds the row must have a MenuProgram as its parent. Otherwise the
            // tap does nothing.
            val program = FragmentManager.findFragment<androidx.fragment.app.Fragment>(row).parentFragment as? MenuProgram
                ?: return@setOnClickListener
            menuProgramEventListener?.onDestroyShopping()
            // Non-episodes get an empty key, so no resume position is tied to them.
            menuProgramEventListener?.onUpdateElapsedTimeKey(if (isEpisodes) elapsedTimeKey(item) else "")
            program.videoUrl = item.videoUrl
            program.subtitleUrl = if (isEpisodes) item.subtitleUrl else ""
            // This is a shared top-level value, set before playVideo is called.
            foxProgramVideoID = item.contentId
            program.playVideo()

            // "Ekstralar", "Tarifler" and any other non-episode section that is not "Fragmanlar"
            // are logged as extras.
            val event = when {
                isEpisodes -> "EpisodesPlayEvent"
                section == "Fragmanlar" -> "TrailersPlayEvent"
                else -> "ExtrasPlayEvent"
            }
            // Both trackers get the same event name, with parameters built from the part the video
            // URL yields and the program slug.
            mFirebaseAnalytics?.logEvent(event, granul.firebaseAnalyticsTrigger(granul.bolumFromURL(item.videoUrl), slug))
            granul.TriggerEvent(event, granul.granulAnalyticsTrigger(granul.bolumFromURL(item.videoUrl), slug))
        }
    }

    /**
     * This is the same key the resume bar reads, so progress stored under it shows on this card.
     */
    private fun elapsedTimeKey(item: MainFeed) = "fox_elapsed_time_" + programId + "_" + item.contentId
}
