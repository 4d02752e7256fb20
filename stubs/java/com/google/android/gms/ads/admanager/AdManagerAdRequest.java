// Stand-in for play-services-ads' com.google.android.gms.ads.admanager.AdManagerAdRequest, which
// the served play-services-ads 19.0.1 does not hold. In 19.0.1 AdRequest is final, so build()
// returns the served AdRequest (the real AdManagerAdRequest is a subclass of it) carrying the
// keywords. Custom targeting is read only by the ad server, which is not reachable here, so it is
// not kept.
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdRequest;

public final class AdManagerAdRequest {
    private AdManagerAdRequest() {
    }

    public static final class Builder {
        private final AdRequest.Builder request = new AdRequest.Builder();

        public Builder addCustomTargeting(String key, String value) {
            return this;
        }

        public Builder addKeyword(String keyword) {
            request.addKeyword(keyword);
            return this;
        }

        public AdRequest build() {
            return request.build();
        }
    }
}
