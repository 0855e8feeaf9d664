/*
 * Hosts a web map page in a WebView and centers it on coordinates passed in the intent, or on the
 * region's default ones, once the page has loaded. initView() builds the WebView, exposes
 * JavaScriptInterface to page script as callBackFormJs and loads the navigation page;
 * onPageFinished() calls onMapReady(), which runs initMap in the page. The page's script can call
 * back to start navigation to a point, and onDestroy() detaches and destroys the WebView.
 */
package com.alrolix.activity.house;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.utils.UrlsConfig;
import com.alrolix.house.R;
import com.alrolix.utils.LollipopFixedWebView;

public class MapDetailsWeb extends BaseAactivity{

    private LollipopFixedWebView webView;
    private String lat;
    private String lng;
    /**
     * Builds a javascript: URL that calls initMap with one "lat,lng" string; lat "-36.8" and lng
     * "174.7" give initMap('-36.8,174.7').
     */
    private String JS_initMap(String lat,String lng){
        return "javascript:initMap('"+lat+","+lng+"')";
    }
    private void initView(){
        lat=getIntent().getStringExtra("lat");
        lng=getIntent().getStringExtra("lng");
        // Created with the application context and added to the container in code, so onDestroy()
        // removes it from that same container.
        webView = new LollipopFixedWebView(getApplicationContext());
        ((FrameLayout)findViewById(R.id.houseMap_webView)).addView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JavaScriptInterface(),"callBackFormJs");
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        WebSettings webSettings=webView.getSettings();
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // Calls onMapReady() after each page finishes, so the map is centered again whenever a
        // page in this view finishes loading.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                onMapReady();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        webView.loadUrl(UrlsConfig.URL_WAP("h5/navigation"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapdetails_web);
        initView();
        initBckTitle(BaseApplication.getResString(com.nzme.uikit.R.string.mapDetails_title));
    }

    @Override
    protected void onDestroy() {
        // Removes the script bridge and destroys the view before super.onDestroy(), then clears
        // the field so the view is not reused.
        if (webView != null) {
            ((FrameLayout)findViewById(R.id.houseMap_webView)).removeView(webView);
            webView.removeJavascriptInterface("callBackFormJs");
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
    /**
     * Falls back to the region's default coordinates when either extra is missing or empty.
     */
    public void onMapReady(){
        if(!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)){
            webView.loadUrl(JS_initMap(lat, lng));
        }else{
            //地区默认坐标
            webView.loadUrl(JS_initMap(
                    String.valueOf(BaseApplication.getRegionLat()),
                    String.valueOf(BaseApplication.getRegionLng())));
        }
    }

    /**
     * Its methods are called by page script through the callBackFormJs name, on a WebView
     * background thread rather than the UI thread.
     */
    class JavaScriptInterface {
        @JavascriptInterface
        public void toNavigation(String lat, String lng) {
            try {
                // Opens an external map with the coordinates as the query; if no app can handle
                // the intent, the error toast is shown instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://ditu.google.cn/maps?hl=zh&mrt=loc&q="+lat+","+lng)));
                openActivityAnim();
            } catch (Exception e) {
                ToastUtil.show(com.nzme.uikit.R.string.tips_navigation_Error);
            }
        }
    }
}
