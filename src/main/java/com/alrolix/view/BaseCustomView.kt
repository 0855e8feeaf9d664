/*
 * A FrameLayout base for lifecycle-aware custom views that manage their own layout. It keeps a
 * destroyed flag and forwards loading-dialog and soft-keyboard calls to the host when that host is
 * a BaseActivity. On destroy, it cancels HTTP requests tagged with the subclass's class name and
 * removes all children.
 */
package com.alrolix.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.okhttp.OkHttpUtils
import com.alrolix.http.EasyHttp

abstract class BaseCustomView : FrameLayout, LifecycleObserver {

    /**
     * JvmName avoids a clash between the property's default isDestroy getter and the isDestroy()
     * function.
     */
    @get:JvmName("getDestroyState") @set:JvmName("setDestroyState")
    protected var isDestroy: Boolean = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet?)
            : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int)
            : super(context, attributeSet, defStyleAttr)

    fun cancelHttpRequest() {
        // Both HTTP clients are cancelled under the same tag, which comes from the runtime class
        // name.
        val httpTag = AlroLixNewHttpUtils.getClassName(javaClass.name)
        EasyHttp.getInstance().cancelTag(httpTag)
        OkHttpUtils.getInstance().cancelTag(httpTag)
    }

    fun dismissDialogLoading() {
        // Nothing happens when the context is not itself a BaseActivity, for example a wrapped
        // context.
        if (context is BaseActivity) {
            (context as BaseActivity).dismissLoading()
        }
    }

    fun hideSoftInput() {
        if (context is BaseActivity) {
            (context as BaseActivity).hideSoftInput()
        }
    }

    protected fun isDestroy(): Boolean {
        return isDestroy
    }

    /**
     * An empty hook that subclasses can override to act on ON_CREATE.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    open fun onCreate() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy() {
        // The flag is set before requests are cancelled and children removed, so later checks of
        // isDestroy() see the destroyed state.
        isDestroy = true
        cancelHttpRequest()
        removeAllViews()
    }

    protected fun setDestroy(isDestroy: Boolean) {
        this.isDestroy = isDestroy
    }

    fun showDialogLoading() {
        if (context is BaseActivity) {
            (context as BaseActivity).showLoading()
        }
    }
}
