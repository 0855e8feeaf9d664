/*
 * Picks a map point like the native map screen, but through a web page in a WebView driven by
 * JavaScript. The page reports its centre through saveMapData on the "callBackFormJs" bridge, and
 * each initMap script built here also records its point. So lastLat and lastLng hold whichever
 * point was set last. When the page finishes loading, it is centred from the intent or region
 * point, or a location fix is started in chat mode. Confirm returns lastLat and lastLng with
 * result 668, or in chat mode reverse-geocodes them first and returns RESULT_OK with the first
 * formatted address.
 */
package com.alrolix.activity.rent_publish;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.DialogLoading;
import com.alrolix.baseutils.api.GooglePlacesApi;
import com.alrolix.baseutils.bean.AppendRentAddressBean;
import com.alrolix.baseutils.listener.AlrolixLocationListener;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.utils.UrlsConfig;
import com.alrolix.utils.LollipopFixedWebView;
import com.alrolix.utils.MapUtils;
import com.alrolix.utils.ShareUtils;
import com.alrolix.view.LocationHelper;
import com.nzme.uikit.R;

import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

@Deprecated
public class AppendRentMapWeb extends BaseAactivity implements View.OnClickListener, HttpListener {

    private String lat;
    private String lng;
    private boolean isChatLocation = false;//从聊天跳转过来 要自动定位 定位回来 调用谷歌位置接口 返回地址

    /**
     * Stay null until getJS_initMap or the JavaScript bridge sets them; confirm sends whatever
     * they hold at the tap.
     */
    private String lastLat;
    private String lastLng;

    private LollipopFixedWebView webView;

    private void initView() {
        lat = getIntent().getStringExtra("lat");
        lng = getIntent().getStringExtra("lng");
        if (!TextUtils.isEmpty(getIntent().getStringExtra("isChatLocation"))) {
            isChatLocation = true;
        }
        btn_right = findViewById(R.id.toolbar_common_right_tv);
        btn_right.setText(BaseApplication.getResString(R.string.Confirm));
        // The WebView is built with the application context and added in code to the FrameLayout
        // from the layout.
        webView = new LollipopFixedWebView(getApplicationContext());
        ((FrameLayout) findViewById(com.alrolix.house.R.id.houseMap_webView)).addView(webView);
        WebSettings webSettings = webView.getSettings();
        webView.getSettings().setJavaScriptEnabled(true);
        // JavaScript must be enabled both for this bridge and for the javascript: URLs that
        // getJS_initMap produces.
        webView.addJavascriptInterface(new JavaScriptInterface(), "callBackFormJs");
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);// 滚动条风格，滚动条覆盖在视图边缘，不占用内容空间
        webView.setWebViewClient(new WebViewClient() {
            // 防止加载网页时调起系统浏览器
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Each finished page load calls onMapReady, so the initMap script runs only after
                // the page's own functions exist.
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
        // The scripts below call this page's initMap function, and the page reports its centre
        // back through saveMapData.
        webView.loadUrl(UrlsConfig.URL_WAP("h5/location"));
        btn_right.setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.houseMap_btn_myLocation).setOnClickListener(this);

        //定位
        getLifecycle().addObserver(helper);
        // Same dismiss-then-report pattern as the native screen, but success recentres the web
        // page instead of a native camera.
        helper.setLocationListener(new AlrolixLocationListener() {
            @Override
            public void fail() {
                if (loading != null) {
                    loading.dismiss();
                }
                new AlertDialog.Builder(AppendRentMapWeb.this)
                        .setTitle(BaseApplication.getResString(R.string.tips_location_Error))
                        .setMessage(BaseApplication.getResString(R.string.tips_locationContent_Error))
                        .setPositiveButton(BaseApplication.getResString(R.string.Confirm), null)
                        .show();
            }

            @Override
            public void succeed(@NotNull Double lat, @NotNull Double lng) {
                if (loading != null) {
                    loading.dismiss();
                }
                if (MapUtils.inNewZealand(lat, lng)) {
                    // Recentres the page on an in-country fix, and lastLat/lastLng hold it; a fix
                    // outside the country centres on the intent or region point instead.
                    webView.loadUrl(getJS_initMap(String.valueOf(lat), String.valueOf(lng)));
                } else {
                    ToastUtil.show(R.string.tips_newZealand_Error);
                    initMap();
                }
            }
        });
    }

    /**
     * Uses the intent coordinates only when both are non-empty, otherwise the BaseApplication
     * region point. Both paths go through getJS_initMap, so lastLat and lastLng follow.
     */
    private void initMap() {
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
            webView.loadUrl(getJS_initMap(lat, lng));
        } else {
            webView.loadUrl(getJS_initMap(String.valueOf(BaseApplication.getRegionLat()), String.valueOf(BaseApplication.getRegionLng())));
        }
    }

    /**
     * Builds the script and records the point as a side effect. Example: ("-41.2", "174.7") gives
     * javascript:initMap('-41.2,174.7'), which passes one comma-joined string argument.
     */
    private String getJS_initMap(String lat, String lng) {
        lastLat = lat;
        lastLng = lng;
        return "javascript:initMap('" + lat + "," + lng + "')";
    }

    LocationHelper helper = new LocationHelper();

    private void startLocation() {
        if (loading == null) {
            loading = new DialogLoading(this);
        }
        loading.showLoading(BaseApplication.getResString(R.string.tips_location_Load));
        helper.start();
    }

    private DialogLoading loading;

    @Override
    public void HttpFail(int action) {
        if (loading != null) {
            loading.dismiss();
        }
    }

    @Override
    public <T> void HttpSucceed(int action, String resultCode, Headers responseHeaders, T response) {
        if (loading != null) {
            loading.dismiss();
        }
        try {
            JSONObject jsonObject = new JSONObject(resultCode);
            String status = jsonObject.getString("status");
            if (status.equals("OK")) {
                AppendRentAddressBean[] address = AlroLixHttpUtils.getBean(jsonObject.getString("results"), AppendRentAddressBean[].class);
                if (address.length < 1) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("lat", lastLat);
                intent.putExtra("lng", lastLng);
                intent.putExtra("address", address[0].getFormatted_address());
                setResult(RESULT_OK, intent);
                finish();
                closeActivityAnim();
            }
        } catch (Exception w) {
            w.printStackTrace();
        }
    }

    private TextView btn_right;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_common_right_tv:
                if (isChatLocation) {
                    if (loading == null) {
                        loading = new DialogLoading(this);
                    }
                    loading.showLoading();
                    // The lookup uses lastLat and lastLng exactly as they stand at the tap.
                    GooglePlacesApi.getInstance().addressDetails(0, lastLat, lastLng, this);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("lat", lastLat);
                    intent.putExtra("lng", lastLng);
                    setResult(668, intent);
                    finish();
                    closeActivityAnim();
                }
                break;
            case com.alrolix.house.R.id.houseMap_btn_myLocation:
                startLocation();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.alrolix.house.R.layout.activity_appendrentmap_web);
        initView();
        initBckTitle(R.string.myRelease_singleRent_coordinate);
        // onMapReady also starts location in chat mode once the page loads, so a second fix can
        // follow this one.
        if (isChatLocation) {
            if (ShareUtils.isPkgInstalled("com.google.android.gms")) {
                startLocation();
            }
        }
    }


    /**
     * Called from onPageFinished. In chat mode the point comes from a location fix, otherwise from
     * initMap.
     */
    public void onMapReady() {
        if (isChatLocation) {
            startLocation();
        } else {
            initMap();
        }
    }

    class JavaScriptInterface {
        @JavascriptInterface
        public void saveMapData(String Lat, String Lng) {
            // Overwrites any point recorded by getJS_initMap, so the page's last reported centre
            // is what confirm returns.
            lastLat = Lat;
            lastLng = Lng;
        }
    }
}
