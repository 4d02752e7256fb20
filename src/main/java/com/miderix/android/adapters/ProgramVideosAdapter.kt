/*
 * Shows a program's videos as rows with an upper-cased title, an optional description line and a
 * thumbnail, and tapping a row opens the video screen with its id. Ad Manager banners are mixed
 * into the rows: row 0 fills the header container and every fourth row after it fills the lower
 * container. The ad unit path and targeting come from the program's type, its archived flag and
 * the video's type. Holders are recycled, so each bind first destroys and removes the ad views
 * left from the row's earlier position.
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
import com.miderix.android.models.Program
import com.miderix.android.models.Video
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import java.util.Locale

/**
 * `program` is shared by all rows and only drives ad naming and targeting; `videos` is swapped by
 * `update`.
 */
class ProgramVideosAdapter(private val context: Context, private val program: Program, private var videos: List<Video>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Every row uses one layout; ads sit in containers inside that row layout, not in separate
     * item types.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.fragment_program_video, viewGroup, false)
        return VideoViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each video must have a non-null id; it is read at bind time, so the click opens the
        // video this row was bound to.
        val videoId = videos[position].id!!

        holder.itemView.setOnClickListener{ v ->
            val args = bundleOf("id" to videoId.toString())
            Navigation.findNavController(v).navigate(R.id.videoFragment, args)
        }

        (holder as VideoViewHolder).title.text = videos[position].title?.toUpperCase(Locale.forLanguageTag("tr"))
        val description = videos[position].description
        // Visibility is decided by `description`, but the text shown is `shortDescription`; a null
        // description is not equal to "" and so shows the line.
        if (description != "") {
            holder.description.visibility = View.VISIBLE
            holder.description.text = videos[position].shortDescription
        } else {
            holder.description.visibility = View.GONE
        }

        if (videos[position].imageUrl != null) {
            // Any URL containing "http" is loaded as is; otherwise it is a CDN path, e.g. "a.jpg"
            // becomes "<cdn_root>crop/240x135/a.jpg", scaled with fitCenter rather than
            // centerCrop.
            if (videos[position].imageUrl!!.indexOf("http") > -1) {
                Glide
                    .with(context)
                    .load(videos[position].imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(holder.image)
            } else {
                Glide
                    .with(context)
                    .load("${context.resources.getString(R.string.cdn_root)}crop/240x135/${videos[position].imageUrl}")
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .fitCenter()
                    .into(holder.image)
            }
        } else {
            // Clearing cancels any pending load for this recycled view, so the previous row's
            // image cannot arrive late or stay visible.
            Glide.with(context).clear(holder.image)
            holder.image.setImageDrawable(null)
        }

        // Video type 1 and 2 get their own labels; every other value, null included, falls to the
        // third.
        val videoType = if (videos[position].type == 1) "fragman" else if (videos[position].type == 2) "bolum" else "ekstra"

        // Program type 1, types 2 or 6, and all others give three kinds; an archived program
        // overrides whichever was chosen.
        var kind = if (program.type == 1) "Dizi" else if (program.type == 2 || program.type == 6) "Haber" else "Program"
        if (program.archived == 1) {
            kind = "Arsiv"
        }

        // For program types 2 and 6 the video type is ignored and one fixed label is used in the
        // ad path and targeting.
        val videoTur = if (program.type == 2 || program.type == 6) "genel" else videoType

        // Destroy before `removeAllViews`, since removal alone would leave the old ad views
        // undestroyed.
        destroyAds(holder.adViewHeaderContainer)
        destroyAds(holder.adViewContainer)
        holder.adViewHeaderContainer.removeAllViews()
        holder.adViewContainer.removeAllViews()

        // Worked case: position 0 gets the header ad, positions 4, 8, 12… get the lower ad, and
        // positions 1–3, 5–7… get none.
        if (position == 0) {
            val adView = AdManagerAdView(context)
            adView.setAdSizes(AdSize.BANNER, AdSize.LARGE_BANNER)
            adView.adUnitId = "/NETWORK_CODE/Miderix_Android/$kind/$videoTur/leaderboard"
            holder.adViewHeaderContainer.addView(adView)
            holder.adViewHeaderContainer.visibility = View.VISIBLE

            // `program.slug` must be non-null here, or the `!!` throws on binding row 0.
            val adRequest = AdManagerAdRequest.Builder()
                .addCustomTargeting("Fox_Kategori", program.slug!!)
                .addCustomTargeting("Video_Tur", videoTur)
                .addKeyword("$kind,${program.slug},Videolar,$videoTur")
                .build()

            adView.loadAd(adRequest)
        } else if (position > 0 && position % 4 == 0) {
            val leftAdView = AdManagerAdView(context)
            leftAdView.setAdSizes(AdSize.BANNER, AdSize.LARGE_BANNER)
            leftAdView.adUnitId = "/NETWORK_CODE/Miderix_Android/$kind/$videoTur/showcase-2"
            holder.adViewContainer.addView(leftAdView)
            holder.adViewContainer.visibility = View.VISIBLE

            val adRequest = AdManagerAdRequest.Builder()
                .addCustomTargeting("Fox_Kategori", program.slug!!)
                .addCustomTargeting("Video_Tur", videoTur)
                .addKeyword("$kind,${program.slug},Videolar,$videoTur")
                .build()

            leftAdView.loadAd(adRequest)
        }
    }

    /**
     * Only `AdManagerAdView` children are destroyed; any other child is skipped by the safe cast.
     */
    private fun destroyAds(container: LinearLayout) {
        for (i in 0 until container.childCount) {
            (container.getChildAt(i) as? AdManagerAdView)?.destroy()
        }
    }

    override fun getItemCount(): Int {
        return videos.size
    }

    /**
     * Callers pass the full new list; `oldCount` is where the inserted range starts and `newCount`
     * is passed on as the inserted item count.
     */
    fun update(videos: List<Video>, oldCount: Int, newCount: Int) {
        this.videos = videos
        notifyItemRangeInserted(oldCount, newCount)
    }

    /**
     * Both ad containers are looked up in every row, since any position may need one.
     */
    class VideoViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var title: TextView = v.findViewById(R.id.video_title)
        var image: ImageView = v.findViewById(R.id.image)
        var description: TextView = v.findViewById(R.id.video_description)

        // Google Ad Manager
        var adViewHeaderContainer = v.findViewById<LinearLayout>(R.id.adViewHeaderContainer)
        var adViewContainer = v.findViewById<LinearLayout>(R.id.adViewContainer)
    }
}
