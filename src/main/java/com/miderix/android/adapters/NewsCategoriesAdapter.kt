/*
 * Renders each Category as a titled row holding a horizontal RecyclerView of its videos, and hands
 * the inner rows to NewsCategoryAdapter.
 */
package com.miderix.android.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miderix.android.R
import com.miderix.android.models.Category
import java.util.Locale

class NewsCategoriesAdapter(private val context: Context, private val categories: List<Category>):RecyclerView.Adapter<NewsCategoriesAdapter.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType:Int): NewsCategoriesAdapter.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.news_categories_item, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: NewsCategoriesAdapter.ViewHolder, position:Int) {
        holder.title.text = categories[position].name?.toUpperCase(Locale.forLanguageTag("tr"))
        // A fresh horizontal layout manager and inner adapter are set on every bind, so a recycled
        // row keeps nothing from the previous category's list.
        holder.item.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val videos = categories[position].videos
        if (videos != null) {
            holder.item.adapter = NewsCategoryAdapter(context, categories[position], videos)
        } else {
            // A category with null videos gets no adapter, so a recycled row shows no other
            // category's videos.
            holder.item.adapter = null
        }
    }


    override fun getItemCount(): Int {
        return categories.size
    }


    /**
     * title and item cache the row's heading and nested list so that binds skip repeated view
     * lookups.
     */
    class ViewHolder(v: View):RecyclerView.ViewHolder(v) {
        var title = v.findViewById<TextView>(R.id.news_category_item_title)
        var item = v.findViewById<RecyclerView>(R.id.news_category_item)
    }

}
