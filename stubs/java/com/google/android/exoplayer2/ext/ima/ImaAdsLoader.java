// Stand-in for ExoPlayer's IMA extension class com.google.android.exoplayer2.ext.ima.ImaAdsLoader
// (extension-ima is served by no registry; ExoPlayer core 2.14.2 and the IMA SDK are). A plain
// ads loader that plays no ad, because no ad server is reachable here: start() reports an ad
// playback state without ad groups, so AdsMediaSource plays the content at once. It also keeps
// what older code calls: the constructor ImaAdsLoader(Context, Uri), getAdsLoader() (an IMA
// AdsLoader that keeps its listeners but is never answered), and a getPlayer() so that Kotlin
// can assign `player`.
package com.google.android.exoplayer2.ext.ima;

import android.content.Context;
import android.net.Uri;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.StreamRequest;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.ui.AdViewProvider;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ImaAdsLoader implements AdsLoader {

    public static final class Builder {
        public Builder(Context context) {
        }

        /** Kept for the real builder's signature; no ad plays here, so it is never called. */
        public Builder setAdEventListener(AdEvent.AdEventListener adEventListener) {
            return this;
        }

        public ImaAdsLoader build() {
            return new ImaAdsLoader();
        }
    }

    private final NoAdsImaLoader imaAdsLoader = new NoAdsImaLoader();
    private Player player;

    private ImaAdsLoader() {
    }

    /** The old way to make a loader for one ad tag; the tag is never requested here. */
    public ImaAdsLoader(Context context, Uri adTagUri) {
        this();
    }

    public com.google.ads.interactivemedia.v3.api.AdsLoader getAdsLoader() {
        return imaAdsLoader;
    }

    /** Not in the real class; lets Kotlin code write {@code loader.player = p}. */
    public Player getPlayer() {
        return player;
    }

    @Override
    public void setPlayer(Player player) {
        this.player = player;
    }

    @Override
    public void release() {
        player = null;
        imaAdsLoader.release();
    }

    @Override
    public void setSupportedContentTypes(int... contentTypes) {
    }

    @Override
    public void start(AdsMediaSource adsMediaSource, DataSpec adTagDataSpec, Object adsId,
            AdViewProvider adViewProvider, EventListener eventListener) {
        eventListener.onAdPlaybackState(new AdPlaybackState(adsId));
    }

    @Override
    public void stop(AdsMediaSource adsMediaSource, EventListener eventListener) {
    }

    @Override
    public void handlePrepareComplete(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup) {
    }

    @Override
    public void handlePrepareError(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup,
            IOException exception) {
    }

    /** An IMA AdsLoader that keeps its listeners and never loads an ad. */
    private static final class NoAdsImaLoader implements com.google.ads.interactivemedia.v3.api.AdsLoader {
        private final List<AdsLoadedListener> adsLoadedListeners = new ArrayList<>();
        private final List<AdErrorEvent.AdErrorListener> adErrorListeners = new ArrayList<>();
        private ImaSdkSettings settings;

        @Override
        public void contentComplete() {
        }

        @Override
        public ImaSdkSettings getSettings() {
            if (settings == null) {
                settings = ImaSdkFactory.getInstance().createImaSdkSettings();
            }
            return settings;
        }

        @Override
        public void requestAds(AdsRequest adsRequest) {
        }

        @Override
        public String requestStream(StreamRequest streamRequest) {
            return null;
        }

        @Override
        public void addAdsLoadedListener(AdsLoadedListener listener) {
            adsLoadedListeners.add(listener);
        }

        @Override
        public void removeAdsLoadedListener(AdsLoadedListener listener) {
            adsLoadedListeners.remove(listener);
        }

        @Override
        public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
            adErrorListeners.add(listener);
        }

        @Override
        public void removeAdErrorListener(AdErrorEvent.AdErrorListener listener) {
            adErrorListeners.remove(listener);
        }

        @Override
        public void release() {
            adsLoadedListeners.clear();
            adErrorListeners.clear();
        }
    }
}
