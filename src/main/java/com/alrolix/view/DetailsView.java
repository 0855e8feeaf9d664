/*
 * Wraps an ExpandableWebView that renders an HTML string, working with a TextView the caller
 * supplies. The WebView is built at construction with the application instance and is not added to
 * this layout here. setData configures it and loads the HTML, and destroy tears it down.
 */
package com.alrolix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrolix.MyApplication;
import com.alrolix.utils.ExpandableWebView;

public class DetailsView extends FrameLayout {
    private ExpandableWebView webView_houseDetails;

    public DetailsView(@NonNull Context context) {
        this(context, null);
    }

    public DetailsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        webView_houseDetails = new ExpandableWebView(MyApplication.getInstance());
    }

    /**
     * Detaches the WebView from any parent first, then stops and releases it. setData must not be
     * called afterwards, because the field becomes null.
     */
    public void destroy() {
        if (webView_houseDetails == null) {
            return;
        }
        ViewParent parent = webView_houseDetails.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(webView_houseDetails);
        }
        webView_houseDetails.stopLoading();
        webView_houseDetails.getSettings().setJavaScriptEnabled(false);
        webView_houseDetails.clearHistory();
        webView_houseDetails.clearView();
        webView_houseDetails.onDestroy();
        webView_houseDetails = null;
    }

    public void setData(TextView textView, String data){
        webView_houseDetails.setTextView(textView);
        webView_houseDetails.setNoScroll();
        webView_houseDetails.loadHtmlCode(data);
    }

}
