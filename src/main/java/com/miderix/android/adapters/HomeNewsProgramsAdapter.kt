/*
 * Binds a fixed list of programs into rows with an uppercased name and a cover image. Tapping a
 * row navigates to the program destination instead of starting an activity. An absolute cover URL
 * is loaded as given. A CDN path is fetched as a 480x270 crop with full disk caching.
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
import com.miderix.android.models.Program

import java.util.Locale

class HomeNewsProgramsAdapter(private val context: Context, private val programs: List<Program>) :
    RecyclerView.Adapter<HomeNewsProgramsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.home_news_program_item, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The Turkish locale turns "i" into "İ", and a null name shows as empty text.
        holder.name.text = programs[position].name?.uppercase(Locale.forLanguageTag("tr"))
        // The URL counts as absolute if it contains "http" anywhere. A null coverPhotoUrl throws
        // here through `!!`.
        if (programs[position].coverPhotoUrl!!.indexOf("http") > -1) {
            Glide.with(context).load(programs[position].coverPhotoUrl).centerCrop().into(holder.image)
        }
        else
        {
            // For example, coverPhotoUrl "p/c.jpg" loads cdn_root + "crop/480x270/p/c.jpg".
            Glide.with(context).load(context.resources.getString(R.string.cdn_root)+"crop/480x270/"+programs[position].coverPhotoUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                .into(holder.image)
        }

        holder.itemView.setOnClickListener { view ->
            val bundle = bundleOf("id" to programs[position].id.toString(), "section" to "overview", "object_id" to "1")
            // findNavController searches the clicked view's ancestors and throws
            // IllegalStateException if none of them hosts a NavController.
            Navigation.findNavController(view).navigate(R.id.programFragment, bundle)
        }
    }

    override fun getItemCount(): Int {
        return programs.size
    }

    /**
     * Caches the name and image views once per inflated row.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var name: TextView = v.findViewById(R.id.program_name)
        var image: ImageView = v.findViewById(R.id.image)
    }
}
