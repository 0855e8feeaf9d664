/*
 * Shows a web page in a WebView and pushes the app's shopping cart into it through a JavaScript
 * call. The URL comes from the arguments set by newInstance, and setListeners configures the
 * WebView and registers AlrolixJavascriptInterface, whose callback marks the page ready. Cart
 * updates arrive as EventBus messages: before the page is ready the latest one is held in
 * initEvent and replayed by that callback, and afterwards each update goes straight to the page.
 * onDestroy unregisters from EventBus and tears the WebView down.
 */
package com.alrolix.activity.fresh

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.google.android.gms.common.util.Base64Utils
import com.alrolix.MyApplication
import com.alrolix.activity.fresh.bean.FreshShopCarEvent
import com.alrolix.activity.fresh.utils.AlrolixJavascriptInterface
import com.alrolix.activity.fresh.utils.FreshResultCode
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.bean.MessageEvent
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.utils.LollipopFixedWebView
import com.alrolix.utils.RegexUtil
import com.alrolix.view.StatusBar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FreshLandingPage : BaseFragment() {
    /**
     * Built lazily with the application context, so it outlives the fragment's view; initView
     * detaches it from any earlier parent first, because adding a view that already has a parent
     * throws.
     */
    private val webView by lazy { LollipopFixedWebView(MyApplication.getInstance()) }
    /**
     * Set only by the JavaScript interface's ready callback; until then cart events are parked in
     * initEvent, which keeps just the newest one and is not cleared after replay.
     */
    private var isWebReady = false
    private var initEvent: FreshShopCarEvent? = null

    companion object {
        fun newInstance(webUrl: String, dealerId: String): FreshLandingPage {
            val args = Bundle()
            args.putString("webUrl", webUrl)
            args.putString("dealerId", dealerId)
            val fragment = FreshLandingPage()
            fragment.arguments = args
            return fragment
        }
    }

    private fun syncCookie() {
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.removeAllCookies { }
        cookieManager.setCookie("https://web-test.example", "ganbadie_alrolix=1") { }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_fresh_landing_page
    }

    override fun initView() {
        findViewById<TextView>(com.nzme.uikit.R.id.toolbar_common_title)
            ?.setTextColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorGrayMore_1a))
        findViewById<View>(com.nzme.uikit.R.id.toolbar_common_layout)
            ?.setBackgroundResource(com.nzme.uikit.R.drawable.line_bottom_white)

        findViewById<ImageView>(com.nzme.uikit.R.id.toolbar_common_btn_left)?.let {
            it.setImageResource(com.nzme.uikit.R.mipmap.icon_back_gray)
            it.debounceClick {
                (activity as? BaseActivity)?.closeActivity()
            }
        }

        (webView.parent as? ViewGroup)?.removeView(webView)
        requireView().findViewById<FrameLayout>(R.id.container).addView(webView)
    }

    override fun setListeners() {
        requireView().findViewById<StatusBar>(R.id.statusBar).notifyHeight()

        webView.settings.apply {
            defaultTextEncodingName = "UTF-8"
            javaScriptEnabled = true
            domStorageEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            databaseEnabled = true
            cacheMode = WebSettings.LOAD_NO_CACHE
            setAppCacheEnabled(true)
            pluginState = WebSettings.PluginState.ON
            allowFileAccess = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        webView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        webView.setScrollBarSize(0)
        webView.webChromeClient = object : WebChromeClient() {

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Below 100 the bar is shown and updated, and at 100 it is hidden; lookups are
                // null-safe because progress can arrive after the fragment's view is gone.
                if (newProgress != 100) {
                    this@FreshLandingPage.view?.findViewById<ProgressBar>(R.id.progress_bar)?.progress = newProgress
                    this@FreshLandingPage.view?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
                } else {
                    this@FreshLandingPage.view?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
                }

            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                findViewById<TextView>(com.nzme.uikit.R.id.toolbar_common_title)?.text = title
            }
        }

        // The trailing lambda runs when the page reports readiness: it sets isWebReady and replays
        // any cart event that arrived earlier.
        val hji = AlrolixJavascriptInterface(activity, webView, null) {
            isWebReady = true

            initEvent?.let {
                syncShopCar(it)
            }
        }
        lifecycle.addObserver(hji)
        webView.addJavascriptInterface(hji, "callBackFormJs")
    }

    override fun loadData() {
        val webUrl = arguments?.getString("webUrl").orEmpty()

        // An empty or missing URL reports an error on the hosting BaseActivity instead of loading.
        if (TextUtils.isEmpty(webUrl)) {
            (activity as? BaseActivity)?.error()
        } else {
            webView.loadUrl(webUrl)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering first keeps cart events from reaching a WebView that is being destroyed.
        EventBus.getDefault().unregister(this)

        val parent = webView.parent
        if (parent != null) {
            (webView.parent as? ViewGroup)?.let {
                it.removeAllViews()
            }
        }
        webView.stopLoading()
        webView.settings.javaScriptEnabled = false
        webView.clearHistory()
        webView.clearView()
        webView.removeAllViews()
        webView.destroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Guarded because the view can be created again for the same fragment while the earlier
        // registration is still active, and EventBus throws on a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Delivered on the main thread, which the WebView call in syncShopCar needs; other codes or
     * data types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent<*>) {
        // shopping cart update event
        if (event.code == FreshResultCode.SHOP_CAR_UPDATE) {
            (event.data as? FreshShopCarEvent)?.let {
                if (isWebReady) {
                    syncShopCar(it)
                } else {
                    initEvent = it
                }
            }
        }
    }

    /**
     * Flattens every cart line into a map of listingId, count and the dealerId of the line's
     * store, and a null lines list adds nothing; one store holding two lines yields two maps with
     * the same dealerId.
     */
    private fun syncShopCar(data: FreshShopCarEvent) {
        val result = arrayListOf<Map<String, Any?>>()
        data.carts.forEach {
            val dealerId = it.store?.id
            it.lines?.forEach { line ->
                val item = linkedMapOf<String, Any?>()
                item["listingId"] = line.product?.id
                item["dealerId"] = dealerId
                item["count"] = line.quantity
                result.add(item)
            }
        }
        // The JSON is Base64-encoded, passed through RegexUtil.replaceBlank and handed to the
        // page's shoppingCartListing function as a quoted string argument.
        val json = BaseApplication.getGson().toJson(result)
        webView.loadUrl("javascript:shoppingCartListing('" + RegexUtil
            .replaceBlank(Base64Utils.encode(json.toByteArray())) + "');");
    }
}
