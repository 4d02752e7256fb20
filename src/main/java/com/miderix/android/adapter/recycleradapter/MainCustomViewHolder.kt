/*
 * Row holder that exposes its view as a non-null property.
 */
package com.miderix.android.adapter.recycleradapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class MainCustomViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
}
