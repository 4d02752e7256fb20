/*
 * Shows one of three lists from a DiscoverBundle (programs, videos or archive) in a RecyclerView,
 * chosen by the subSection string given at construction. getItemViewType marks every Nth position
 * for an ad row, where N comes from the archive_grid_ad_position resource. onCreateViewHolder
 * picks a layout from subSection and that view type, and onBindViewHolder casts the holder back to
 * the same class. Each row loads its image with Glide, sending relative paths through the CDN crop
 * endpoint, and a tap navigates to a program or video screen.
 */
package com.miderix.android.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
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
 * subSection must be "programs", "videos" or "archive" to show anything, since getItemCount
 * returns 0 for any other value; bundle supplies the list that matches it.
 */
class DiscoverSeriesTabAdapter(
    private val context: Context,
    private val subSection: String,
    private val bundle: DiscoverBundle
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Ignores subSection, so program and video rows can also get type 1, but only the archive
     * branch of onCreateViewHolder uses the type.
     */
    override fun getItemViewType(position: Int): Int {

        val integer = context.resources.getInteger(R.integer.archive_grid_ad_position)

        // With the resource at 5, positions 5, 10, 15 return 1 and positions 0–4 and 6–9 return 0;
        // position 0 is excluded so the first row is never an ad row.
        if(position > 0 && position % integer == 0){
            return 1
        }

        return 0
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        when (subSection) {
            "programs" -> {
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.discover_poster_item, viewGroup, false)
                return PosterViewHolder(view)
            }
            "videos" -> {
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.discover_video_item, viewGroup, false)
                return VideoViewHolder(view)
            }
            "archive" -> {

                val integer = context.resources.getInteger(R.integer.archive_grid_ad_position)

                // A resource value of 2 turns off the ad layout entirely; onBindViewHolder repeats
                // this exact test so it never casts a plain ArchiveViewHolder to
                // ArchiveWithAdViewHolder.
                if(viewType == 0 || integer == 2){
                    //default value
                    val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.discover_archive_item, viewGroup, false)
                    return ArchiveViewHolder(view)
                }

                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.discover_archive_item_with_adview, viewGroup, false)

                return ArchiveWithAdViewHolder(view)

            }
        }

        // Any other subSection falls back to the poster layout.
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.discover_poster_item, viewGroup, false)
        return PosterViewHolder(view)

    }

    /**
     * Branches on subSection the same way onCreateViewHolder did, so each cast matches the holder
     * class created for that section.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (subSection == "programs") {
            val h = holder as PosterViewHolder
            // A null program or id still produces the text "null" here, because toString is called
            // on the nullable value.
            h.container.tag = bundle.programs?.get(position)?.id.toString()

            // posterUrl is preferred and coverPhotoUrl is only the fallback, so at least one of
            // them must be non-null or the !! below throws.
            if(bundle.programs?.get(position)?.posterUrl == null){

                // Any URL containing "http" anywhere is loaded unchanged; anything else is treated
                // as a path on the CDN.
                if((bundle.programs?.get(position)?.coverPhotoUrl!!).indexOf("http") > -1) {

                    Glide.with(context).load(bundle.programs?.get(position)?.coverPhotoUrl).centerCrop().into(h.image)

                } else {

                    // A path "a/b.jpg" becomes cdn_root + "crop/292x414/a/b.jpg", asking the CDN
                    // for a 292×414 crop that matches the poster cell.
                    Glide
                        .with(context)
                        .load(context.resources.getString(R.string.cdn_root) + "crop/" + "292" + "x" + "414" + "/" + bundle.programs?.get(position)?.coverPhotoUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .into(h.image)

                }

            } else {

                if((bundle.programs?.get(position)?.posterUrl!!).indexOf("http") > -1) {

                    Glide.with(context).load(bundle.programs?.get(position)?.posterUrl).centerCrop().into(h.image)

                } else {

                    Glide
                        .with(context)
                        .load(context.resources.getString(R.string.cdn_root) + "crop/" + "292" + "x" + "414" + "/" + bundle.programs?.get(position)?.posterUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .into(h.image)

                }

            }

            // Opens the program screen on its overview section, passing the id as a string.
            holder.itemView.setOnClickListener { view ->
                val args = bundleOf(
                    "id" to bundle.programs?.get(position)?.id.toString(),
                    "section" to "overview",
                    "object_id" to "1"
                )
                Navigation.findNavController(view).navigate(R.id.action_discoverFragment_to_programFragment, args)

            }
        } else if (subSection == "videos") {

            // Uppercasing with Turkish rules maps a dotted "i" to "İ" rather than "I", so names
            // keep their Turkish casing.
            val locale = Locale.forLanguageTag("tr")

            val h = holder as VideoViewHolder
            h.program_name.text = (bundle.videos?.get(position)?.program?.name)?.toUpperCase(locale)
            h.video_title.text = (bundle.videos?.get(position)?.name)?.toUpperCase(locale)

            // imageUrl must be non-null; the same "http" test applies, and relative paths get a
            // 480×270 crop.
            if((bundle.videos?.get(position)?.imageUrl!!).indexOf("http") > -1) {

                Glide
                    .with(context)
                    .load(bundle.videos?.get(position)?.imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(h.image)

            } else {

                Glide
                    .with(context)
                    .load(context.resources.getString(R.string.cdn_root) + "crop/" + "480" + "x" + "270" + "/" + bundle.videos?.get(position)?.imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(h.image)

            }

            // Video rows go straight to the videoFragment destination rather than through a named
            // action, and only the id is passed.
            holder.itemView.setOnClickListener { view ->
                val args = bundleOf(
                    "id" to bundle.videos?.get(position)?.id!!.toString()
                )
                Navigation.findNavController(view).navigate(R.id.videoFragment, args)

            }

        } else if (subSection == "archive") {

            val integer = context.resources.getInteger(R.integer.archive_grid_ad_position)

            // Repeats the getItemViewType test plus the integer != 2 guard used in
            // onCreateViewHolder, so this branch runs exactly for rows inflated with the ad
            // layout.
            if(position > 0 && position % integer == 0 && integer != 2){

                // Same image rule as the plain archive row below; only the holder class differs.
                if((bundle.archive?.get(position)?.coverPhotoUrl!!).indexOf("http") > -1) {

                    val h = holder as ArchiveWithAdViewHolder
                    Glide
                        .with(context)
                        .load(bundle.archive?.get(position)?.coverPhotoUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .into(h.image)

                } else {

                    val h = holder as ArchiveWithAdViewHolder
                    Glide
                        .with(context)
                        .load(context.resources.getString(R.string.cdn_root) + "crop/" + "480" + "x" + "270" + "/" + bundle.archive?.get(position)?.coverPhotoUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .into(h.image)

                }

                // Every ad row carries the same fixed custom-targeting key and value.
                val adRequest = AdManagerAdRequest.Builder()
                    .addCustomTargeting("Fox_Kategori", "Kesfet," + "Ar\u015fiv")
                    .build()

                // A new ad request is made on every bind, so an ad row that scrolls back into view
                // loads again.
                holder.adView.loadAd(adRequest)

                // Archive entries open the same program overview screen as the programs section.
                holder.itemView.setOnClickListener { view ->
                    val args = bundleOf(
                        "id" to bundle.archive?.get(position)?.id.toString(),
                        "section" to "overview",
                        "object_id" to "1"
                    )
                    Navigation.findNavController(view).navigate(R.id.action_discoverFragment_to_programFragment, args)

                }

            } else {

                // coverPhotoUrl must be non-null for every archive entry; there is no posterUrl
                // fallback here.
                if((bundle.archive?.get(position)?.coverPhotoUrl!!).indexOf("http") > -1) {

                    val h = holder as ArchiveViewHolder
                    Glide
                        .with(context)
                        .load(bundle.archive?.get(position)?.coverPhotoUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .into(h.image)

                } else {

                    val h = holder as ArchiveViewHolder
                    Glide
                        .with(context)
                        .load(context.resources.getString(R.string.cdn_root) + "crop/" + "480" + "x" + "270" + "/" + bundle.archive?.get(position)?.coverPhotoUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .into(h.image)

                }

                holder.itemView.setOnClickListener { view ->
                    val args = bundleOf(
                        "id" to bundle.archive?.get(position)?.id.toString(),
                        "section" to "overview",
                        "object_id" to "1"
                    )
                    Navigation.findNavController(view).navigate(R.id.action_discoverFragment_to_programFragment, args)

                }

            }

        }

    }

    /**
     * A missing list counts as empty, so a null section in the bundle shows no rows rather than
     * failing.
     */
    override fun getItemCount(): Int {
        return when (subSection) {
            "programs" -> bundle.programs?.size ?: 0
            "videos" -> bundle.videos?.size ?: 0
            "archive" -> bundle.archive?.size ?: 0
            else -> 0
        }
    }

    /**
     * Shared by the programs layout and the fallback layout; container only receives the program
     * id as its tag.
     */
    class PosterViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var container = v.findViewById<FrameLayout>(R.id.container)
        var image: ImageView = v.findViewById(R.id.image)
    }

    /**
     * program_name and video_title are filled in uppercase by onBindViewHolder.
     */
    class VideoViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var image: ImageView = v.findViewById(R.id.image)
        var program_name: TextView = v.findViewById(R.id.program_name)
        var video_title: TextView = v.findViewById(R.id.video_title)

    }

    /**
     * Used for archive rows that are not at an ad position, and for every archive row when the
     * resource is 2.
     */
    class ArchiveViewHolder(v: View) : RecyclerView.ViewHolder(v){
        var image: ImageView = v.findViewById(R.id.image)
    }

    /**
     * The ad layout also holds the cover image, so an ad row still shows its archive entry
     * alongside the ad.
     */
    class ArchiveWithAdViewHolder(v: View) : RecyclerView.ViewHolder(v){
        var image: ImageView = v.findViewById(R.id.image)
        var adView: AdManagerAdView = v.findViewById(R.id.adView)
    }

}
