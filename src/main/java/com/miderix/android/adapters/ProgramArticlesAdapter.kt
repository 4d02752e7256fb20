/*
 * Binds a program's news articles to cards in a RecyclerView. Each card shows an uppercased title,
 * an optional summary and a thumbnail, and some positions also get a Google Ad Manager banner.
 * onBindViewHolder reads the article at the position, attaches a click handler that opens
 * NewsModalBottomSheet, loads the image with Glide and then rebuilds the recycled holder's ad
 * slots. The ad unit path and targeting come from the constructor's Program, which stays fixed,
 * while update swaps in a longer news list.
 */
package com.miderix.android.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.miderix.android.R
import com.miderix.android.modals.NewsModalBottomSheet
import com.miderix.android.models.News
import com.miderix.android.models.Program
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import java.util.Locale

class ProgramArticlesAdapter(
    private val context: Context,
    private val program: Program,
    private var news: List<News>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Every row uses the same layout, so onBindViewHolder can cast any holder to
     * ArticleViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ArticleViewHolder(LayoutInflater.from(viewGroup.context).inflate(
                R.layout.fragment_program_article,
                viewGroup,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The id and program id are read at bind time and captured by the click listener below, so
        // a click opens the article bound to this row.
        var id = news?.get(position)?.id
        var programId = news?.get(position)?.programId
        holder.itemView.setOnClickListener {
            var modal = NewsModalBottomSheet()
            // The ids reach the bottom sheet through its companion fields, set just before show;
            // both are turned into strings, so a null id becomes the text "null".
            NewsModalBottomSheet.ARG_PROGRAM_ID = programId.toString()
            NewsModalBottomSheet.ARG_ID = id.toString()
            modal.show((context as AppCompatActivity).supportFragmentManager, "NewsModalBottomSheet")
        }
        var holder = holder as ArticleViewHolder
        // With the Turkish locale, a lowercase dotted i uppercases to a dotted capital İ rather
        // than a plain I.
        holder.title.text = news?.get(position)?.article?.title?.toUpperCase(Locale.forLanguageTag("tr"))
        // Visibility is set in both branches because a recycled holder may still carry the state
        // of an earlier article.
        if(news?.get(position)?.article?.content != ""){
            holder.description.text = news?.get(position)?.article?.summary
            holder.description.visibility = View.VISIBLE
        }else{
            holder.description.visibility = View.GONE
        }
        val image = news?.get(position)?.article?.imageUrl
        // Absolute URLs are loaded as they are, relative paths go through the CDN
        if(image!!.indexOf("http") > -1){
            Glide.with(context)
                .load(image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(holder.image)
        }else{
            Glide.with(context)
                .load(context.resources.getString(R.string.cdn_root) + "crop/240x135/" + image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .into(holder.image)
        }
        // adType picks the section segment of the ad unit path and keyword. Type 1 gives "Dizi",
        // types 2 and 6 give "Haber", and any other type gives "Program". An archived program
        // (archived == 1) overrides all of these with "Arsiv".
        var adType = "Haber"
        if(program.type == 1){
            adType = "Dizi"
        }else if(program.type == 2 || program.type == 6){
            adType = "Haber"
        }else{
            adType = "Program"
        }
        if(program.archived == 1){
            adType = "Arsiv"
        }
        // A recycled holder still holds the ad views added on an earlier bind, so both containers
        // are emptied before a new banner may be added.
        destroyAds(holder.adViewHeaderContainer)
        destroyAds(holder.adViewContainer)
        // Leaderboard banner on the first item, showcase banner on every fourth item
        if (position == 0){
            val adView = AdManagerAdView(context)
            adView.setAdSizes(AdSize.BANNER, AdSize.LARGE_BANNER)
            // For example, a type 1 program gets
            // "/NETWORK_CODE/Miderix_Android/Dizi/diger/leaderboard".
            adView.adUnitId = "/NETWORK_CODE/Miderix_Android/" + adType + "/diger/leaderboard"
            holder.adViewHeaderContainer.addView(adView)
            holder.adViewHeaderContainer.visibility = View.VISIBLE
            // The program slug must not be null, since the !! throws. adType, slug and "Haber" are
            // sent together as one comma-joined keyword.
            val adRequest = AdManagerAdRequest.Builder()
                .addCustomTargeting("Fox_Kategori", program?.slug!!)
                .addCustomTargeting("Video_Tur", "Haber")
                .addKeyword("${adType},${program.slug},Haber")
                .build()
            adView.loadAd(adRequest)
        }else if(position > 0 && position % 4 == 0){
            val adView = AdManagerAdView(context)
            adView.setAdSizes(AdSize.BANNER, AdSize.LARGE_BANNER)
            adView.adUnitId = "/NETWORK_CODE/Miderix_Android/" + adType + "/diger/showcase-2"
            holder.adViewContainer.addView(adView)
            holder.adViewContainer.visibility = View.VISIBLE
            val adRequest = AdManagerAdRequest.Builder()
                .addCustomTargeting("Fox_Kategori", program?.slug!!)
                .addCustomTargeting("Video_Tur", "Haber")
                .addKeyword("${adType},${program.slug},Haber")
                .build()
            adView.loadAd(adRequest)
        }
    }

    /**
     * Each AdManagerAdView child is destroyed before removal so its ad is torn down, not merely
     * detached; other child views are only removed.
     */
    private fun destroyAds(container: ViewGroup) {
        for (i in 0 until container.childCount) {
            (container.getChildAt(i) as? AdManagerAdView)?.destroy()
        }
        container.removeAllViews()
    }

    override fun getItemCount(): Int {
        return news?.size!!
    }

    /**
     * Replaces the list and reports an insertion at index oldCount with newCount as the item
     * count, so rows already shown are not rebound. The new list must keep the earlier items in
     * the same order.
     */
    fun update(news: List<News>, oldCount: Int, newCount: Int){
        this.news = news
        notifyItemRangeInserted(oldCount, newCount)
    }

    /**
     * Views are looked up once per holder and reused on every bind.
     */
    class ArticleViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var image: ImageView = v.findViewById(R.id.image)
        var title: TextView = v.findViewById(R.id.title)
        var description: TextView = v.findViewById(R.id.description)

        var adViewHeaderContainer = v.findViewById<LinearLayout>(R.id.adViewHeaderContainer)
        var adViewContainer = v.findViewById<LinearLayout>(R.id.adViewContainer)
    }
}
