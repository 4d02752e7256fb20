/*
 * Binds a list of Recipe items into RecyclerView rows. onCreateViewHolder inflates a recipe_item
 * row and wraps it in a ViewHolder, which looks up its four views once. onBindViewHolder then
 * fills those views for a position. Each row shows the upper-cased title, the description, an
 * image fetched with Glide from the cdn_root string resource joined to the recipe's image path,
 * and a button whose click opens the recipe's target URL through an ACTION_VIEW intent.
 */
package com.miderix.android.adapters.ddf

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.miderix.android.R
import com.miderix.android.models.Recipe
import com.google.android.material.button.MaterialButton
import java.util.Locale

class RecipesAdapter (
    private val context: Context,
    private val recipes: List<Recipe>?
) : RecyclerView.Adapter<RecipesAdapter.ViewHolder>() {
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.recipe_item, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val recipe = recipes?.get(position)

        // Turkish locale rules apply here, so a lowercase dotted i becomes a dotted capital İ
        // rather than a plain I.
        holder.title.text = recipe?.title?.uppercase(Locale.forLanguageTag("tr"))
        holder.description.text = recipe?.description

        Glide.with(context)
            .load(context.resources.getString(R.string.cdn_root) + recipe?.imageUrl)
            .centerCrop()
            .into(holder.image)

        holder.button.setOnClickListener {
            val webpage = Uri.parse(recipe!!.targetUrl)
            val intent = Intent(Intent.ACTION_VIEW, webpage)
            context.startActivity(intent)
        }
    }

    override fun getItemCount(): Int {
        return recipes!!.size
    }

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var image: ImageView
        var title: TextView
        var description: TextView
        var button: MaterialButton

        init {
            image = v.findViewById(R.id.image)
            title = v.findViewById(R.id.title)
            description = v.findViewById(R.id.description)
            button = v.findViewById(R.id.button)
        }
    }
}
