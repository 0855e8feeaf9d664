/*
 * Base for filter popups that drop down from an anchor view as an XPopup PartShadowPopupView.
 * Subclasses supply the layout and the create, show and dismiss hooks, and read the current
 * selection and item listener through the protected getters. The popup is built on the first show
 * and then reused. When registered as a lifecycle observer, ON_DESTROY cancels requests tagged
 * with this class's derived name.
 */
package com.alrolix.activity.fresh.dialog

import android.content.Context
import android.view.View

import androidx.annotation.IdRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.alrolix.activity.fresh.bean.FreshCategoryBean
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils
import com.alrolix.baseutils.okhttp.OkHttpUtils
import com.alrolix.baseutils.utils.LogUtils
import com.alrolix.http.EasyHttp
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.PartShadowPopupView

abstract class VoucherBaseFilter(private val mContext: Context) : LifecycleObserver {
    private var popupView: PartShadowPopupView? = null
    /**
     * Not invoked here; subclasses fetch it with getItemClickListener and call it on a selection.
     */
    private var itemClickListener: ((FreshCategoryBean) -> Unit)? = null
    private var dismissListener: (()->Unit)? = null
    private var selectValue: String? = null

    protected fun getSelectValue() = selectValue

    protected fun getItemClickListener() = itemClickListener

    protected abstract fun getLayoutId(): Int

    protected abstract fun onPopupCreate()

    protected abstract fun onPopupShow()

    protected abstract fun onPopupDismiss()

    fun setOnItemClickListener(listener: ((FreshCategoryBean) -> Unit)?) {
        this.itemClickListener = listener
    }

    fun setDismissListener(listener: (()->Unit)?){
        this.dismissListener = listener
    }

    /**
     * Records selectValue even when the popup is already open, but returns early then, so an open
     * popup is not shown again. If popupView is still null after createPopup, nothing is shown.
     */
    open fun show(view: View, selectValue: String?) {
        this.selectValue = selectValue
        if (popupView == null) {
            createPopup(view)
        }
        (popupView as? BasePopupView)?.let {
            if (!it.isDismiss) return
            this.popupView?.show()
        }
    }

    /**
     * Only builds the popup; show() displays it. dismissListener runs before onPopupDismiss, so
     * outside code sees the dismiss before the subclass hook does.
     */
    private fun createPopup(view: View) {
        XPopup.Builder(mContext)
            .atView(view)
            .asCustom(object : PartShadowPopupView(mContext) {
                override fun getImplLayoutId(): Int = getLayoutId()

                override fun onShow() {
                    onPopupShow()
                }

                override fun onCreate() {
                    onPopupCreate()
                }

                override fun onDismiss() {
                    dismissListener?.invoke()
                    onPopupDismiss()
                }

                override fun onDetachedFromWindow() {
                    super.onDetachedFromWindow()
                    LogUtils.logChat("onDetachedFromWindow 111")
                }
            }).apply {
                if (this is PartShadowPopupView) {
                    popupView = this
                }
            }
    }

    /**
     * Returns null until the popup exists; T is an unchecked cast, so a wrong type fails where the
     * result is used.
     */
    protected fun <T : View?> findPopupViewById(@IdRes id: Int): T? {
        return popupView?.findViewById(id)
    }

    /**
     * Does nothing if the popup was never built or is not showing.
     */
    fun dismiss() {
        popupView?.run {
            if (this.isShow) {
                dismiss()
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // The same tag is cancelled in both EasyHttp and OkHttpUtils, so requests issued through
        // either client under this name stop.
        AlroLixHttpUtils.getClassName(this.javaClass.name).apply {
            EasyHttp.getInstance().cancelTag(this)
            OkHttpUtils.getInstance().cancelTag(this)
        }
    }

    /**
     * Both loading helpers do nothing when the context is not a BaseActivity.
     */
    fun showLoading() {
        (mContext as? BaseActivity)?.showLoading()
    }

    fun dismissLoading() {
        (mContext as? BaseActivity)?.dismissLoading()
    }
}
