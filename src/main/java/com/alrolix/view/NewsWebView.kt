/*
 * Shows a news article inside a WebView that loads a bundled HTML template and receives the
 * article body through JavaScript. A body set before the template finishes loading is buffered in
 * `body` and injected from onPageFinished. Link taps are routed: phone links dial, mail links open
 * a send intent, article links open NewsDetails, and other web URLs open WebActivity. As a
 * LifecycleObserver it tears the WebView down on ON_DESTROY.
 */
package com.alrolix.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.gms.common.util.Base64Utils
import com.alrolix.activity.news.NewsDetails
import com.alrolix.activity.utils.WebActivity
import com.alrolix.baseutils.BaseApplication
import com.alrolix.utils.CallUtils
import com.alrolix.utils.MeasureWebView
import com.alrolix.utils.RegexUtil

class NewsWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                            defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr),
        LifecycleObserver {
    /**
     * Built on the application context; the view's own `context` is used for starting activities.
     */
    private var webView = MeasureWebView(BaseApplication.getInstance())
    private var isLoadedHtml = false
    private var body = ""

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.setNestedScrollingEnabled(false)
        }
        addView(webView)
        initWebView()
        webView.loadUrl("file:///android_asset/news/news.html")
    }

    private fun initWebView() {
        webView.settings.apply {
            defaultTextEncodingName = "UTF-8"
            domStorageEnabled = true
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            databaseEnabled = true
            cacheMode = WebSettings.LOAD_NO_CACHE
            setAppCacheEnabled(true)
            pluginState = WebSettings.PluginState.ON
            allowFileAccess = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        }
        webView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // onPageFinished can fire again for pages loaded in place, so the device flag and
                // buffered body are sent only once.
                if (isLoadedHtml) return
                webView.loadUrl("javascript:setDevice('android');")
                isLoadedHtml = true
                // Flushes whatever body setBody stored before the template was ready.
                setBody(body)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                if (TextUtils.isEmpty(url)) return true
                when {
                    url.startsWith("tel:") -> {
                        val phone = url.replace("tel:", "")
                        CallUtils.call(context, phone)
                        return true
                    }
                    url.startsWith("mailto:") -> {
                        try {
                            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse(url))
                            context.startActivity(intent)
                            return true
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    url.startsWith("http://nz.property-news.example/news/")
                            || url.startsWith("https://nz.property-news.example/news/")
                            || url.startsWith("https://www.property-news.example/news/") -> {
                        try {
                            val split = url.split("\\?".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                            // dropLastWhile removes empty trailing pieces, so "…/news/abc-123/"
                            // still yields "abc-123".
                            val split1 = split[0].split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                            NewsDetails.start(context, null, split1[split1.size - 1])
                            return true
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                // Any remaining web-like URL opens in WebActivity instead of replacing the
                // template page.
                if (url.startsWith("http:") || url.startsWith("https:") || RegexUtil.checkURL(url)) {
                    WebActivity.start(context, url, null)
                    return true
                }
                view!!.loadUrl(url)
                return true
            }
        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // The WebView is detached from its parent before it is destroyed, and it cannot be reused
        // afterwards.
        val parent = webView.parent
        if (parent != null) {
            (parent as ViewGroup).removeView(webView)
        }
        webView.apply {
            stopLoading()
            settings.javaScriptEnabled = false
            clearHistory()
            clearView()
            removeAllViews()
            destroy()
        }
        removeAllViews()
    }

    fun setBody(body: String) {
        // Before the template is loaded the body is only stored; a later call overwrites an
        // earlier one.
        if (!isLoadedHtml) {
            this.body = body
            return
        }
        // The buffer is cleared once the body is sent.
        this.body = ""
        // Base64 keeps quotes and line breaks in the body from breaking the single-quoted
        // JavaScript string; the template's setContentCard receives the encoded text.
        webView.loadUrl("javascript:setContentCard('${RegexUtil.replaceBlank(Base64Utils.encode(body.toByteArray()))}')")
    }
}
