/*
 * Binds one program's recaps into rows that show an episode title, optional text and a thumbnail,
 * and opens a bottom-sheet modal for the tapped recap. Each bind first tears down any ad views
 * left in the recycled row, then adds a header banner at position 0 or an inline banner on every
 * fourth row after it. The ad unit path and keyword are built from the program's type and archive
 * flag. New items arrive through update, which swaps in the list and reports an inserted range.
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
import com.miderix.android.modals.RecapModalBottomSheet
import com.miderix.android.models.Program
import com.miderix.android.models.Recap
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView

class ProgramRecapsAdapter(
    private val context: Context,
    private val program: Program,
    private var recaps: List<Recap?>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Looks up each child view once per inflated row, so later binds reuse the references instead
     * of searching the layout again.
     */
    class RecapViewHolder(v: View) : RecyclerView.ViewHolder(
        v
    ) {
        var image: ImageView
        var title: TextView
        var description: TextView
        var adViewHeaderContainer: LinearLayout
        var adViewContainer: LinearLayout

        init {
            image = v.findViewById(R.id.image)
            title = v.findViewById(R.id.video_title)
            description = v.findViewById(R.id.video_description)
            adViewHeaderContainer = v.findViewById(R.id.adViewHeaderContainer)
            adViewContainer = v.findViewById(R.id.adViewContainer)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.fragment_program_recap, viewGroup, false)
        return RecapViewHolder(v)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val id = recaps[position]?.id
        val programId = recaps[position]?.programId

        holder.itemView.setOnClickListener {
            val recapModal = RecapModalBottomSheet()

            // The modal reads the ids from companion fields rather than from its own arguments, so
            // they are written right before show; a null id becomes the text "null".
            RecapModalBottomSheet.ARG_PROGRAM_ID = programId.toString()
            RecapModalBottomSheet.ARG_ID = id.toString()

            recapModal.show(
                (context as AppCompatActivity).supportFragmentManager,
                "RecapModalBottomSheet"
            )
        }

        holder as RecapViewHolder

        // For example, episodeNumber 5 gives "5. BÖLÜM ÖZETİ"; a null recap or number gives "null.
        // BÖLÜM ÖZETİ".
        holder.title.text = recaps[position]?.episodeNumber.toString()+". BÖLÜM ÖZETİ"

        recaps[position]?.description
        if (recaps[position]?.description != "") {
            holder.description.visibility = View.VISIBLE
            holder.description.text = recaps[position]?.summary
        } else {
            holder.description.visibility = View.GONE
        }
        // A recap with no video image URL gets its image cleared.
        val imageUrl = recaps[position]?.video?.imageUrl

        // Absolute URLs load as-is; relative paths go through the CDN crop endpoint
        if (imageUrl == null) {
            Glide.with(context).clear(holder.image)
        } else if (imageUrl.indexOf("http") > -1) {
            Glide.with(context)
                .load(recaps[position]?.video!!.imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(holder.image)
        }else{
            // A relative value such as "a/b.jpg" becomes cdn_root + "crop/240x135/a/b.jpg" and is
            // fitted inside the view rather than cropped.
            val imageUrl = StringBuilder()
            imageUrl.append(context.resources.getString(R.string.cdn_root)).append("crop/240x135/").append(recaps[position]?.video!!.imageUrl)
            Glide.with(context)
                .load(imageUrl.toString())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .into(holder.image)
        }


        // Type 1 maps to "Dizi", 2 and 6 both map to "Haber", and any other value keeps "Program";
        // an archived program is then forced to "Arsiv" whatever its type.
        var type = "Program"
        when (program.type) {
            1 -> {
                type = "Dizi"
            }
            2 -> {
                type = "Haber"
            }
            6 -> {
                type = "Haber"
            }
        }

        if (program.archived == 1){
            type = "Arsiv"
        }

        // Rows are recycled, so ad views added in an earlier bind are destroyed to release their
        // resources before the containers are emptied.
        destroyAds(holder.adViewHeaderContainer)
        destroyAds(holder.adViewContainer)
        holder.adViewHeaderContainer.removeAllViews()
        holder.adViewContainer.removeAllViews()

        // Position 0 gets the header ad; positions 4, 8, 12 and so on get the inline ad; other
        // rows get none.
        if (position == 0) {
            val adManagerView = AdManagerAdView(context)
            adManagerView.setAdSizes(AdSize.BANNER, AdSize.LARGE_BANNER)
            adManagerView.adUnitId =  "/113421212/Miderix_Android/$type/diger/leaderboard"
            holder.adViewHeaderContainer.addView(adManagerView)
            holder.adViewHeaderContainer.visibility = View.VISIBLE

            // program.slug is asserted non-null here and throws if it is missing.
            val adRequest = AdManagerAdRequest.Builder()
                .addCustomTargeting("Fox_Kategori", program.slug!!)
                .addCustomTargeting("Video_Tur", "Ozet")
                .addKeyword("$type,${program.slug},Ozet")
                .build()
            adManagerView.loadAd(adRequest)
        } else if (position > 0 && position % 4 == 0) {
            val adManagerViewAll = AdManagerAdView(context)
            adManagerViewAll.setAdSizes(AdSize.BANNER, AdSize.LARGE_BANNER)
            adManagerViewAll.adUnitId = "/113421212/Miderix_Android/$type/diger/showcase-2"
            holder.adViewContainer.addView(adManagerViewAll)
            holder.adViewContainer.visibility = View.VISIBLE

            val adRequest = AdManagerAdRequest.Builder()
                .addCustomTargeting("Fox_Kategori", program.slug!!)
                .addCustomTargeting("Video_Tur", "Ozet")
                .addKeyword("$type,${program.slug},Ozet")
                .build()
            adManagerViewAll.loadAd(adRequest)
        }

    }

    /**
     * Only children that are AdManagerAdView are destroyed; any other child is left for
     * removeAllViews.
     */
    private fun destroyAds(container: LinearLayout) {
        for (i in 0 until container.childCount) {
            (container.getChildAt(i) as? AdManagerAdView)?.destroy()
        }
    }

    override fun getItemCount() = recaps.size

    /**
     * Existing rows are not rebound; the insert notice starts at oldCount and passes newCount as
     * the item count.
     */
    fun update(recaps: List<Recap?>, oldCount: Int, newCount: Int) {
        this.recaps = recaps
        notifyItemRangeInserted(oldCount, newCount)
    }

    override fun getItemViewType(position: Int): Int {
        // Every row uses the same layout, so onCreateViewHolder ignores viewType.
        return 0
    }

}
