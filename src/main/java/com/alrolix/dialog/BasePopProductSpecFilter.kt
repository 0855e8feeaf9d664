/*
 * A base drop-down popup for product-spec filters, which subclasses fill in with their own layout,
 * title and reset and result logic. show() builds a shared frame, places the subclass layout in
 * fl_container, wires the reset, close and confirm buttons, dims the activity and drops the popup
 * below an anchor view. Subclasses call loadFilterResult, which sends a filter request whose
 * result goes to onFilterResult and a count request whose reply is shown on the confirm button.
 * Confirm dismisses the popup and passes the parsed params to the listener.
 */
package com.alrolix.dialog

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import com.alrolix.activity.product_spec.ProductSpecUtils
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.api.ProductSpecApi
import com.alrolix.baseutils.bean.ProductSpecFilterBean
import com.alrolix.baseutils.bean.ProductSpecParams
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

abstract class BasePopProductSpecFilter(
    context: Context,
    json: String,
    listener: (params: ProductSpecParams) -> Unit
) : BasePopupWindow(context) {

    private val mContext: Context = context
    /**
     * Parsed from the json once, on first access, and the same object is returned each time. If
     * the parsed result is not a ProductSpecParams it stays null, and confirm then never calls the
     * listener.
     */
    private val mParams by lazy {
        AlroLixNewHttpUtils.getBean(json, ProductSpecParams::class.java, false) as? ProductSpecParams
    }
    private var onConfirmListener: (params: ProductSpecParams) -> Unit = listener

    private fun initView(): View {
        val inflater =
            mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater
        inflater?.run {

            // The frame becomes the content view first, so the fl_container lookup below can find
            // it. If the container is missing, the subclass layout is never added.
            inflate(R.layout.pop_base_product_spec_filter, null)?.apply {
                contentView = this

                setWidth(WindowManager.LayoutParams.MATCH_PARENT)
                setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                this@BasePopProductSpecFilter.isFocusable = true
                isOutsideTouchable = true
                update()

                this@BasePopProductSpecFilter.setBackgroundDrawable(BaseApplication.getResDrawable(R.color.colorTransparent))
                inputMethodMode = INPUT_METHOD_NEEDED
            }

            inflate(getContentLayoutId(), null)?.apply {
                (this@BasePopProductSpecFilter.findViewById<View>(R.id.fl_container) as? FrameLayout)?.addView(this)
            }

        }

        findViewById<View>(R.id.btn_reset)?.apply {
            debounceClick {
                reset()
            }
        }

        findViewById<View>(R.id.close)?.apply {
            debounceClick {
                dismiss()
            }
        }

        findViewById<View>(R.id.confirm)?.apply {
            debounceClick {
                // dismiss() runs before the listener, so any pending requests are cancelled and
                // the dimming is removed first.
                dismiss()
                getParams()?.apply {
                    onConfirmListener.invoke(this)
                }
            }
        }

        findViewById<View>(R.id.btn_intercept)?.apply {
            // swallows clicks while loading
            debounceClick {

            }
        }

        return contentView
    }

    protected fun getParams(): ProductSpecParams? {
        return mParams
    }

    /**
     * Acts as a toggle: calling it while showing only closes the popup. Each call inflates the
     * layout again, so viewLoaded sees fresh views every time.
     */
    fun show(view: View) {
        if (isShowing) {
            dismiss()
            return
        }

        initView()
        viewLoaded()
        showShadow(true)
        setText(R.id.tv_title, getTitle())
        // A negative y offset of 35dp pulls the popup up over the bottom of the anchor.
        showAsDropDown(view, 0, -ScreenUtil.getPxByDp(35), Gravity.BOTTOM)
    }

    /**
     * Both requests are built from the same params. Only the filter request hides the loading
     * overlay, so the count reply can change the confirm label after loading has ended.
     */
    protected fun loadFilterResult(params: ProductSpecParams?) {
        cancelHttpRequest()
        showLoading()
        ProductSpecApi.filter(ProductSpecUtils.createParams(params), object :
            HttpNewListener<ProductSpecFilterBean> {
            override fun HttpFail(e: ApiException?) {
                dismissLoading()
            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: ProductSpecFilterBean?) {
                dismissLoading()
                onFilterResult(bean)
            }
        })

        ProductSpecApi.filterCount(ProductSpecUtils.createParams(params), object :
            HttpNewListener<Any> {
            override fun HttpFail(e: ApiException?) {
                setText(R.id.confirm, "确定");
            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                // An empty reply keeps the plain label, while a body such as "12" is appended to
                // it as "(12)".
                setText(R.id.confirm, if (data.isNullOrEmpty()) "确定" else "确定($data)")
            }
        })
    }

    /**
     * Dims the whole activity window to half opacity while the popup shows and restores it
     * afterwards. This does nothing when the context is not an Activity.
     */
    private fun showShadow(isShow: Boolean) {
        (mContext as? Activity)?.apply {
            val window: Window = this.window ?: return@apply
            val lp = window.attributes
            lp.alpha = if (isShow) 0.5f else 1.0f
            window.attributes = lp
        }
    }

    protected fun showLoading() {
        findViewById<View>(R.id.progress_bar)?.apply {
            this.visibility = View.VISIBLE
        }
        // The intercept button is shown over the controls together with the progress bar.
        findViewById<View>(R.id.btn_intercept)?.apply {
            this.visibility = View.VISIBLE
        }
    }

    protected fun dismissLoading() {
        findViewById<View>(R.id.progress_bar)?.apply {
            this.visibility = View.GONE
        }
        findViewById<View>(R.id.btn_intercept)?.apply {
            this.visibility = View.GONE
        }
    }

    /**
     * The close and confirm buttons both end here, so requests are cancelled and the window alpha
     * is restored on every close.
     */
    override fun dismiss() {
        cancelHttpRequest()
        showShadow(false)
        super.dismiss()
    }

    /**
     * Subclass hooks: viewLoaded runs after each inflation and before the title is set, and reset
     * is run by the reset button.
     */
    protected abstract fun getTitle(): String
    protected abstract fun getContentLayoutId(): Int
    protected abstract fun viewLoaded()
    protected abstract fun reset()
    protected abstract fun onFilterResult(bean: ProductSpecFilterBean?)
}
