/*
 * Shows a chart page from a local HTML asset inside a WebView and hands it JSON through a
 * JavaScript call. The first setData call attaches and configures the WebView and starts loading
 * the page. Until onPageFinished fires, incoming data is parked in pendingJson and then pushed.
 * Once the page is loaded, setData pushes data straight away. When this view observes a lifecycle,
 * ON_DESTROY tears the WebView down.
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

class PropertyAvmTrendView : FrameLayout, LifecycleObserver {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Created on first access, which happens in setData, and built with the application context
     * rather than this view's context.
     */
    private val webView by lazy {
        LollipopFixedWebView(BaseApplication.getInstance())
    }

    /**
     * Set only by onPageFinished and never reset, so every later setData pushes directly.
     */
    private var pageLoaded = false
    /**
     * Holds just one value, so several setData calls before the page loads keep only the last
     * JSON.
     */
    private var pendingJson: String? = null

    private fun pushData(json: String) {
        // The JSON's UTF-8 bytes are Base64-encoded, whose alphabet has no quote characters, so
        // the payload cannot break out of the single-quoted JavaScript string literal.
        webView.loadUrl(String.format("javascript:renderFromJson('%s')", RegexUtil.replaceBlank(Base64Utils.encode(json.toByteArray()))))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        webView.stopLoading()
        webView.removeAllViews()
        webView.destroy()
        removeAllViews()
    }

    fun setData(json: String) {
        // No child yet means first use, so the WebView is set up and the page load starts only
        // once.
        if (childCount == 0) {
            addView(webView)
            val settings = webView.settings
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.isNestedScrollingEnabled = false
            }
            settings.javaScriptEnabled = true
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.setSupportZoom(true)
            settings.displayZoomControls = true
            webView.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    pageLoaded = true
                    // Flushes data that arrived while the page was still loading.
                    pendingJson?.let { pushData(it) }
                    pendingJson = null
                }
            }
            webView.loadUrl("file:///android_asset/report/avm_trend.html")
        }
        // Hand the page the Base64-encoded data once it has finished loading
        if (pageLoaded) {
            pushData(json)
        } else {
            pendingJson = json
        }

    }
}
