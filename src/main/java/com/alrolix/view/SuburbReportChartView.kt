/*
 * Draws a suburb report chart in a lazily built web view and makes sure the data reaches the page
 * only after it has loaded. The first setData call attaches the web view, configures it and loads
 * the chart page. Any later call either pushes its data right away or stores it until
 * onPageFinished. The pageLoaded and pendingJson fields are shared by setData and the client
 * callback, and both run on the UI thread.
 */
package com.alrolix.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.gms.common.util.Base64Utils
import com.alrolix.baseutils.BaseApplication
import com.alrolix.utils.LollipopFixedWebView
import com.alrolix.utils.RegexUtil

class SuburbReportChartView : FrameLayout, LifecycleObserver {
    /**
     * The lazy delegate creates the view on first access, which is normally the first setData
     * call; onDestroy also accesses it.
     */
    private val webView by lazy {
        LollipopFixedWebView(BaseApplication.getInstance())
    }

    /**
     * Becomes true at the first onPageFinished and is never reset. pendingJson keeps only the
     * newest data that arrived before then.
     */
    private var pageLoaded = false
    private var pendingJson: String? = null

    /**
     * Runs renderFromJson through a javascript: URL with the same Base64 encoding used in
     * SuburbDetailsReportView. It only has effect once the page has loaded, which is why callers
     * check pageLoaded.
     */
    private fun pushData(json: String) {
        webView.loadUrl(
            String.format(
                "javascript:renderFromJson('%s')",
                RegexUtil.replaceBlank(
                    Base64Utils.encode(json.toByteArray())
                )
            )
        )
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Runs at ON_DESTROY of a Lifecycle this observer was added to. It clears the web view's
     * children and destroys it before detaching it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        webView.stopLoading()
        webView.removeAllViews()
        webView.destroy()
        removeAllViews()
    }

    fun setData(json: String) {
        // the web view is attached and set up on the first call only
        if (childCount == 0) {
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
                    pageLoaded = true
                    // Stored data is delivered once and then cleared. Example: setData(A) then
                    // setData(B) before the load finishes renders only B.
                    pendingJson?.let { pushData(it) }
                    pendingJson = null
                }
            }
            webView.loadUrl("file:///android_asset/report/suburb_report.html")
        }
        // Hands the page the data once it has finished loading.
        if (pageLoaded) {
            pushData(json)
        } else {
            pendingJson = json
        }
    }
}
