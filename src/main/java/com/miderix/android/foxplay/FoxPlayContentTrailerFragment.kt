/*
 * Shows a list of extras in a horizontal RecyclerView with a drawable divider between items.
 * onCreateView inflates the layout, and onViewCreated finds the list, configures it and attaches
 * an adapter built from list and type. Item taps come back from the adapter with the item and its
 * index, and both are forwarded unchanged to clickListener.
 */
package com.miderix.android.foxplay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.miderix.android.Models.FPContentExtra
import com.miderix.android.R
import com.miderix.android.adapter.FOXplay.FPContentTrailerAdapter

class FoxPlayContentTrailerFragment(private var list: ArrayList<FPContentExtra>? = ArrayList(), private var type: Int = 0, val clickListener: (FPContentExtra, Int) -> Unit = { _, _ -> }) : Fragment() {
    private var recyclerView: RecyclerView? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView = view.findViewById(R.id.fpContentTrailerList)

        val divider = DividerItemDecoration(
            context,
            DividerItemDecoration.HORIZONTAL
        )
        divider.setDrawable(
            ContextCompat.getDrawable(
                context!!,
                R.drawable.fp_list_horizontal_divider
            )!!
        )
        recyclerView?.addItemDecoration(divider)

        recyclerView?.layoutManager =
            LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)


        // list must be non-null here because of the !!. The default is an empty list, which gives
        // an empty row. type is passed to the adapter as it is.
        val adapter =
            FPContentTrailerAdapter(
                list!!, type
            ) { contentItem, index -> contentItemClicked(contentItem, index)}
        recyclerView?.adapter = adapter
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.foxplay_content_trailer, container, false)
    }

    // Forwards to the callback supplied in the constructor; the default callback ignores both
    // arguments.
    private fun contentItemClicked(content: FPContentExtra, index: Int) {
        clickListener(content, index)
    }
}
