/*
 * A base ConstraintLayout that inflates a layout supplied by a subclass into itself, either during
 * construction or later through loadView. Subclasses give getContentViewId and initView, and
 * loadView inflates once and hands the result to initView. onDestroy marks the view destroyed,
 * clears the loaded flag, cancels HTTP requests tagged with the class name and removes all
 * children. The id-based helpers quietly do nothing when a view is missing.
 */
package com.alrolix.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.okhttp.OkHttpUtils
import com.alrolix.house.R
import com.alrolix.http.EasyHttp

abstract class BaseCustomConstraintView : ConstraintLayout, LifecycleObserver {

    /**
     * JvmName is needed because the default JVM getter for a Boolean named isDestroy would clash
     * with the isDestroy() function below.
     */
    @get:JvmName("getDestroyState") @set:JvmName("setDestroyState")
    protected var isDestroy: Boolean = false
    /**
     * Defaults to true, so inflation waits for an explicit loadView unless the XML attribute turns
     * lazy loading off.
     */
    private var isLazyLoad: Boolean = true
    /**
     * Stops loadView from inflating twice, and onDestroy resets it.
     */
    private var isLoadView: Boolean = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet?)
            : super(context, attributeSet) {
        initOption(context, attributeSet)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int)
            : super(context, attributeSet, defStyleAttr) {
        initOption(context, attributeSet)
    }

    /**
     * Only the two constructors that take an AttributeSet call this, so a view built with just a
     * Context always waits for loadView.
     */
    private fun initOption(context: Context?, attributeSet: AttributeSet?) {
        if (attributeSet != null && context != null) {
            val ta = context.obtainStyledAttributes(attributeSet,
                    R.styleable.BaseCustomConstraintView)
            if (ta != null) {
                // index 0 of the styleable holds the lazy-load flag
                isLazyLoad = ta.getBoolean(0, isLazyLoad)
                ta.recycle()
            }
        }
        // With lazy loading off, the layout is inflated here, inside the base constructor.
        if (!isLazyLoad) {
            loadView()
        }
    }

    fun cancelHttpRequest() {
        // The tag comes from the runtime class name, so each subclass cancels only its own tagged
        // requests, in both HTTP clients.
        val httpTag = AlroLixNewHttpUtils.getClassName(javaClass.name)
        EasyHttp.getInstance().cancelTag(httpTag)
        OkHttpUtils.getInstance().cancelTag(httpTag)
    }

    abstract fun getContentViewId(): Int

    fun dismissDialogLoading() {
        if (context is BaseActivity) {
            (context as BaseActivity).dismissLoading()
        }
    }

    protected fun getVisibility(id: Int): Int {
        // A missing view reports GONE, so callers treat an absent view as hidden.
        return findViewById<View>(id)?.visibility ?: View.GONE
    }

    fun hideSoftInput() {
        if (context is BaseActivity) {
            (context as BaseActivity).hideSoftInput()
        }
    }

    protected fun isDestroy(): Boolean {
        return isDestroy
    }

    protected fun loadUrl(id: Int, imagesUrl: String?) {
        findViewById<ImageView>(id)?.let {
            GlideLoadUtils.getInstance().load(context, imagesUrl, it)
        }
    }

    open fun loadView() {
        if (isLoadView) return
        // Because attachToRoot is true, inflate returns the root, so contentView is this view
        // itself and initView searches its children.
        val contentView = LayoutInflater.from(context).inflate(getContentViewId(), this, true)
        initView(contentView)
        isLoadView = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy() {
        isDestroy = true
        // After teardown, a later loadView call would inflate the layout again.
        isLoadView = false
        cancelHttpRequest()
        removeAllViews()
    }

    protected fun setDestroy(isDestroy: Boolean) {
        this.isDestroy = isDestroy
    }

    protected fun setText(id: Int, text: String?) {
        // Does nothing when the id is not in the current hierarchy, for example before loadView
        // has run.
        findViewById<TextView>(id)?.text = text
    }

    protected fun setVisibility(id: Int, visibility: Int) {
        findViewById<View>(id)?.visibility = visibility
    }

    fun showDialogLoading() {
        if (context is BaseActivity) {
            (context as BaseActivity).showLoading()
        }
    }

    abstract fun initView(contentView: View)
}
