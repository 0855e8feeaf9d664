/*
 * Shows HTML content inside a local asset page hosted in an embedded WebView. The constructor
 * configures the WebView, installs a WebViewClient and loads news.html. Content passed to
 * loadHtmlCode before that page finishes is held in body, and onPageFinished replays it. After
 * that, content goes straight to the page's JavaScript as Base64 text. Link taps are routed by
 * scheme: phone calls, mail, WebActivity for web URLs, or in-page loading for the rest.
 */
package com.alrolix.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import java.util.Locale

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.google.android.gms.common.util.Base64Utils
import com.alrolix.activity.fresh.utils.AlrolixJavascriptInterface
import com.alrolix.activity.utils.WebActivity
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.utils.CallUtils
import com.alrolix.utils.LollipopFixedWebView
import com.alrolix.utils.RegexUtil

class HtmlView : FrameLayout, LifecycleObserver {

    /**
     * Built from the application instance rather than this view's context, and added as this
     * layout's only child in the constructor.
     */
    private val webView: LollipopFixedWebView = LollipopFixedWebView(BaseApplication.getInstance())

    /**
     * Set once onPageFinished runs and never reset here. It decides whether content is sent to the
     * page now or queued in body.
     */
    private var isPageFinished = false

    /**
     * Remembers the last card choice, so the one-argument overload and the replay in
     * onPageFinished reuse it.
     */
    private var isLoadCard = false

    /**
     * Holds only the latest content that arrived before the page finished. It is not cleared after
     * replay.
     */
    private var body = ""

    /**
     * Null becomes "", which the two-argument overload ignores after storing the unchanged card
     * flag.
     */
    fun loadHtmlCode(htmlCode: String?) {
        loadHtmlCode(htmlCode ?: "", isLoadCard)
    }

    private fun isLoadableInPage(url: String): Boolean {
        val uri = Uri.parse(url)
        return when (uri.scheme?.toLowerCase(Locale.ROOT)) {
            "javascript", "content" -> false
            "file" -> {
                val path = uri.path ?: return false
                path.startsWith("/android_asset/") && !path.split('/').contains("..")
            }
            else -> true
        }
    }

    /**
     * Removes the bridge and stops loading, then destroys the WebView, and only then detaches it
     * from this layout.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        webView.removeJavascriptInterface("callBackFormJs")
        webView.stopLoading()

        webView.removeAllViews()

        webView.destroy()

        this.removeAllViews()
    }

    /**
     * The flag is stored even for empty content, so a later queued replay uses it. Content is
     * encoded as Base64 before being put in single quotes, so quotes in the HTML cannot end the
     * JavaScript string.
     */
    fun loadHtmlCode(htmlCode: String, isLoadCard: Boolean) {
        this.isLoadCard = isLoadCard
        if (TextUtils.isEmpty(htmlCode)) {
            return
        }
        if (isPageFinished) {
            // setDevice is called before every content call, not just the first one.
            webView.loadUrl("javascript:setDevice(\'android\');")
            if (isLoadCard) {
                webView.loadUrl(String.format("javascript:setContentCard('%s',null,true,false)", RegexUtil.replaceBlank(Base64Utils.encode(htmlCode.toByteArray()))))
            } else {
                webView.loadUrl(String.format("javascript:setContent('%s')", RegexUtil.replaceBlank(Base64Utils.encode(htmlCode.toByteArray()))))
            }
        } else {
            // Page not ready yet; keep the content until onPageFinished
            body = htmlCode
        }
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The asset page is loaded last, so the settings, bridge and client are all in place before
     * onPageFinished can fire.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        addView(webView)

        val settings = webView.settings

        if (Build.VERSION.SDK_INT >= 21) {
            webView.isNestedScrollingEnabled = false
        }

        settings.domStorageEnabled = true
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.defaultTextEncodingName = "UTF-8"
        settings.databaseEnabled = true
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.pluginState = WebSettings.PluginState.ON
        //设置 web 页面支持文件访问
        settings.allowFileAccess = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN

        ((context as? BaseActivity))?.run {
            // Only when the context is a BaseActivity does the page get the callBackFormJs bridge.
            // That bridge also observes the activity's lifecycle.
            AlrolixJavascriptInterface(this, webView, null, null).run {
                lifecycle.addObserver(this)
                webView.addJavascriptInterface(this, "callBackFormJs")
            }
        }



        webView.webViewClient = object : WebViewClient() {
            /**
             * Notify the host application that a page has finished loading.
             *
             * @param view The WebView that is initiating the callback.
             * @param url The url of the page.
             */
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Must be set before the replay, or loadHtmlCode would store body again instead of
                // sending it.
                isPageFinished = true
                loadHtmlCode(body)
            }

            /**
             * Report an error to the host application.  These errors are unrecoverable
             * (i.e. the main resource is unavailable).  The {@link WebResourceError}
             * object specifies the error that occurred.
             * @param request The originating request.
             * @param error Information about the error occurred.
             */
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
            }

            // Every branch returns true, so the WebView never navigates on its own. Any in-page
            // load happens through the explicit loadUrl below.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (TextUtils.isEmpty(url)) {
                    return true
                }
                var stringUrl = url
                if (stringUrl.startsWith("tel:")) {
                    // For example, "tel:123" becomes "123" before dialing.
                    stringUrl = stringUrl.replace("tel:", "")
                    CallUtils.call(context, stringUrl)
                    return true
                } else if (url.startsWith("mailto:")) {
                    try {
                        val intent = Intent(Intent.ACTION_SENDTO)
                        intent.data = Uri.parse(url)
                        context.startActivity(intent)
                        return true
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                when {
                    url.startsWith("http:") || url.startsWith("https:") || RegexUtil.checkURL(url) -> {
                        // Web URLs open in a separate WebActivity instead of replacing the asset
                        // page.
                        WebActivity.start(context, url, null)
                        return true
                    }
                    else -> {
                        //使用自己的WebView组件来响应Url加载事件，而不是使用默认浏览器器加载页面
                        if (isLoadableInPage(url)) {
                            // Rejected URLs are dropped silently.
                            view.loadUrl(url)
                        }
                        //相应完成返回true
                        return true
                    }
                }
            }
        }

        webView.loadUrl("file:///android_asset/news/news.html")
    }
}
