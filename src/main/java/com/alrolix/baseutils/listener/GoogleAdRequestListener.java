package com.alrolix.baseutils.listener;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

/**
 * Keeps the ad container hidden until an ad arrives, and inserts the ad view into it only after a
 * successful load.
 */
public class GoogleAdRequestListener extends AdListener {

    private ViewGroup view;
    private PublisherAdView adView;

    public GoogleAdRequestListener(PublisherAdView adView, ViewGroup view) {
        this.view = view;
        this.adView = adView;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        if (view == null) return;
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // A second onAdLoaded for the same adView must not call addView again while the view already
        // has a parent, which Android rejects.
        if (view != null && adView != null) {
            if (adView.getParent() == null) {
                view.addView(adView);
            }
            view.setVisibility(View.VISIBLE);
        }
    }
}
