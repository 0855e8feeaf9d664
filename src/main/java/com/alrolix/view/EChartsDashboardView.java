/*
 * Draws a grouped bar chart of view and search counts per date in a WebView that runs an ECharts
 * page from the app's assets. setChart stores both lists. The first call creates the WebView in
 * init and loads echart.html, and the page's onPageFinished pushes the chart. Later calls post the
 * script to the page that is already loaded. markOptions builds the option JSON with GsonOption,
 * and getChartJs wraps it in a javascript: URL that calls installCustomChartsForOptions.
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
import com.github.abel533.echarts.code.PointerType;
import com.github.abel533.echarts.code.Trigger;
import com.github.abel533.echarts.json.GsonOption;
import com.github.abel533.echarts.series.Bar;
import com.alrolix.MyApplication;
import com.alrolix.baseutils.bean.DashboardInfoTrendViewBean;
import com.alrolix.baseutils.utils.LogUtils;
import com.alrolix.utils.LollipopFixedWebView;

import java.util.ArrayList;
import java.util.List;

public class EChartsDashboardView extends FrameLayout {
    private LollipopFixedWebView webView = null;
    /**
     * Hold the latest lists from setChart. They are read when the page finishes loading and by the
     * posted scripts.
     */
    private List<DashboardInfoTrendViewBean> list_view,list_search;

    public EChartsDashboardView(@NonNull Context context) {
        this(context, null);
    }

    public EChartsDashboardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EChartsDashboardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private String getChartJs(List<DashboardInfoTrendViewBean> view,
                              List<DashboardInfoTrendViewBean> search) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("javascript:installCustomChartsForOptions('");
        stringBuilder.append(markOptions(view, search));
        stringBuilder.append("')");
        LogUtils.logChat(stringBuilder.toString());
        return stringBuilder.toString();
    }

    private void init(){
        // Created on the first setChart call that has at least one list, with the application
        // instance as its context.
        webView = new LollipopFixedWebView(MyApplication.getInstance());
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
                // Nothing is drawn only when both lists are null. A single null list is drawn as
                // an empty series.
                if(list_view==null&&list_search==null)
                    return;
                webView.loadUrl(getChartJs(list_view,list_search));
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
        webView.loadUrl("file:///android_asset/js/echart.html");
    }

    public String markOptions(List<DashboardInfoTrendViewBean> view,
                              List<DashboardInfoTrendViewBean> search) {

        GsonOption option = new GsonOption();
        // Hovering anywhere over a date shows both counts, with a shaded band over that date.
        option.tooltip().trigger(Trigger.axis);
        option.tooltip().axisPointer().type(PointerType.shadow);

        Bar view_bar = new Bar();
        Bar search_bar = new Bar();


        List<String> dateList = new ArrayList<String>();
        List<String> viewCount = new ArrayList();
        List<String> searchCount = new ArrayList();
        // Dates come only from view, so search counts line up with dates by index. With 3 view
        // beans and 2 search beans, the third date has no search bar.
        if (view != null) {
            for (DashboardInfoTrendViewBean bean : view) {
                dateList.add(bean.getDate());
                viewCount.add(bean.getCount());
            }
        }
        if (search != null) {
            for (DashboardInfoTrendViewBean bean : search) {
                searchCount.add(bean.getCount());
            }
        }

        CategoryAxis categoryAxis = new CategoryAxis();
        categoryAxis.data(dateList.toArray());
        // Setting this to false puts the first and last dates on the axis edges instead of
        // centering them in bands.
        categoryAxis.boundaryGap(false);

        // A gap of "0" leaves no space between the view bar and the search bar of the same date.
        view_bar.barGap("0");
        view_bar.data(viewCount.toArray());
        search_bar.data(searchCount.toArray());

        option.xAxis(categoryAxis);
        ValueAxis valueAxis = new ValueAxis();
        option.yAxis(valueAxis);
        option.series(view_bar);
        option.series(search_bar);
        // containLabel keeps the axis labels inside the grid, so the percentage margins bound the
        // whole chart.
        option.grid().containLabel(true);
        option.grid().left("3%");
        option.grid().right("4%");
        option.grid().bottom("5%");
        option.grid().top("5%");
        // Colors go to the series in order: the first to views and the second to searches.
        option.color("#6EB7FF", "#5BE0FF");

        String viewOptions = option.toPrettyString();
        return viewOptions;
    }

    public void setChart(List<DashboardInfoTrendViewBean> view,
                         List<DashboardInfoTrendViewBean> search) {
        // Both lists are always replaced, even when both are null. In that case the chart already
        // drawn stays as it is.
        this.list_view = view;
        this.list_search = search;
        if(view==null&&search==null)
            return;
        if(webView==null){
            init();
            return;
        }
        // Posted to the view's message queue. If the page is still loading, onPageFinished also
        // draws the same lists.
        post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(getChartJs(list_view,list_search));
            }
        });
    }
}
