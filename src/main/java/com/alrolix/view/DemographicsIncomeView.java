/*
 * Draws a bar or pie chart of demographic values inside a WebView that runs an ECharts page from
 * the app's assets. setChart stores the list and the chart type. The first call creates the
 * WebView in init and loads echart.html, and the page's onPageFinished then pushes the chart.
 * Later calls post the chart script to the page that already exists. getChartJs picks one of the
 * three mark methods by type, turns the beans into ECharts option JSON with GsonOption, and wraps
 * that JSON in a javascript: URL. Each bean's category becomes the label and its suburb value
 * becomes the value.
 */
package com.alrolix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.abel533.echarts.axis.CategoryAxis;
import com.github.abel533.echarts.axis.ValueAxis;
import com.github.abel533.echarts.code.Position;
import com.github.abel533.echarts.data.PieData;
import com.github.abel533.echarts.json.GsonOption;
import com.github.abel533.echarts.series.Bar;
import com.github.abel533.echarts.series.Pie;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.HouseDemographicsValueBean;
import com.alrolix.baseutils.utils.LogUtils;
import com.alrolix.utils.LollipopFixedWebView;

import java.util.ArrayList;
import java.util.List;

public class DemographicsIncomeView extends FrameLayout {
    /**
     * Chart kinds for setChart. Any value other than 2 or 3 gets the vertical bar chart.
     */
    public final static int ECHART_TYPE_BAR_VERTICAL = 1;
    public final static int ECHART_TYPE_BAR_HORIZONTAL = 2;
    public final static int ECHART_TYPE_PIE = 3;
    private LollipopFixedWebView webView = null;
    private List<HouseDemographicsValueBean> list;
    private int chartType;


    public DemographicsIncomeView(@NonNull Context context) {
        this(context, null);
    }

    public DemographicsIncomeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DemographicsIncomeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    private String getChartJs(List<HouseDemographicsValueBean> list, int type) {
        StringBuilder stringBuilder = new StringBuilder();
        // The option JSON is placed inside single quotes as one string argument to the page's
        // installChartsForOptions function.
        stringBuilder.append("javascript:installChartsForOptions('");
        if (type == ECHART_TYPE_PIE)
            stringBuilder.append(markPieOptions(list));
        else if (type == ECHART_TYPE_BAR_HORIZONTAL) {
            stringBuilder.append(markBarHorizontalOptions(list));
        } else {
            stringBuilder.append(markBarVerticalOptions(list));
        }
        stringBuilder.append("')");
        LogUtils.logChat(stringBuilder.toString());
        return stringBuilder.toString();
    }

    private void init() {
        // Created on the first setChart call that has a non-null list, with the application
        // instance as its context.
        webView = new LollipopFixedWebView(BaseApplication.getInstance());
        WebSettings ws = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.setNestedScrollingEnabled(false);
        }
        addView(webView);
        ws.setJavaScriptEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置可以支持缩放
        ws.setSupportZoom(true);
        // 设置出现缩放工具
        ws.setDisplayZoomControls(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The fields are read when the page finishes, so the latest list and type given to
                // setChart are drawn. An empty or null list draws nothing.
                if (list == null || list.isEmpty())
                    return;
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
        // The page loads asynchronously, so the chart script can only run from onPageFinished.
        // That is why setChart returns right after calling init.
        webView.loadUrl("file:///android_asset/js/echart.html");
        LogUtils.logChat("setChart2");
    }

    public String markBarHorizontalOptions(List<HouseDemographicsValueBean> list) {

        GsonOption option = new GsonOption();
        Bar bar = new Bar();
        // Horizontal bars put the categories on the y-axis and the values on the x-axis, and print
        // each value to the right of its bar.
        bar.label().normal().position(Position.right).show(true);


        List<String> categoryList = new ArrayList<String>();
        List<String> valueList = new ArrayList();
        for (HouseDemographicsValueBean bean : list) {
            categoryList.add(bean.getCategory());
            valueList.add(bean.getSuburb_value());
        }

        CategoryAxis categoryAxis = new CategoryAxis();
        categoryAxis.data(categoryList.toArray());
        categoryAxis.axisTick().setShow(false);

        bar.data(valueList.toArray());

        option.yAxis(categoryAxis);
        ValueAxis valueAxis = new ValueAxis();
        // Leaves no gap below the minimum of the value axis and 1% of headroom above its maximum.
        valueAxis.boundaryGap(0.0, 0.01);
        valueAxis.axisTick().setShow(false);
        option.xAxis(valueAxis);
        option.series(bar);
        option.color("#3292CF");

        // Reserves 120 pixels on the left of the grid for the category labels.
        option.grid().x(Integer.valueOf(120));

        String viewOptions = option.toPrettyString();
        return viewOptions;
    }

    public String markBarVerticalOptions(List<HouseDemographicsValueBean> list) {

        GsonOption option = new GsonOption();
        Bar bar = new Bar();
        // Uses the same data as the horizontal chart with the axes swapped. The labels sit above
        // each bar.
        bar.label().normal().position(Position.top).show(true);


        List<String> categoryList = new ArrayList<String>();
        List<String> valueList = new ArrayList();
        for (HouseDemographicsValueBean bean : list) {
            categoryList.add(bean.getCategory());
            valueList.add(bean.getSuburb_value());
        }

        CategoryAxis categoryAxis = new CategoryAxis();
        categoryAxis.axisTick().setShow(false);
        categoryAxis.data(categoryList.toArray());

        bar.data(valueList.toArray());

        option.xAxis(categoryAxis);
        ValueAxis valueAxis = new ValueAxis();
        valueAxis.boundaryGap(0.0, 0.01);
        valueAxis.axisTick().setShow(false);
        option.yAxis(valueAxis);
        option.series(bar);
        option.color("#3292CF");

        String viewOptions = option.toPrettyString();
        return viewOptions;
    }

    public String markPieOptions(List<HouseDemographicsValueBean> list) {

        GsonOption option = new GsonOption();
        Pie pie = new Pie();
        List<PieData> pieDataList = new ArrayList<>();

        for (HouseDemographicsValueBean bean : list) {
            // Each bean becomes one slice, named by its category.
            pieDataList.add(new PieData(bean.getCategory(), bean.getSuburb_value()));
        }

        pie.data(pieDataList.toArray());
        pie.radius(100);
        option.series(pie);

        String viewOptions = option.toPrettyString();
        return viewOptions;
    }

    public void setChart(List<HouseDemographicsValueBean> list, int chartType) {
        // Only the first non-empty list is kept. Once one is stored, later calls return at once,
        // even with a different type. A null list is still stored before the check below.
        if (this.list != null && !this.list.isEmpty())
            return;
        this.list = list;
        if (list == null)
            return;
        this.chartType = chartType;
        if (webView == null) {
            init();
            return;
        }
        // Reached only when the WebView exists and the stored list was null or empty. If the page
        // has not finished loading yet, onPageFinished also draws the new list.
        post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(getChartJs(DemographicsIncomeView.this.list, DemographicsIncomeView.this.chartType));
            }
        });
    }

}
