/*
 * Hosts a WebView for the "url" extra, with JavaScript and DOM storage on and UTF-8 as the default
 * encoding. The WebViewClient loads http and https links in place and hands every other scheme to
 * the system as ACTION_VIEW. The WebChromeClient copies the page title into the toolbar when no
 * "title" extra was given. Back first walks the page history, and onDestroy stops and destroys the
 * WebView.
 */
package com.alrolix.activity.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.house.R;

/**
 * Shows a web page: extra "url", and "title" for the bar (the page's own title when absent).
 * Links that are not http(s) (tel:, mailto:, market: ...) go to the app that handles them.
 */
public class WebActivity extends BaseActivity {

    private WebView webView;

    public static void start(Context context, String url, String title) {
        // The three-argument form adds no page type.
        start(context, url, title, null);
    }

    /** type names the page of a portal (e.g. the merchant's "fresh_merchant_order"); it goes with the intent. */
    public static void start(Context context, String url, String title, String type) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, WebActivity.class).putExtra("url", url).putExtra("title", title).putExtra("type", type);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_web;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray;
        // A null title here leaves the toolbar title empty until onReceivedTitle fills it in.
        config.title = getIntent().getStringExtra("title");
        config.titleColorResId = com.nzme.uikit.R.color.colorGrayMore;
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected void initView() {
        webView = findViewById(R.id.web_webView);
    }

    @Override
    protected void initParams() {
        // This uses the webView field found in initView, so initView must have run first or this
        // throws a NullPointerException.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load http and https pages itself.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                // Any other scheme, such as "tel:123", is offered to whatever app handles it. If
                // no app can handle it, the exception is caught and the link is dropped. Returning
                // true keeps the WebView from trying to load it.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A non-empty "title" extra always wins, and empty page titles are ignored.
                if (TextUtils.isEmpty(getIntent().getStringExtra("title")) && !TextUtils.isEmpty(title)) {
                    setToolTitle(title);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        String url = getIntent().getStringExtra("url");
        // With no URL there is nothing to show, so the screen closes.
        if (TextUtils.isEmpty(url)) {
            baseFinish();
            return;
        }
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through the page history while there is any. Only when the first page is
        // reached does the key go to the activity and close it.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is stopped and destroyed before super.onDestroy, so page loading ends with
        // the screen.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }
}
