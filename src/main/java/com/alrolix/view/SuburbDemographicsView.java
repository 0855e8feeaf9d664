/*
 * Draws a demographic breakdown as an ECharts pie or ring chart inside a WebView that this layout
 * creates on first use. setChart stores the list and chart type. The first call builds the WebView
 * and loads a local HTML page, and onPageFinished then injects the chart. Later calls post the
 * same injection directly. The options JSON is built with the GsonOption builders and handed to
 * the page's installChartsForOptions function through a javascript: URL.
 */
package com.alrolix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.github.abel533.echarts.data.PieData;
import com.github.abel533.echarts.json.GsonOption;
import com.github.abel533.echarts.series.Pie;
import com.github.abel533.echarts.style.ItemStyle;
import com.github.abel533.echarts.style.TextStyle;
import com.github.abel533.echarts.style.itemstyle.Normal;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.SuburbDetailsBean;
import com.alrolix.baseutils.utils.LogUtils;
import com.alrolix.utils.LollipopFixedWebView;

import java.util.ArrayList;
import java.util.List;

public class SuburbDemographicsView extends FrameLayout implements LifecycleObserver {

    /**
     * Only ECHART_TYPE_PIE is tested explicitly; any other type value, including ECHART_TYPE_RING,
     * draws a ring.
     */
    public static final int ECHART_TYPE_PIE = 1;
    public static final int ECHART_TYPE_RING = 2;
    private LollipopFixedWebView webView = null;
    /**
     * Shared with the page-finished callback, which reads it when the HTML finishes loading.
     */
    private List<SuburbDetailsBean.Demographics> list;

    /**
     * Wraps the options JSON in single quotes as the sole argument, so the page receives it as a
     * string.
     */
    private String getChartJs(List<SuburbDetailsBean.Demographics> list, int type) {
        StringBuilder content = new StringBuilder();
        content.append("javascript:installChartsForOptions('");
        if (type == ECHART_TYPE_PIE) {
            content.append(markPieOptions(list));
        } else {
            content.append(markRingOptions(list));
        }
        content.append("')");
        LogUtils.logChat(content.toString());
        return content.toString();
    }

    private int chartType;

    public SuburbDemographicsView(@NonNull Context context) {
        this(context, null);
    }

    public SuburbDemographicsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuburbDemographicsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setChart(final List<SuburbDetailsBean.Demographics> list, final int type) {
        // Once a non-empty list is held, later calls return here and the chart keeps its first
        // data.
        if (this.list != null && !this.list.isEmpty()) {
            return;
        }
        this.list = list;

        // A null list is still stored, so a later call is not blocked by the check above.
        if (list == null) {
            return;
        }

        this.chartType = type;

        // With no WebView yet, the chart is drawn from onPageFinished after the page loads, not
        // here.
        if (webView == null) {
            init();
            return;
        }
        // Posting defers the JavaScript call to the UI thread's queue, after the current work
        // finishes.
        post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(getChartJs(SuburbDemographicsView.this.list, chartType));
            }
        });


    }

    public String markPieOptions(List<SuburbDetailsBean.Demographics> list) {
        GsonOption option = new GsonOption();
        Pie pie = new Pie();
        // A single radius draws a solid pie.
        pie.radius(60);
        List<Object> mDatum2 = new ArrayList();
        List<Object> colors = new ArrayList();
        for (SuburbDetailsBean.Demographics item : list) {
            // Each slice name is the label, a literal backslash-n and the percent with a percent
            // sign; label Owner with percent 45 gives Owner\n45%.
            mDatum2.add(new PieData(String.format("%s\\n%s%%", item.getLabel(), item.getPercent()), item.getPercent()));
            // Colors are collected in list order and items with an empty color are skipped, so the
            // palette can be shorter than the data.
            if (!TextUtils.isEmpty(item.getColor())) {
                colors.add(item.getColor());
            }
        }
        pie.data(mDatum2.toArray());
        pie.setLabel(getLabelOption());
        option.series(pie);
        // With no colors given, the chart keeps the library's default palette.
        if (!colors.isEmpty()) {
            option.setColor(colors);
        }
        return option.toPrettyString();
    }

    public String markRingOptions(List<SuburbDetailsBean.Demographics> list) {

        GsonOption option = new GsonOption();

        Pie pie = new Pie();
        // An inner and outer radius pair leaves a hole in the middle, which turns the pie into a
        // ring.
        pie.setRadius(new String[]{"50%", "70%"});
        List<Object> mDatum2 = new ArrayList();
        List<Object> colors = new ArrayList();
        for (SuburbDetailsBean.Demographics item : list) {
            mDatum2.add(new PieData(String.format("%s\\n%s%%", item.getLabel(), item.getPercent()), item.getPercent()));
            if (!TextUtils.isEmpty(item.getColor())) {
                colors.add(item.getColor());
            }
        }
        pie.data(mDatum2.toArray());
        pie.setLabel(getLabelOption());
        option.series(pie);
        if (!colors.isEmpty()) {
            option.setColor(colors);
        }
        return option.toPrettyString();
    }

    private ItemStyle getLabelOption() {
        ItemStyle itemStyle = new ItemStyle();
        Normal normal = new Normal();
        normal.setTextStyle(getTextStyle());
        itemStyle.setNormal(normal);
        return itemStyle;
    }

    private TextStyle getTextStyle() {
        TextStyle textStyle = new TextStyle();
        textStyle.setColor("#3B4450");
        textStyle.setFontSize(12);
        textStyle.setFontWeight("body");
        return textStyle;
    }

    /**
     * Runs only if this view is registered as an observer of a Lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // The WebView is detached from this layout before it is stopped and destroyed.
        removeAllViews();
        if (webView == null) {
            return;
        }
        webView.stopLoading();
        webView.destroy();
    }

    private void init() {
        // The WebView is built with the application instance as its context, not with this view's
        // own context.
        webView = new LollipopFixedWebView(BaseApplication.getInstance());
        WebSettings settings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.setNestedScrollingEnabled(false);
        }
        addView(webView);
        // JavaScript must be on for the javascript: URLs from getChartJs to run.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(true);
        settings.setDisplayZoomControls(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // An empty or null list loads the page but draws nothing.
                if (list == null || list.isEmpty()) {
                    return;
                }
                webView.loadUrl(getChartJs(list, chartType));
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });
        // The chart call is made in onPageFinished, because installChartsForOptions exists only
        // after this page has loaded.
        webView.loadUrl("file:///android_asset/js/echart.html");
        LogUtils.logChat("setChart2");
    }
}
