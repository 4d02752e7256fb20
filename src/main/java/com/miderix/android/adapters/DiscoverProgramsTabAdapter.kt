/*
 * Fills a RecyclerView with one of three lists from a DiscoverBundle, picked by the subSection
 * string: program posters, video cards or archive tiles. getItemCount sizes the list,
 * getItemViewType marks ad slots, onCreateViewHolder picks a layout and holder class from
 * subSection and that type, and onBindViewHolder loads images with Glide and wires navigation
 * clicks. The same archive_grid_ad_position integer is read in three places, and those checks must
 * stay in step, or the casts to holder classes in onBindViewHolder fail.
 */
package com.miderix.android.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.miderix.android.R
import com.miderix.android.models.DiscoverBundle
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import java.util.Locale

/**
 * The subSection must be "programs", "videos" or "archive" for any rows to appear; any other value
 * gives an item count of 0.
 */
class DiscoverProgramsTabAdapter(private val context: Context, private val subSection: String, private val bundle: DiscoverBundle) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Returns 1 for ad rows and 0 otherwise. With an ad position of 4, positions 4 and 8 are type
     * 1 and positions 0 to 3 are type 0. The resource is required, since the non-null assertion
     * throws when it is missing.
     */
    override fun getItemViewType(position: Int): Int {
        // Every adPosition-th item (except the first) is an ad slot
        val adPosition: Int? = context?.resources?.getInteger(R.integer.archive_grid_ad_position)
        return if (position > 0 && position % adPosition!! == 0) {
            1
        } else {
            0
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only the archive layout depends on viewType; programs and videos ignore it.
        return when (subSection) {
            "programs" -> {
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.discover_poster_item, viewGroup, false)
                PosterViewHolder(view)
            }
            "videos" -> {
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.discover_video_item, viewGroup, false)
                VideoViewHolder(view)
            }
            "archive" -> {
                val adPosition: Int? = context?.resources?.getInteger(R.integer.archive_grid_ad_position)
                // When the ad position is 2, archive rows always use the plain layout, even for
                // type-1 rows.
                if(viewType != 0 && adPosition!! != 2) {
                    val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.discover_archive_item_with_adview, viewGroup, false)
                    ArchiveWithAdViewHolder(view)
                } else {
                    val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.discover_archive_item, viewGroup, false)
                    ArchiveViewHolder(view)
                }
            }
            else -> {
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.discover_poster_item, viewGroup, false)
                PosterViewHolder(view)
            }
        }
    }

    /**
     * Each branch casts the holder to the class that onCreateViewHolder built for the same
     * subSection and position, so both methods must agree.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(subSection == "programs") {
            // Programs with no poster fall back to their cover photo, which must then be non-null
            // or the assertion throws.
            if (bundle.programs?.get(position)?.posterUrl == null) {
                // A URL containing "http" anywhere loads as is; otherwise cdn_root is prefixed.
                // Cover photos get no crop segment, unlike posters.
                if (bundle.programs?.get(position)?.coverPhotoUrl!!.indexOf("http") > -1) Glide.with(context).load(bundle.programs?.get(position)?.coverPhotoUrl).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into((holder as PosterViewHolder).image)
                else Glide.with(context).load(context.resources.getString(R.string.cdn_root) + bundle.programs?.get(position)?.coverPhotoUrl).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into((holder as PosterViewHolder).image)
            } else {
                // A relative poster path such as "p/a.jpg" becomes cdn_root +
                // "crop/292x414/p/a.jpg". Absolute poster URLs skip the disk cache setting that
                // the other loads set.
                if (bundle.programs?.get(position)?.posterUrl!!.indexOf("http") > -1) Glide.with(context).load(bundle.programs?.get(position)?.posterUrl).centerCrop().into((holder as PosterViewHolder).image)
                else Glide.with(context).load(context.resources.getString(R.string.cdn_root) + "crop/292x414/" + bundle.programs?.get(position)?.posterUrl).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into((holder as PosterViewHolder).image)
            }

            // The listener captures this bind's position. Inside bundleOf, `bundle` still means
            // the adapter's DiscoverBundle, because the new local is not in scope in its own
            // initializer.
            holder.itemView.setOnClickListener { it ->
                val bundle = bundleOf("id" to bundle.programs?.get(position)?.id.toString(), "section" to "overview", "object_id" to "1")
                Navigation.findNavController(it).navigate(R.id.action_discoverFragment_to_programFragment, bundle)
            }
        } else if(subSection == "videos") {
            (holder as VideoViewHolder).program_name.text = bundle.videos?.get(position)?.program?.name?.toUpperCase(Locale.forLanguageTag("tr"))
            holder.video_title.text = bundle.videos?.get(position)?.name?.toUpperCase(Locale.forLanguageTag("tr"))
            // The image URL must be non-null, and relative paths are cropped to 480x270 under
            // cdn_root.
            if (bundle.videos?.get(position)?.imageUrl!!.indexOf("http") > -1) Glide.with(context).load(bundle.videos?.get(position)?.imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(holder.image)
            else Glide.with(context).load(context.resources.getString(R.string.cdn_root) + "crop/480x270/" + bundle.videos?.get(position)?.imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(holder.image)

            holder.itemView.setOnClickListener { it ->
                val bundle = bundleOf("id" to bundle.videos?.get(position)?.id!!.toString())
                Navigation.findNavController(it).navigate(R.id.videoFragment, bundle)
            }
        } else if(subSection == "archive") {
            val adPosition: Int? = context?.resources?.getInteger(R.integer.archive_grid_ad_position)
            // Repeats the test from getItemViewType and onCreateViewHolder, so this branch runs
            // exactly when an ArchiveWithAdViewHolder was created.
            if(position > 0 && position % adPosition!! == 0 && adPosition != 2) {
                if (bundle.archive?.get(position)?.coverPhotoUrl!!.indexOf("http") > -1) Glide.with(context).load(bundle.archive?.get(position)?.coverPhotoUrl).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into((holder as ArchiveWithAdViewHolder).image)
                else Glide.with(context).load(context.resources.getString(R.string.cdn_root) + "crop/480x270/" + bundle.archive?.get(position)?.coverPhotoUrl).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into((holder as ArchiveWithAdViewHolder).image)

                val adView = holder.adView
                // Every bind issues a new ad request with the same fixed custom targeting pair, so
                // recycled rows reload their ad.
                val adRequest = AdManagerAdRequest.Builder().addCustomTargeting("Fox_Kategori", "Kesfet,Arşiv").build()
                adView.loadAd(adRequest)

                // Ad rows and plain archive rows navigate the same way, to the program screen with
                // the overview section.
                holder.itemView.setOnClickListener { it ->
                    val bundle = bundleOf("id" to bundle.archive?.get(position)?.id.toString(), "section" to "overview", "object_id" to "1")
                    Navigation.findNavController(it).navigate(R.id.action_discoverFragment_to_programFragment, bundle)
                }
            } else {
                if (bundle.archive?.get(position)?.coverPhotoUrl!!.indexOf("http") > -1) Glide.with(context).load(bundle.archive?.get(position)?.coverPhotoUrl).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into((holder as ArchiveViewHolder).image)
                else Glide.with(context).load(context.resources.getString(R.string.cdn_root) + "crop/480x270/" + bundle.archive?.get(position)?.coverPhotoUrl).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into((holder as ArchiveViewHolder).image)

                holder.itemView.setOnClickListener { it ->
                    val bundle = bundleOf("id" to bundle.archive?.get(position)?.id.toString(), "section" to "overview", "object_id" to "1")
                    Navigation.findNavController(it).navigate(R.id.action_discoverFragment_to_programFragment, bundle)
                }
            }
        }
    }

    /**
     * A null list counts as empty, so a bundle without data for the chosen subSection shows no
     * rows.
     */
    override fun getItemCount() = when(subSection) {
        "programs" -> bundle.programs?.size ?: 0
        "videos" -> bundle.videos?.size ?: 0
        "archive" -> bundle.archive?.size ?: 0
        else -> 0
    }

    /**
     * Each holder looks up its child views once at creation, so onBindViewHolder only sets
     * content.
     */
    class PosterViewHolder(v: View): RecyclerView.ViewHolder(v) {
        var image: ImageView = v.findViewById(R.id.image)
    }
    class VideoViewHolder(v: View): RecyclerView.ViewHolder(v) {
        var image: ImageView = v.findViewById(R.id.image)
        var program_name: TextView = v.findViewById(R.id.program_name)
        var video_title: TextView = v.findViewById(R.id.video_title)
    }
    class ArchiveViewHolder(v: View): RecyclerView.ViewHolder(v) {
        var image: ImageView = v.findViewById(R.id.image)
    }
    /**
     * Used only for archive ad rows, and the layout must contain both an image and an ad view.
     */
    class ArchiveWithAdViewHolder(v: View): RecyclerView.ViewHolder(v) {
        var image: ImageView = v.findViewById(R.id.image)
        var adView: AdManagerAdView = v.findViewById(R.id.adView)
    }
}
