/*
 * Shows a web page in a WebView, taking its URL from the arguments bundle that newInstance fills
 * and using a default when that URL is missing or empty. loadData records the start URL's host.
 * shouldOverrideUrlLoading compares each link against that host: same-host links stay in this
 * WebView, tel and mailto links go to the phone or mail handlers, and every other link is handed
 * to an external activity. viewLoaded sets up the settings and the progress bar, and exposes a
 * JavaScript bridge that also follows the fragment lifecycle.
 */
package com.alrolix.activity.news

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import com.alrolix.activity.fresh.utils.AlrolixJavascriptInterface
import com.alrolix.fragment.BaseFragment
import com.alrolix.utils.CallUtils
import com.alrolix.utils.LollipopFixedWebView
import com.alrolix.house.R

class NewsH5 : BaseFragment() {

    private lateinit var webView: LollipopFixedWebView
    private lateinit var progressBar: ProgressBar
    /**
     * Holds the host of the first loaded URL. It stays null until loadData runs, and also when the
     * URL has no host part.
     */
    private var startHost: String? = null

    override fun getContentViewId(): Int = com.alrolix.house.R.layout.fragment_news_h5
    override fun initView() {
        progressBar = findViewById(R.id.progress_bar)
        webView = findViewById(com.alrolix.house.R.id.pullToRefresh_webView)
    }

    override fun loadData() {
        // A missing argument and an empty string both lead to the default URL.
        var url = arguments?.getString("url") ?: ""
        if (TextUtils.isEmpty(url)) url = "https://nz.alrolix.com"
        // An absolute http(s) URL yields the part between the scheme and the path. A relative URL
        // yields null, and then every later link that has a host counts as foreign.
        startHost = Uri.parse(url).host
        webView.loadUrl(url)
    }

    override fun viewLoaded() {
        val setting = webView.settings
        setting.defaultTextEncodingName = "UTF-8"
        setting.domStorageEnabled = true
        setting.javaScriptEnabled = true
        setting.javaScriptCanOpenWindowsAutomatically = true
        setting.databaseEnabled = true
        setting.cacheMode = WebSettings.LOAD_DEFAULT
        setting.pluginState = WebSettings.PluginState.ON
        setting.allowFileAccess = true
        setting.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Progress runs from 0 to 100. For example, 40 shows the bar filled to 40, and
                // only 100 hides it.
                if (newProgress != 100) {
                    progressBar.progress = newProgress
                    progressBar.visibility = View.VISIBLE
                } else progressBar.visibility = View.GONE
            }
        }

        // The bridge is registered as a lifecycle observer. Page scripts reach it under the name
        // callBackFormJs.
        val hji = AlrolixJavascriptInterface(activity, webView, null, null)
        lifecycle.addObserver(hji)
        webView.addJavascriptInterface(hji, "callBackFormJs")

        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                val url1 = url ?: ""
                // A null or empty URL is consumed, so nothing is loaded.
                if (TextUtils.isEmpty(url1)) return true
                when {
                    url1.startsWith("tel:") -> {
                        // Every "tel:" occurrence is removed, so "tel:123" becomes "123".
                        val phone = url1.replace("tel:", "")
                        CallUtils.call(activity, phone)
                        return true
                    }
                    url1.startsWith("mailto:") -> {
                        // Both branches return true, so the WebView never tries to load a mailto
                        // URL itself, even when no mail app can handle it.
                        try {
                            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse(url1))
                            startActivity(intent)
                            return true
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            return true
                        }
                    }
                }
                val uri = Uri.parse(url1)
                if (uri.host == null || uri.host != startHost) {
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, uri))
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    // Returns true even when starting the activity failed, so that link is simply
                    // dropped.
                    return true
                }
                // The same-host link is loaded explicitly into this WebView, and true is returned.
                view?.loadUrl(url1)
                return true
            }
        }
    }

    companion object {
        /**
         * The "url" key must match the key that loadData reads.
         */
        fun newInstance(url: String): NewsH5 {
            val fragment = NewsH5()
            val bundle = Bundle()
            bundle.putString("url", url)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
