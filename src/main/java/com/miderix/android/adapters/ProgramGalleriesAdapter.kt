/*
 * Binds a list of galleries into RecyclerView rows and also places ad banners among them. Each row
 * shows an uppercased title made from the program name and episode number, plus a cropped CDN
 * thumbnail of the gallery's first photo. Tapping a row navigates to galleryFragment with the
 * gallery id as a string. Position 0 gets a leaderboard header banner, and every fourth position
 * after it gets an inline showcase banner, with the ad section picked from the program's type and
 * archive flag. update swaps in a longer list and reports the added rows as inserted from
 * oldCount, so earlier rows are not rebound.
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
import com.miderix.android.models.Gallery
import com.miderix.android.models.Program
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import java.util.Locale

/**
 * galleries is a var so update can replace it, while program stays fixed and drives every title,
 * section and targeting value.
 */
class ProgramGalleriesAdapter(private val context: Context, private val program: Program, private var galleries: List<Gallery>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Every row carries both ad containers, and onBindViewHolder fills at most one of them
     * depending on position.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var image: ImageView = v.findViewById(R.id.image)
        var title: TextView = v.findViewById(R.id.gallery_title)
        var adViewHeaderContainer = v.findViewById<LinearLayout>(R.id.adViewHeaderContainer)
        var adViewContainer = v.findViewById<LinearLayout>(R.id.adViewContainer)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.fragment_program_gallery, viewGroup, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The id is read on each bind so that a recycled row's click listener points at the
        // gallery now shown in it.
        val id = galleries?.get(position)?.id
        holder.itemView.setOnClickListener {
            val bundle = bundleOf("id" to id.toString())
            Navigation.findNavController(it).navigate(R.id.galleryFragment, bundle)
        }
        // This cast always succeeds because onCreateViewHolder only ever creates this ViewHolder
        // type.
        val v = holder as ViewHolder
        // The Turkish locale makes a lowercase i become a dotted capital İ rather than I.
        v.title.text = (program.name + " " + galleries[position].recap.episodeNumber + ". Bölüm Galerisi").uppercase(Locale.forLanguageTag("tr"))
        // No image load is started when the gallery has no photos.
        if (galleries != null && galleries?.get(position) != null && !galleries?.get(position)!!.photos.isNullOrEmpty()) {
            Glide.with(context).load(context.resources.getString(R.string.cdn_root)+"crop/240x135/"+galleries?.get(position)?.photos!![0].imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .into(v.image)
        }
        // Ad section follows the program type; archived programs use their own section
        var section: String
        // The section is picked by type: 1 gives Dizi, 2 or 6 gives Haber, and anything else gives
        // Program.
        when(program.type) {
            1 -> section = "Dizi"
            2, 6 -> section = "Haber"
            else -> section  = "Program"
        }
        // Archived programs override the type, so an archived type 1 program ends up with section
        // Arsiv.
        if(program.archived == 1) {
            section = "Arsiv"
        }
        // Rows are recycled, so any ad views left over from an earlier bind are destroyed before
        // this position decides whether it needs an ad.
        destroyAds(v.adViewHeaderContainer)
        destroyAds(v.adViewContainer)
        if(position == 0) {
            val adView = AdManagerAdView(context)
            adView.setAdSizes(AdSize.BANNER, AdSize.LARGE_BANNER)
            adView.adUnitId = "/NETWORK_CODE/Miderix_Android/"+section+"/diger/leaderboard"
            v.adViewHeaderContainer.addView(adView)
            v.adViewHeaderContainer.visibility = View.VISIBLE
            val adRequest = AdManagerAdRequest.Builder()
                .addCustomTargeting("Fox_Kategori", program.slug!!)
                .addCustomTargeting("Video_Tur", "Galeri")
                .addKeyword("$section,${program.slug},Galeri")
                .build()
            adView.loadAd(adRequest)
        }else if(position > 0 && position % 4 == 0) {
            val adView = AdManagerAdView(context)
            adView.setAdSizes(AdSize.BANNER, AdSize.LARGE_BANNER)
            adView.adUnitId = "/NETWORK_CODE/Miderix_Android/"+section+"/diger/showcase-2"
            v.adViewContainer.addView(adView)
            v.adViewContainer.visibility = View.VISIBLE
            // The !! on slug throws NullPointerException when the program has no slug, so ad rows
            // require it to be set.
            val adRequest = AdManagerAdRequest.Builder()
                    .addCustomTargeting("Fox_Kategori", program.slug!!)
                .addCustomTargeting("Video_Tur", "Galeri")
                .addKeyword("$section,${program.slug},Galeri")
                .build()
            adView.loadAd(adRequest)
        }
    }

    override fun getItemCount(): Int {
        return galleries.size
    }

    /**
     * Each AdManagerAdView child is destroyed before removal, and any other child views are simply
     * removed.
     */
    private fun destroyAds(container: LinearLayout) {
        for (i in 0 until container.childCount) {
            (container.getChildAt(i) as? AdManagerAdView)?.destroy()
        }
        container.removeAllViews()
    }

    /**
     * oldCount is used as the start position and newCount as the number of inserted items.
     */
    fun update(galleries: List<Gallery>, oldCount: Int, newCount: Int) {
        this.galleries = galleries
        notifyItemRangeInserted(oldCount, newCount)
    }

    /**
     * There is only one row layout, and ads live inside ordinary rows.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }
}
