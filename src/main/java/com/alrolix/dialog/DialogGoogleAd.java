/*
 * Shows a given PublisherAdView centred in a dialog that spans the screen width and wraps its
 * height, placing the ad in the dialog_google_ad_layout frame.
 */
package com.alrolix.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.alrolix.house.R;

public class DialogGoogleAd extends BaseDialog {
    private com.google.android.gms.ads.doubleclick.PublisherAdView adView_h5;

    public DialogGoogleAd(Context context, PublisherAdView adView_h5) {
        super(context);
        this.adView_h5 = adView_h5;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_google_ad;
    }

    @Override
    protected void initEvent(Bundle savedInstanceState) {
        this.getWindow().setGravity(Gravity.CENTER);
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {

    }

    /**
     * A null ad view leaves the frame empty. Android's addView throws if the view still has
     * another parent, so the same ad view cannot sit in two dialogs at once.
     */
    @Override
    protected void initView() {
        if (adView_h5 == null) {
            return;
        }
        ((FrameLayout) findViewById(R.id.dialog_google_ad_layout)).addView(adView_h5);
    }
}
