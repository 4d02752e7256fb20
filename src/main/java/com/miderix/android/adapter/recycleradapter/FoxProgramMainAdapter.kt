/*
 * Builds the section rows of a program page: each string in liveList becomes a titled row that
 * holds a horizontal RecyclerView of videos. The section title picks the source list for that
 * inner row: episodes for "Bölümler" and "Bültenler", extras for "Ekstralar" and "Tarifler", and
 * trailers for any other title. Each chosen item is turned into a MainFeed with the program's id
 * and passed, together with the title, type, slug and isFoxPlay, to a new
 * FoxMainProgramDetailAdapter.
 */
package com.miderix.android.adapter.recycleradapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.miderix.android.EpisodeFeed
import com.miderix.android.MainFeed
import com.miderix.android.R
import com.miderix.android.TrailerFeed

import java.util.Locale

/**
 * liveList holds only the section titles. The video data comes from the three lists passed in,
 * which are read again each time a row is bound.
 */
class FoxProgramMainAdapter (val liveList: ArrayList<String>, val programId: String, val type: String, val slug: String, val trailers: ArrayList<TrailerFeed>, val episodes: ArrayList<EpisodeFeed>, val extras: ArrayList<TrailerFeed>, val isFoxPlay: Boolean): RecyclerView.Adapter<CustomViewHolder>() {
    override fun getItemCount(): Int {
        return liveList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val cellForRow = layoutInflater.inflate(R.layout.main_row, parent, false)
        return CustomViewHolder(cellForRow)
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val customFont = Typeface.createFromAsset(
            holder.view?.context?.assets,
            "fonts/stratosbold.ttf"
        )
        val programText = holder.view?.findViewById<TextView>(R.id.textView_title)
        programText?.setTypeface(customFont, Typeface.BOLD)
        // With the Turkish locale, uppercase maps i to İ, so "Tarifler" is shown as "TARİFLER" and
        // not "TARIFLER".
        programText?.text = liveList[position].uppercase(Locale("tr", "TR"))
        val recyclerView = holder.view?.findViewById<RecyclerView>(R.id.recyclerView_Main_Detail)
        // A fresh LinearLayoutManager and inner adapter are set on every bind, so a recycled row
        // never keeps the previous section's items.
        recyclerView?.layoutManager = LinearLayoutManager(holder.view?.context, RecyclerView.HORIZONTAL, false)
        // The list is built anew on each bind and stays empty when the chosen source list is
        // empty, which leaves the inner row with no items.
        val detailsList: ArrayList<MainFeed> = arrayListOf()
        // Matching is exact and case-sensitive, so a title such as "bölümler" falls through to the
        // trailers branch.
        if(liveList[position] == "Bölümler" || liveList[position] == "Bültenler"){
            for(x in episodes){
                // The row's id is the program's, as on the home page; the video's own id is its
                // contentId. Only episodes have a subtitleUrl.
                detailsList.add(
                    MainFeed(
                        programId,
                        x.title,
                        x.desc,
                        x.imageUrl,
                        x.videoUrl,
                        x.subtitleUrl,
                        contentId = x.id,
                        createdAt = x.createdAt,
                        publishedAt = x.publishedAt,
                        duration = x.duration
                    )
                )
            }
        } else if(liveList[position] == "Ekstralar" || liveList[position] == "Tarifler"){
            for(x in extras){
                detailsList.add(
                    MainFeed(
                        programId,
                        x.title,
                        x.desc,
                        x.imageUrl,
                        x.videoUrl,
                        "",
                        contentId = x.id,
                        createdAt = x.createdAt,
                        publishedAt = x.publishedAt,
                        duration = x.duration
                    )
                )
            }
        } else {
            // This branch is the fallback for every title not matched above, and it always reads
            // trailers.
            for(x in trailers){
                detailsList.add(
                    MainFeed(
                        programId,
                        x.title,
                        x.desc,
                        x.imageUrl,
                        x.videoUrl,
                        "",
                        contentId = x.id,
                        createdAt = x.createdAt,
                        publishedAt = x.publishedAt,
                        duration = x.duration
                    )
                )
            }
        }
        // The title is made visible only when the inner list is found and given its adapter;
        // otherwise it keeps the visibility set by the layout.
        if (recyclerView != null) {
            recyclerView.adapter = FoxMainProgramDetailAdapter(
                detailsList,
                liveList[position],
                type,
                slug,
                programId,
                isFoxPlay
            )
            programText?.visibility = View.VISIBLE
        }
    }
}
