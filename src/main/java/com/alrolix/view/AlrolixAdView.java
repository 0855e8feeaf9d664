/*
 * Shows ads inside a RelativeLayout as soon as the view is built: every constructor ends in
 * start(), which adds a smart-banner PublisherAdView right away and then asks an AdLoader for
 * native ads on the same ad unit. App-install ads are only logged. A content ad is inflated from
 * R.layout.ad_content, filled by populateContentAdView and added along the bottom edge. Load
 * failures are only logged. The view's context must be an Activity, because the content-ad
 * callback casts it to inflate the layout.
 */
package com.alrolix.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.alrolix.baseutils.utils.LogUtils;
import com.alrolix.house.R;

import java.util.List;

@Deprecated
public class AlrolixAdView extends RelativeLayout {
    public AlrolixAdView(@NonNull Context context) {
        this(context, null);
    }

    public AlrolixAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors chain here, so start() and its ad requests run for
     * every instance, including ones inflated from XML.
     */
    public AlrolixAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        start();
    }

    /**
     * Populates a {@link NativeContentAdView} object with native elements from a
     * {@link NativeContentAd}.
     *
     * @param nativeContentAd  the object containing the ad's assets
     * @param adView           the view to be populated
     */
    private void populateContentAdView(NativeContentAd nativeContentAd,
                                       NativeContentAdView adView) {
        // Each child is registered on the ad view first so the getters below return it;
        // R.layout.ad_content must hold all six ids, and the headline, body, call-to-action and
        // advertiser views must be TextViews or the casts below throw.
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

        List<NativeAd.Image> images = nativeContentAd.getImages();

        // Only the first image is shown; with an empty list the image view keeps whatever the
        // layout gave it.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // Hide the logo view when the ad has no logo.
        NativeAd.Image logoImage = nativeContentAd.getLogo();

        // INVISIBLE rather than GONE keeps the logo's space, so the other views do not shift when
        // an ad has no logo.
        if (logoImage == null) {
            adView.getLogoView().setVisibility(INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeContentAd);
    }

    /**
     * Nothing removes earlier children, so each call after the constructor's adds another banner
     * and, once one loads, another content view.
     */
    public void start() {
        final PublisherAdView mPublisherAdView = new PublisherAdView(getContext());
        mPublisherAdView.setAdUnitId("/0000000/AD_UNIT_ID_PLACEHOLDER");
        mPublisherAdView.setAdSizes(AdSize.SMART_BANNER);
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        mPublisherAdView.loadAd(adRequest);
        // The banner is added at once, before any native ad arrives, so a content ad added later
        // always follows it in child order.
        addView(mPublisherAdView);

        // Both native formats are requested through one loader; the format of the ad returned
        // decides which of the two callbacks runs.
        AdLoader adLoader = new AdLoader.Builder(getContext(), "/0000000/AD_UNIT_ID_PLACEHOLDER")
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                        // App-install ads are logged field by field and never added to the layout.
                        LogUtils.logChat("onAppInstallAdLoaded:getBody:" + appInstallAd.getBody());
                        LogUtils.logChat("onAppInstallAdLoaded:getCallToAction:" + appInstallAd.getCallToAction());
                        LogUtils.logChat("onAppInstallAdLoaded:getHeadline:" + appInstallAd.getHeadline());
                        // The icon is logged as null if the ad has no icon.
                        LogUtils.logChat("onAppInstallAdLoaded:getIcon:" + appInstallAd.getIcon());
                        LogUtils.logChat("onAppInstallAdLoaded:getImages:" + appInstallAd.getImages());
                        LogUtils.logChat("onAppInstallAdLoaded:getPrice:" + appInstallAd.getPrice());
                        LogUtils.logChat("onAppInstallAdLoaded:getStarRating:" + appInstallAd.getStarRating());
                        LogUtils.logChat("onAppInstallAdLoaded:getStore:" + appInstallAd.getStore());
                        LogUtils.logChat("onAppInstallAdLoaded:getVideoController:" + appInstallAd.getVideoController());
                    }
                })
                .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                        LogUtils.logChat("NativeContentAd:getBody:" + nativeContentAd.getBody());
                        LogUtils.logChat("NativeContentAd:getAdvertiser:" + nativeContentAd.getAdvertiser());
                        LogUtils.logChat("NativeContentAd:getCallToAction:" + nativeContentAd.getCallToAction());
                        LogUtils.logChat("NativeContentAd:getHeadline:" + nativeContentAd.getHeadline());
                        LogUtils.logChat("NativeContentAd:getImages:" + nativeContentAd.getImages());
                        LogUtils.logChat("NativeContentAd:getLogo:" + nativeContentAd.getLogo());
                        LogUtils.logChat("NativeContentAd:getVideoController:" + nativeContentAd.getVideoController().toString());

                        // Inflating with a null root drops the layout root's own layout params,
                        // which is why new params are built and set right after.
                        NativeContentAdView adView = (NativeContentAdView) ((Activity) getContext()).getLayoutInflater()
                                .inflate(R.layout.ad_content, null);
                        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        // The content ad spans the full width of this layout, takes its height
                        // from its content and is pinned to the bottom edge.
                        layoutParams.addRule(ALIGN_PARENT_BOTTOM, TRUE);
                        adView.setLayoutParams(layoutParams);
                        // The view is filled before it is attached, so it never appears without
                        // its texts.
                        populateContentAdView(nativeContentAd, adView);
                        addView(adView);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Only the native request reports here; a failed native load leaves the
                        // banner as the only child added by this call.
                        LogUtils.logChat("errorCode:" + errorCode);
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .build())
                .build();
        // This request is built separately from the banner's, so the two loads run independently
        // of each other.
        adLoader.loadAd(new PublisherAdRequest.Builder().build());
    }
}
