/*
 * Shows the archive entries of a DiscoverBundle as grid cells, loads each cover with Glide and
 * opens the program screen when a cell is tapped. A position that is a positive multiple of the
 * archive_grid_ad_position resource gets a layout that also holds an ad banner, except when that
 * resource equals 2. getItemViewType, onCreateViewHolder and onBindViewHolder each read the
 * resource again and must agree on which positions use the ad layout, because binding casts the
 * holder to the matching class.
 */
package com.miderix.android.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.os.bundleOf
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.miderix.android.R
import com.miderix.android.models.DiscoverBundle
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView

class DiscoverMoviesTabAdapter(private val context: Context, private val subSection: String, private val bundle: DiscoverBundle) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Returns 1 for positive multiples of the interval and 0 otherwise; with an interval of 6,
     * positions 6 and 12 give 1, while position 0 gives 0 because of the position > 0 guard.
     */
    override fun getItemViewType(position: Int) : Int
    {
        val adPosition = context?.resources?.getInteger(R.integer.archive_grid_ad_position)
        if(position > 0){
            if(position % adPosition!! == 0){
                return 1
            }
        }
        return 0
    }


    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val adPosition = context?.resources?.getInteger(R.integer.archive_grid_ad_position)
        // An interval of 2 sends type 1 to the plain layout too, so no ads appear at all.
        if(viewType != 0 && adPosition!! != 2) {
            val view: View = LayoutInflater.from(viewGroup.context).inflate(R.layout.discover_archive_item_with_adview, viewGroup, false)
            return ArchiveWithAdViewHolder(
                view
            )
        }
        else {
            val view: View = LayoutInflater.from(viewGroup.context).inflate(R.layout.discover_archive_item, viewGroup, false)
            return ArchiveViewHolder(
                view
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val adPosition = context?.resources?.getInteger(R.integer.archive_grid_ad_position)
        // This repeats the view-type test with the interval-2 exclusion, so the cast below matches
        // the holder built in onCreateViewHolder.
        if(position > 0 && position % adPosition!! == 0 && adPosition != 2){
            // A URL containing "http" is loaded as it is; otherwise it is treated as a path and
            // prefixed with cdn_root and a "crop/480x270/" segment. A null entry or URL throws
            // here.
            if (bundle.archive?.get(position)?.coverPhotoUrl!!.indexOf("http") > -1) {
                Glide.with(context)
                    .load(bundle.archive?.get(position)?.coverPhotoUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into((holder as ArchiveWithAdViewHolder).image)
            }
            else {
                Glide.with(context!!)
                    .load( context.resources.getString(R.string.cdn_root) + "crop/480x270/" + bundle.archive?.get(position)?.coverPhotoUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into((holder as ArchiveWithAdViewHolder).image)
            }
            val adView = (holder as ArchiveWithAdViewHolder).adView
            val adRequest = AdManagerAdRequest.Builder().build()
            // A new ad request is made on every bind, including when a recycled cell is bound
            // again.
            adView.loadAd(adRequest)
            holder.itemView.setOnClickListener {
                // Inside its own initializer the new local is not yet in scope, so bundle.archive
                // still reads the adapter's DiscoverBundle; the id is passed as a string with
                // section "overview".
                val bundle = bundleOf(
                    "id" to bundle.archive?.get(position)?.id.toString(),
                    "section" to "overview",
                    "object_id" to "1"
                )

                Navigation.findNavController(it).navigate(R.id.action_discoverFragment_to_programFragment, bundle)
            }
        }
        else {
            if (bundle.archive?.get(position)?.coverPhotoUrl!!.indexOf("http") > -1) {
                Glide.with(context)
                    .load(bundle.archive?.get(position)?.coverPhotoUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into((holder as ArchiveViewHolder).image)
            }
            else {
                Glide.with(context!!)
                    .load( context.resources.getString(R.string.cdn_root) + "crop/480x270/" + bundle.archive?.get(position)?.coverPhotoUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into((holder as ArchiveViewHolder).image)
            }
            // Plain cells navigate with the same arguments as ad cells.
            holder.itemView.setOnClickListener {
                val bundle = bundleOf(
                    "id" to bundle.archive?.get(position)?.id.toString(),
                    "section" to "overview",
                    "object_id" to "1"
                )

                Navigation.findNavController(it).navigate(R.id.action_discoverFragment_to_programFragment, bundle)
            }
        }
    }

    /**
     * A null archive counts as no items.
     */
    override fun getItemCount() = bundle.archive?.size ?: 0

    class ArchiveViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var image: ImageView = v.findViewById(R.id.image)
    }

    /**
     * Inflated only from discover_archive_item_with_adview, which must hold both an image and an
     * adView id.
     */
    class ArchiveWithAdViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var image: ImageView = v.findViewById(R.id.image)
        var adView: AdManagerAdView = v.findViewById(R.id.adView)

    }
}
