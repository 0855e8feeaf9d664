/*
 * Fetches a URL from the user API's about-us call and shows that page in a WebView inside a
 * pull-to-refresh layout. The activity is its own HttpListener, so each refresh's result comes
 * back to HttpFail or HttpSucceed, and both stop the spinner. On success the response JSON's "url"
 * field is loaded into the WebView. initView sets up the WebView and starts the first refresh,
 * which is why loadData is empty.
 */
package com.alrolix.activity.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.alrolix.utils.LollipopFixedWebView;
import com.nzme.uikit.R;

import okhttp3.Headers;

import org.json.JSONObject;

public class AboutUs extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, HttpListener {
    private MySwipeRefreshLayout refreshLayout;
    private LollipopFixedWebView webView;

    /**
     * A null context does nothing. CLEAR_TOP reuses an instance already on the back stack, and the
     * open animation runs on whichever base activity type the caller is.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, AboutUs.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }

    @Override
    public void HttpFail(int errorNo) {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public <T> void HttpSucceed(int whereFrom, String json, Headers headers, T data) {
        refreshLayout.setRefreshing(false);
        // If the JSON cannot be parsed or has no "url", the error is logged and the WebView keeps
        // whatever page it already shows.
        try {
            JSONObject jsonObject = new JSONObject(json);
            webView.loadUrl(jsonObject.getString("url"));
        } catch (Exception e) {
            Log.e("AboutUs", "Failed to read url from response", e);
        }
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.titleResId = R.string.aboutUS;
        toolBarConfig.navigateId = R.mipmap.icon_back_gray;
        toolBarConfig.titleColorResId = R.color.colorGrayMore;
        toolBarConfig.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        toolBarConfig.backgroundDrawableResource = R.color.colorWhite;
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite;
        toolBarConfig.isChangeStatusBarTextColor = true;
        return toolBarConfig;
    }

    @Override
    protected void initParams() {
    }

    @Override
    protected void initView() {
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout);
        webView = findViewById(com.alrolix.house.R.id.pullToRefresh_webView);
        // JavaScript and DOM storage are enabled so the page can run its scripts, and
        // SINGLE_COLUMN lays its content out to the screen width.
        webView.getSettings().setJavaScriptEnabled(true);
        WebSettings settings = webView.getSettings();
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        settings.setDomStorageEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // Returning true after loading the URL into this same view keeps tapped links inside the
        // activity instead of handing them to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        refreshLayout.setOnRefreshListener(this);
        // The first fetch starts here, not in loadData.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the WebView once the activity itself is being destroyed, releasing its
        // resources.
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public void onRefresh() {
        // The result arrives at this activity's HttpFail or HttpSucceed.
        UserApi.getInstance().aboutUs(0, this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_aboutus;
    }
}
