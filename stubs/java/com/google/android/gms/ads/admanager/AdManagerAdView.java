// Stand-in for play-services-ads' com.google.android.gms.ads.admanager.AdManagerAdView, which the
// served play-services-ads 19.0.1 does not hold. A plain view that layouts can inflate: it keeps
// its ad sizes and ad unit, and loadAd shows nothing because no ad server is reachable here.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

public final class AdManagerAdView extends FrameLayout {
    private AdSize[] adSizes;
    private String adUnitId;

    public AdManagerAdView(Context context) {
        super(context);
    }

    public AdManagerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdSize[] getAdSizes() {
        return adSizes;
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /** As in the real view, the ad unit can be set only once. */
    public void setAdUnitId(String adUnitId) {
        if (this.adUnitId != null) {
            throw new IllegalStateException("The ad unit ID can only be set once on AdView.");
        }
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
    }

    /** No ad was loaded, so there is nothing to release. */
    public void destroy() {
    }
}
