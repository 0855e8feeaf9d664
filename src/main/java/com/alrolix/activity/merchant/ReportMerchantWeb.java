/*
 * Shows a house analysis report in a WebView. loadData takes a house id from the intent, asks the
 * merchant API for the report address and only then configures the WebView. If the response has no
 * usable address, a fixed report address ending in the id is used instead. When a page from the
 * same origin as the report address finishes loading, the app's authorization value is passed to
 * the page's search function. A missing id, a failed request or a page load error closes the
 * screen.
 */
package com.alrolix.activity.merchant;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.MerchantApi;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.LogUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.utils.UrlsConfig;
import com.alrolix.dialog.DialogShare;
import com.alrolix.utils.LollipopFixedWebView;
import com.nzme.uikit.R;

import okhttp3.Headers;

import org.json.JSONObject;

/**
 * 分析报告 webView
 */

public class ReportMerchantWeb extends BaseActivity {

    private ImageView btn_right;
    private String houseId;
    /**
     * Report address, taken from the API response or, if still empty when initWebView runs, from
     * the fallback. isReportPage compares each page against it.
     */
    private String url;
    private LollipopFixedWebView webView;
    private DialogShare dialogShare;

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.reports_title;
        return config;
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_report_merchant_web;
    }

    @Override
    protected void initParams() {
        btn_right.setImageResource(R.mipmap.icon_share
        );
    }

    @Override
    protected void initView() {
        btn_right = (ImageView) findViewById(R.id.toolbar_common_right_img);
        // The WebView is built with the application context and added to the container by hand,
        // which is why onDestroy detaches it before destroying it.
        webView = new LollipopFixedWebView(BaseApplication.getInstance());
        FrameLayout container = findViewById(com.alrolix.house.R.id.reportWeb_webView);
        container.addView(webView);
    }

    @Override
    protected void loadData() {
        houseId = getIntent().getStringExtra("houseId");
        // Without a house id there is nothing to request. start leaves out the extra when the id
        // is empty, so that case ends here.
        if (TextUtils.isEmpty(houseId) || webView == null) {
            ToastUtil.show(R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }
        showLoading();
        // The loading indicator shown above stays up through the request and is dismissed by
        // onPageFinished or by one of the failure paths.
        MerchantApi.houseReportURl(0, houseId, new HttpListener() {
            @Override
            public void HttpFail(int id) {
                dismissLoading();
                baseFinish();
                playCloseAnimation();
            }

            @Override
            public void HttpSucceed(int id, String body, Headers headers, Object bean) {
                try {
                    JSONObject jb = new JSONObject(body);
                    // Only a non-null, non-empty getEdited string replaces url. A parse failure is
                    // printed and leaves url as it was, so initWebView falls back to the fixed
                    // address.
                    if (!jb.isNull("getEdited")
                            && !TextUtils.isEmpty(jb.getString("getEdited")))
                        url = jb.getString("getEdited");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                initWebView();
            }
        });
    }

    private void initWebView() {
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.requestFocus();
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        //启用DOM存储
        webSettings.setDomStorageEnabled(true);
        //设置可以访问文件
        webSettings.setAllowFileAccess(true);
        //让JavaScript可用
        webSettings.setJavaScriptEnabled(true);
        //自适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //允许JavaScript打开多个窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //启用数据库
        webSettings.setDatabaseEnabled(true);
        //设置缓存方式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //开启应用程序缓存
        webSettings.setAppCacheEnabled(true);
        //滚动条覆盖在内容外侧
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        /**
         * 防止加载网页时调起系统浏览器
         */
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        // onPageStarted and onPageFinished wrap each load in the loading indicator, and the token
        // goes in only after a page from the report origin has loaded.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (isReportPage(url)) {
                    setToken();
                }
                dismissLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoading();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, final String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                dismissLoading();
                ToastUtil.show(R.string.tips_Error);
                baseFinish();
                playCloseAnimation();
            }
        });
        if (TextUtils.isEmpty(url)) {
            url = "https://reports.example/h5/report/" + houseId;
        }
        webView.loadUrl(url);
        LogUtils.logChat("url:" + url);
    }

    /**
     * Compares origin, not path. Scheme and host are compared case-insensitively and ports must be
     * equal, with getPort giving -1 when no port is written. So a page on the same origin with a
     * different path matches, but one with an explicit default port does not match a report
     * address without one. An empty value on either side returns false.
     */
    private boolean isReportPage(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl) || TextUtils.isEmpty(url)) return false;
        Uri page = Uri.parse(pageUrl);
        Uri report = Uri.parse(url);
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(report.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(report.getHost())
                && page.getPort() == report.getPort();
    }

    /**
     * Calls the page's search function with the authorization value as a single-quoted string
     * literal; the log line leaves the value out.
     */
    private void setToken() {
        String js = "javascript:search('" + UrlsConfig.GET_Authorization() + "')";
        webView.loadUrl(js);
        LogUtils.logChat("url:javascript:search(...)");
    }

    @Override
    protected void onDestroy() {
        // Teardown order is detach from the parent, stop loading, turn JavaScript off, clear the
        // history and contents, then destroy, all before super.onDestroy.
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    private void share() {
    }

    /**
     * houseId is only added when non-empty, and loadData closes the screen when it is missing. The
     * context is cast to BaseActivity for the open animation.
     */
    public static void start(Context context, String houseId) {
        if (context == null) return;
        Intent intent = new Intent(context, ReportMerchantWeb.class);
        if (!TextUtils.isEmpty(houseId)) {
            intent.putExtra("houseId", houseId);
        }
        context.startActivity(intent);
        ((BaseActivity) context).openActivityAnim();
    }
}
