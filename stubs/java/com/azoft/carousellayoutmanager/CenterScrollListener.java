// Stand-in for com.azoft.carousellayoutmanager.CenterScrollListener (the carousel layout manager is
// served by no registry). Plain: a scroll listener that does nothing; the caller's snap helper
// centres the items.
package com.azoft.carousellayoutmanager;

import androidx.recyclerview.widget.RecyclerView;

public class CenterScrollListener extends RecyclerView.OnScrollListener {
}
