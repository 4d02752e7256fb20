// Stand-in for com.azoft.carousellayoutmanager.CarouselLayoutManager (the carousel layout manager
// is served by no registry). Plain: a LinearLayoutManager list in the given orientation, without
// the endless (circle) layout and without post-layout effects; the listener is only kept.
package com.azoft.carousellayoutmanager;

import androidx.recyclerview.widget.LinearLayoutManager;

public class CarouselLayoutManager extends LinearLayoutManager {
    public static final int HORIZONTAL = LinearLayoutManager.HORIZONTAL;
    public static final int VERTICAL = LinearLayoutManager.VERTICAL;

    /** Marker for the effects a real carousel applies to its children after each layout. */
    public interface PostLayoutListener {
    }

    private PostLayoutListener postLayoutListener;

    public CarouselLayoutManager(int orientation, boolean circleLayout) {
        // LinearLayoutManager does not use the context.
        super(null, orientation, false);
    }

    public void setPostLayoutListener(PostLayoutListener postLayoutListener) {
        this.postLayoutListener = postLayoutListener;
    }
}
