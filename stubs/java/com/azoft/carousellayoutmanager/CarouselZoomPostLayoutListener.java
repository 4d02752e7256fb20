// Stand-in for com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener (the carousel layout
// manager is served by no registry). Plain: the stand-in CarouselLayoutManager draws no zoom.
package com.azoft.carousellayoutmanager;

public class CarouselZoomPostLayoutListener implements CarouselLayoutManager.PostLayoutListener {
}
