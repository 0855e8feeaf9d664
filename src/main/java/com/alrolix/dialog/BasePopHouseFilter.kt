/*
 * Base for drop-down house filter popups. Subclasses supply a layout placed in a shared frame, a
 * title, and hooks for reset, first load and filter results. show builds the shell, calls
 * viewLoaded, dims the host activity and anchors below a view; calling show while it is open
 * closes it instead. loadHouseList sends the search criteria to the house filter API behind a
 * spinner and touch-blocking overlay, stores the returned list and puts the house count on the
 * confirm button. Confirm closes the popup and passes the listener the same MainSearchBean
 * instance that getSearchBean returns, so subclass edits to it are what the listener receives.
 */
package com.alrolix.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.annotation.LayoutRes
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.bean.HouseListFilterBean
import com.alrolix.baseutils.bean.MainSearchBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.HouseListUtils
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

abstract class BasePopHouseFilter(
    context: Context,
    json: String,
    listener: (searchBean: MainSearchBean) -> Unit
) : BasePopupWindow(context) {
    private val mContext = context
    /**
     * Parsed once, on first access. If the JSON does not parse it is null; then confirm calls no
     * listener and loadHouseList returns at once.
     */
    private val searchBeanLazy: MainSearchBean? by lazy {
        AlroLixNewHttpUtils.getBean(json, MainSearchBean::class.java, false) as? MainSearchBean
    }
    private var onConfirmListener: (searchBean: MainSearchBean) -> Unit = listener

    @LayoutRes
    protected abstract fun getLayoutId(): Int
    protected abstract fun getTitle(): String
    protected abstract fun viewLoaded()
    protected abstract fun onHouseFilterLoaded(list: MutableList<HouseListFilterBean>?)
    protected fun getSearchBean(): MainSearchBean? = searchBeanLazy
    protected fun getList(): MutableList<HouseListFilterBean> = listLazy
    protected abstract fun reset()
    /**
     * Backs getList and is refilled after each successful load.
     */
    private val listLazy: MutableList<HouseListFilterBean> by lazy {
        ArrayList()
    }

    @SuppressLint("SetTextI18n")
    private fun initView(): View {
        var parentView: View? = null
        val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater
        if (inflater != null) {
            parentView = inflater.inflate(R.layout.pop_base_house_filter, null)
            parentView?.let {
                contentView = it
                width = LinearLayout.LayoutParams.MATCH_PARENT
                height = LinearLayout.LayoutParams.WRAP_CONTENT
                isFocusable = true
                // Focusable plus outside-touchable with a background set lets a touch outside
                // close the popup. INPUT_METHOD_NEEDED allows a soft keyboard for inputs in the
                // subclass layout.
                isOutsideTouchable = true
                update()
                setBackgroundDrawable(BaseApplication.getResDrawable(com.nzme.uikit.R.color.colorTransparent))
                inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            }

            val view = inflater.inflate(getLayoutId(), null)
            view?.let {
                val frameLayout = findView(R.id.frame_layout) as? FrameLayout
                frameLayout?.addView(view)
            }
        }

        // reset
        val textReset = findView(R.id.text_reset)
        textReset?.debounceClick {
            reset()
        }

        // dismiss
        val imageDismiss = findView(R.id.image_dismiss)
        imageDismiss?.debounceClick {
            dismiss()
        }

        // confirm
        val textConfirm = findView(R.id.text_confirm)
        textConfirm?.debounceClick {
            // dismiss runs before the listener, so any pending request is cancelled and the dim
            // removed first.
            dismiss()
            getSearchBean()?.apply {
                onConfirmListener(this)
            }
        }

        // The empty click handler makes the loading overlay consume taps, so controls beneath it
        // can't be used mid-request.
        findView(R.id.btn_intercept)?.debounceClick { }

        return contentView
    }

    @SuppressLint("Deprecated")
    private fun showShadow(isShow: Boolean) {
        // Dimming applies only when the context is an Activity; otherwise nothing happens.
        val activity = mContext as? Activity
        val window = activity?.window
        window?.apply {
            val params = attributes
            params.alpha = if (isShow) 0.5f else 1.0f
            attributes = params
        }
    }

    override fun dismiss() {
        // Cancelling first keeps a late response from updating a popup that is already closed.
        cancelHttpRequest()
        showShadow(false)
        super.dismiss()
    }

    protected fun dismissLoading() {
        findView(R.id.progress_bar)?.visibility = View.GONE
        findView(R.id.btn_intercept)?.visibility = View.GONE
    }

    protected fun showLoading() {
        findView(R.id.progress_bar)?.visibility = View.VISIBLE
        findView(R.id.btn_intercept)?.visibility = View.VISIBLE
    }

    protected fun loadHouseList(searchBean: MainSearchBean?) {
        searchBean ?: return
        // Any earlier request is cancelled, so only the latest criteria produce results.
        cancelHttpRequest()
        showLoading()
        val map = HouseListUtils.getRequestMap(searchBean, false)
        // Only the request map gets typeId "-100" in place of "-99996"; the bean keeps its value.
        if (TextUtils.equals(searchBean.typeId, "-99996")) {
            map["typeId"] = "-100"
        }
        HouseApi.getInstance().houseFilter(map, object : HttpNewListener<List<HouseListFilterBean>> {
            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
            }

            override fun HttpSucceed(data: String, headers: Headers?, list: List<HouseListFilterBean>?) {
                dismissLoading()
                // The subclass hook runs before listLazy is refilled, so getList inside
                // onHouseFilterLoaded still returns the previous result.
                onHouseFilterLoaded(list?.toMutableList())
                listLazy.clear()
                listLazy.addAll(list ?: emptyList())

                val count = HouseListUtils.getHouseCount(headers, searchBean?.filter)
                // A count below 1 shows the plain confirm text; a count of 12 gives "显示12个房源".
                setText(R.id.text_confirm, if (count < 1) "确定" else "显示${count}个房源")
            }
        })
    }

    fun show(view: View) {
        if (isShowing) {
            dismiss()
        } else {
            initView()
            viewLoaded()
            showShadow(true)
            setText(R.id.text_title, getTitle())
            // Anchored below the view and shifted up by 35dp, converted to pixels.
            showAsDropDown(view, 0, -ScreenUtil.getPxByDp(35), Gravity.BOTTOM)
        }
    }
}
