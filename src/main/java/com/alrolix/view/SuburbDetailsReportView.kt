/*
 * Shows a suburb details page from the app's assets in a web view and connects it to native code
 * both ways. Each constructor attaches the web view, turns on JavaScript, registers a bridge
 * object and starts loading the page. setData sends JSON to the page's renderFromJson function
 * after a fixed delay. The page calls back through the bridge to resize this view to its content
 * height, or to open a house list search for a chosen row. onDestroy must run once the view is no
 * longer needed, because it destroys the web view.
 */
package com.alrolix.view

import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.gms.common.util.Base64Utils
import com.google.gson.reflect.TypeToken
import com.alrolix.activity.house.HouseListActivity
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.MainSearchBean
import com.alrolix.baseutils.bean.SuburbDetailsBean
import com.alrolix.baseutils.db.SearchAreaDb
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.utils.MeasureWebView
import com.alrolix.utils.RegexUtil

class SuburbDetailsReportView : FrameLayout, LifecycleObserver {
    /**
     * One web view per instance, built on the application instance rather than on this view's
     * context; whichever constructor runs adds it as the only child.
     */
    private val webView = MeasureWebView(BaseApplication.getInstance())

    /**
     * All three constructors repeat the same setup, so page loading starts at construction, before
     * any setData call; a change to the setup has to be made in each of them.
     */
    constructor(context: Context) : super(context) {
        addView(webView)
        webView.settings.apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // setNestedScrollingEnabled only exists from API 21, so it is skipped on older
                // devices.
                webView.isNestedScrollingEnabled = false
            }
            javaScriptCanOpenWindowsAutomatically = true
            javaScriptEnabled = true
            setSupportZoom(true)
            displayZoomControls = true
        }
        // The client only calls super, so nothing here records when the page has finished loading.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

            }
        }
        // Page scripts reach the bridge under the name callBackFormJs; only its
        // @JavascriptInterface methods can be called from the page.
        webView.addJavascriptInterface(JavaScriptInterface(), "callBackFormJs")
        webView.loadUrl("file:///android_asset/suburb/index.html")
    }

    /**
     * Runs when a Lifecycle that this observer was added to reaches ON_DESTROY. Loading stops and
     * the web view is destroyed before it is detached, so the view must not be used afterwards.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        webView.stopLoading()
        webView.destroy()
        removeAllViews()
    }

    /**
     * The script runs 2000 ms after the call, and nothing checks whether the page has loaded by
     * then. Each call schedules its own run, so several calls within the delay run in call order.
     * The result callback is null, so the function's return value is ignored.
     */
    fun setData(json: String) {
        // the JSON is passed Base64-encoded so it fits into a JS string literal
        webView.postDelayed({
            // Example: json "{}" becomes the bytes 0x7B 0x7D and is encoded as "e30="; after
            // RegexUtil.replaceBlank the page receives renderFromJson('e30=').
            webView.evaluateJavascript(
                String.format(
                    "renderFromJson('%s')",
                    RegexUtil.replaceBlank(
                        Base64Utils.encode(json.toByteArray())
                    )
                ), null
            )
        }, 2000)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addView(webView)
        webView.settings.apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.isNestedScrollingEnabled = false
            }
            javaScriptCanOpenWindowsAutomatically = true
            javaScriptEnabled = true
            setSupportZoom(true)
            displayZoomControls = true
        }
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

            }
        }
        webView.addJavascriptInterface(JavaScriptInterface(), "callBackFormJs")
        webView.loadUrl("file:///android_asset/suburb/index.html")
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        addView(webView)
        webView.settings.apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.isNestedScrollingEnabled = false
            }
            javaScriptCanOpenWindowsAutomatically = true
            javaScriptEnabled = true
            setSupportZoom(true)
            displayZoomControls = true
        }
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

            }
        }
        webView.addJavascriptInterface(JavaScriptInterface(), "callBackFormJs")
        webView.loadUrl("file:///android_asset/suburb/index.html")
    }

    /**
     * Bridge methods are called on the web view's background thread, so each one moves its view
     * work to the UI thread with Activity.runOnUiThread. If the view's context is not an Activity,
     * the call does nothing.
     */
    inner class JavaScriptInterface {
        @JavascriptInterface
        fun suburbHeight(body: String?) {
            // the page sends the height in dp, Base64-encoded
            val json = String(Base64Utils.decode(body ?: ""))
            (context as? Activity)?.runOnUiThread {
                // Replaces the layout params with a new object of the same type as the current
                // ones: width MATCH_PARENT, height from the page. Only width and height carry
                // over. Example: Base64 of "350" decodes to 350, which is passed to getPxByDp;
                // empty or non-numeric text falls back to 100. If the params match none of the
                // three types, including null, a toast is shown instead.
                when {
                    this@SuburbDetailsReportView.layoutParams is LinearLayout.LayoutParams -> this@SuburbDetailsReportView.layoutParams =
                        LinearLayout.LayoutParams(
                            MATCH_PARENT,
                            ScreenUtil.getPxByDp(json.toIntOrNull() ?: 100)
                        )
                    // Inside a FrameLayout subclass, the unqualified LayoutParams resolves to
                    // FrameLayout.LayoutParams, so this branch keeps the same type.
                    this@SuburbDetailsReportView.layoutParams is FrameLayout.LayoutParams -> this@SuburbDetailsReportView.layoutParams =
                        LayoutParams(
                            MATCH_PARENT,
                            ScreenUtil.getPxByDp(json.toIntOrNull() ?: 100)
                        )
                    this@SuburbDetailsReportView.layoutParams is RelativeLayout.LayoutParams -> this@SuburbDetailsReportView.layoutParams =
                        RelativeLayout.LayoutParams(
                            MATCH_PARENT,
                            ScreenUtil.getPxByDp(json.toIntOrNull() ?: 100)
                        )
                    else -> ToastUtil.show("刷新高度出错了")
                }
            }
        }

        /**
         * Decodes the Base64 body into JSON, parses it as a report row and opens HouseListActivity
         * with a search built from it. It builds the same fields as the button handler in
         * SuburbReportView.
         */
        @JavascriptInterface
        fun suburbInfo(body: String?) {
            (context as? Activity)?.runOnUiThread {
                val bean = AlroLixNewHttpUtils.getBean<SuburbDetailsBean.Report.Row>(
                    String(
                        Base64Utils.decode(body ?: "")
                    ),
                    object : TypeToken<SuburbDetailsBean.Report.Row>() {}.type
                )
                // If getBean returns null for the decoded text, nothing is opened.
                if (null != bean) {
                    val mainSearchBean = MainSearchBean()
                    mainSearchBean.typeId = "-99"
                    mainSearchBean.isAddNewDb = false
                    mainSearchBean.title = bean.suburb
                    mainSearchBean.bedrooms = bean.bedrooms
                    // The filter is only set when filterTt is non-empty; for example, "3" becomes
                    // "tt_3".
                    if (!TextUtils.isEmpty(bean.filterTt)) {
                        mainSearchBean.filter = String.format("tt_%s", bean.filterTt)
                    }
                    // One area entry at level "suburb", holding the suburb's name and id, is
                    // appended to the search's area list.
                    val searchAreaDb = SearchAreaDb()
                    searchAreaDb.label = bean.suburb
                    searchAreaDb.areaId = bean.suburbId
                    searchAreaDb.level = "suburb"
                    mainSearchBean.list.add(searchAreaDb)
                    HouseListActivity.start(context, mainSearchBean)
                }
            }
        }
    }
}
