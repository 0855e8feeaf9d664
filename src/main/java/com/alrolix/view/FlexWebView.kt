/*
 * Hosts an ExpandableWebView inside the view_flex_webview layout and hides itself when given no
 * HTML. initView puts the web view in the parent frame and wires up its shadow image and expand
 * button. setData calls loadView before handing the HTML to the web view. onDestroy tears the web
 * view down before the base class cleans up.
 */
package com.alrolix.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alrolix.house.R
import com.alrolix.utils.ExpandableWebView

class FlexWebView : BaseCustomConstraintView {
    /**
     * Created on first access and kept for the life of this view, so initView, setData and
     * onDestroy all share one instance.
     */
    private val webView: ExpandableWebView by lazy { ExpandableWebView(context) }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
    }

    /**
     * Stops loading, turns off JavaScript and clears history and the current display before
     * destroying the web view. The base class cleanup runs only after that.
     */
    override fun onDestroy() {
        webView.apply {
            stopLoading()
            settings.setJavaScriptEnabled(false)
            clearHistory();
            clearView();
            onDestroy()
        }
        super.onDestroy()
    }

    override fun initView(contentView: View) {
        // Index 0 places the web view beneath any children already in that frame, in drawing
        // order.
        findViewById<FrameLayout>(R.id.parent_webView).addView(webView, 0)
        webView.setShadow(findViewById<ImageView>(R.id.view_webView_shadow))
        webView.setTextView(findViewById<TextView>(R.id.btn_webView_expand))
        webView.setNoScroll()
    }

    /**
     * Null or empty HTML hides the whole view with GONE and skips loading. Otherwise loadView runs
     * before the view is made visible and the HTML is loaded.
     */
    fun setData(article: String?) {
        if (TextUtils.isEmpty(article)) {
            visibility = View.GONE
            return;
        }
        loadView()
        visibility = View.VISIBLE
        webView.loadHtmlCode(article)
    }

    override fun getContentViewId(): Int {
        return R.layout.view_flex_webview
    }
}
