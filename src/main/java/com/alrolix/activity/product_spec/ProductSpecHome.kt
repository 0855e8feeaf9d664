/*
 * Shows a product-spec home screen: a collapsing header whose scroll offset fades the status bar
 * and toolbar from transparent to white, three lists filled from ProductSpecApi, and a contact
 * form sent through ProductSpecApi.contact. The scroll listener calls notifyToolBarBg, which uses
 * btn_close, so initView must assign btn_close before the app bar reports any offset. The company,
 * product and activities requests run independently and may finish in any order. Each request
 * shows or hides only its own section: an empty or failed result hides its title view and its
 * list.
 */
package com.alrolix.activity.product_spec

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.alrolix.activity.product_spec.adapter.ProductSpecActivitiesAdapter
import com.alrolix.activity.product_spec.adapter.ProductSpecAdapter
import com.alrolix.activity.product_spec.adapter.ProductSpecCompanyAdapter
import com.alrolix.activity.utils.WebActivity
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.ProductSpecApi
import com.alrolix.baseutils.bean.ProductSpecActivitiesBean
import com.alrolix.baseutils.bean.ProductSpecBean
import com.alrolix.baseutils.bean.ProductSpecCompanyBean
import com.alrolix.baseutils.bean.ProductSpecParams
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.model.UserDataHelper
import com.alrolix.baseutils.utils.RegexUtil
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.dialog.DialogInput
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.recyclerview.HorizontalDecoration
import com.alrolix.recyclerview.VerticalDecoration
import com.alrolix.view.StatusBar
import com.nzme.uikit.R

import kotlinx.android.synthetic.main.activity_product_spec_home.*
import kotlin.math.abs

import okhttp3.Headers

class ProductSpecHome : BaseActivity() {
    /**
     * Scroll distance, in px, over which the toolbar fades in. The scroll offset is divided by
     * this value, so a ratio of 1 means the header has scrolled 80dp.
     */
    private val heightHeader: Int by lazy { ScreenUtil.getPxByDp(80) }
    /**
     * Declared lateinit and assigned in initView. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var btn_close: ImageView

    companion object {
        /**
         * A null context starts nothing. The open animation runs only when the caller is a
         * BaseActivity. CLEAR_TOP reuses an existing instance in the task and finishes the
         * activities above it.
         */
        fun start(mContext: Context?) {
            if (null != mContext) {
                val intent = Intent(mContext, ProductSpecHome::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                mContext.startActivity(intent)
            }
            (if (mContext is BaseActivity) mContext else null)?.openActivityAnim()
        }
    }

    override fun getContentViewId(): Int {
        // The layout comes from the house module's R, while every other resource here comes from
        // the uikit R.
        return com.alrolix.house.R.layout.activity_product_spec_home
    }

    override fun getToolBarConfig(): ToolBarConfig {
        // The status bar is hidden and the toolbar background is transparent, so the header
        // content shows behind them until notifyToolBarBg paints them on scroll.
        val toolBarConfig= ToolBarConfig()
        toolBarConfig.isHiddenStatusBar=true
        toolBarConfig.isChangeStatusBarTextColor=true
        toolBarConfig.titleColorResId=R.color.colorGrayMore
        toolBarConfig.toolBarBackgroundColor=R.color.colorTransparent
        toolBarConfig.backgroundDrawableResource=R.color.colorBg
        toolBarConfig.navigateId=R.mipmap.icon_back_white
        return toolBarConfig
    }

    /**
     * 根据滑动距离生成色值
     */
    private fun createColor(offset: Float): String {
        // The ratio is turned into an alpha byte in front of white RGB. For 0.5, 127.5 becomes
        // 127, giving "#7fFFFFFF". For 0.05, 12.75 becomes 12, which is "c", so the zero pad gives
        // "#0cFFFFFF" and keeps the eight hex digits Color.parseColor needs.
        val alpha = offset * 255
        return if (alpha < 16) {
            String.format("#0%sFFFFFF", Integer.toHexString(alpha.toInt()))
        } else {
            String.format("#%sFFFFFF", Integer.toHexString(alpha.toInt()))
        }
    }

    /**
     * 根据滑动状态设置toolbar
     */
    private fun notifyToolBarBg(offset: Float) {
        // The first branch picks the title and back icon. A ratio of 0 or less is fully
        // transparent and returns at once. A ratio in (0, 0.2] keeps the white icon with no title.
        // Anything above 0.2 shows the title and the gray icon. For example, with an 80dp height
        // of 240px, a 48px scroll gives 0.2 and still shows the white icon.
        when {
            offset <= 0 -> {
                setToolTitle("")
                btn_close.setImageResource(R.mipmap.icon_back_white)
                statusBar.setBackgroundColor(BaseApplication.getResColor(R.color.colorTransparent))
                toolbar_common_layout.setBackgroundColor(BaseApplication.getResColor(R.color.colorTransparent))
                // Returning here skips the color block below, so the bars stay transparent instead
                // of getting a computed alpha-0 color.
                return
            }
            offset <= 0.2f -> {
                setToolTitle("")
                btn_close.setImageResource(R.mipmap.icon_back_white)
            }
            else -> {
                setToolTitle("建筑汇")
                btn_close.setImageResource(R.mipmap.icon_back_gray)
            }
        }

        when {

            // The ratio can exceed 1 once the header scrolls past 80dp, so the bars are clamped to
            // solid white. createColor would give three hex digits there: 1.5 gives 382, which is
            // "17e".
            offset >= 1 -> {
                statusBar.setBackgroundColor(BaseApplication.getResColor(R.color.colorWhite))
                toolbar_common_layout.setBackgroundColor(BaseApplication.getResColor(R.color.colorWhite))
            }
            else -> {
                // Only ratios strictly between 0 and 1 reach createColor.
                val bg = Color.parseColor(createColor(offset))
                statusBar.setBackgroundColor(bg)
                toolbar_common_layout.setBackgroundColor(bg)
            }
        }
    }

    override fun initView() {
        btn_close = findViewById(R.id.toolbar_common_btn_left)
    }

    override fun viewLoaded() {
        statusBar.notifyHeight()
        recyclerView_activities.setVertical()
        recyclerView_activities.addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(25), false, false))
        recyclerView_company_recommend.setHorizontal()
        recyclerView_company_recommend.addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
        recyclerView_product_recommend.setHorizontal()
        recyclerView_product_recommend.addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))

        // AppBarLayout reports 0 when fully expanded and negative values as it scrolls up, so abs
        // turns that into a distance.
        appBarLayout.addOnOffsetChangedListener { _, verticalOffset -> notifyToolBarBg(abs(verticalOffset) / (heightHeader.toFloat())) }

        // Posting waits for layout, so the toolbar's measuredHeight is known. The check stops the
        // post from touching views after the activity is finishing or destroyed.
        btn_search.post {
            if (!isDestroyed && !isFinishing) {
                // The header's minimum height is 70dp plus the toolbar height plus the status bar
                // height.
                layout_header.minimumHeight = (ScreenUtil.getPxByDp(70)
                        + toolbar_common_layout.measuredHeight
                        + statusBar.statusHeight)
            }
        }

        btn_search.debounceClick {
            ProductSpecSearch.start(context)
        }

        btn_filter.debounceClick {
            ProductSpecFilter.start(context)
        }

        btn_product_recommend.debounceClick {
            ProductSpecList.start(context, ProductSpecParams())
        }

        // The contact fields are edited through DialogInput instead of in place. Each dialog opens
        // with the field's hint and current text, and its callback writes the result back into the
        // field.
        et_contact_name.debounceClick {
            DialogInput(context, 0, 200, et_contact_name.hint.toString(), et_contact_name.text.toString()) {
                et_contact_name.text = it
            }.show()
        }

        et_contact_phone.debounceClick {
            DialogInput(context, 1, 30, et_contact_phone.hint.toString(), et_contact_phone.text.toString()) {
                et_contact_phone.text = it
            }.show()
        }

        et_contact_email.debounceClick {
            DialogInput(context, 0, 200, et_contact_email.hint.toString(), et_contact_email.text.toString()) {
                et_contact_email.text = it
            }.show()
        }

        et_contact_content.debounceClick {
            DialogInput(context, 0, 200000, et_contact_content.hint.toString(), et_contact_content.text.toString()) {
                et_contact_content.text = it
            }.show()
        }

        btn_contact_send.debounceClick {
            // The checks run in order: name, phone, email (which must pass RegexUtil.checkEmail),
            // then content. The first failing check shows that field's hint as a toast and stops
            // the send.
            if (TextUtils.isEmpty(et_contact_name.text)) {
                ToastUtil.show(et_contact_name.hint)
                return@debounceClick
            } else if (TextUtils.isEmpty(et_contact_phone.text)) {
                ToastUtil.show(et_contact_phone.hint)
                return@debounceClick
            } else if (!RegexUtil.checkEmail(et_contact_email.text.toString())) {
                ToastUtil.show(et_contact_email.hint)
                return@debounceClick
            } else if (TextUtils.isEmpty(et_contact_content.text)) {
                ToastUtil.show(et_contact_content.hint)
                return@debounceClick
            }
            // Request body keys are name, phone, email and content, taken from the field text as
            // shown.
            val params = mutableMapOf<String, String>()
            params["name"] = et_contact_name.text.toString()
            params["phone"] = et_contact_phone.text.toString()
            params["email"] = et_contact_email.text.toString()
            params["content"] = et_contact_content.text.toString()
            showLoading()
            ProductSpecApi.contact(params, object : HttpNewListener<Any> {
                // On success only the message content is cleared, so name, phone and email stay
                // for another send. The loading indicator is dismissed on both success and
                // failure.
                override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                    et_contact_content.text = ""
                    ToastUtil.show(R.string.tips_succeed)
                    dismissLoading()
                }

                override fun HttpFail(apiException: ApiException?) {
                    dismissLoading()
                }
            }
            )
        }
    }

    override fun loadData() {
        // Fills the form only for a logged-in user. Email and phone are copied only when marked
        // verified, while the nickname is always copied.
        if (UserConfig.isLogin()) {
            et_contact_name.text=UserDataHelper.getUserData().nickname
            if (UserDataHelper.getUserData().is_email_verified()) {
                et_contact_email.text=UserDataHelper.getUserData().email
            }
            if (UserDataHelper.getUserData().is_mobile_verified()) {
                et_contact_phone.text=UserDataHelper.getUserData().mobile_number
            }
        }
        ProductSpecApi.companyRecommend(object : HttpNewListener<List<ProductSpecCompanyBean>> {
            override fun HttpSucceed(json: String, headers: Headers?, beans: List<ProductSpecCompanyBean>) {
                view_company_recommend.visibility = if (beans.isNotEmpty()) View.VISIBLE else View.GONE
                recyclerView_company_recommend.visibility = if (beans.isNotEmpty()) View.VISIBLE else View.GONE
                // Each bean's item is set to the RECOMMEND ordinal of the adapter's Item enum
                // before the adapter is built from the list.
                beans.forEach {
                    it.item = ProductSpecCompanyAdapter.Item.RECOMMEND.ordinal
                }
                recyclerView_company_recommend.adapter = ProductSpecCompanyAdapter(beans).apply {
                    // A click opens the company whose id sits at the clicked position in the
                    // adapter's data.
                    setOnItemClickListener { _, _, position -> ProductSpecCompany.start(context, data[position].id) }
                }
            }

            override fun HttpFail(apiException: ApiException?) {
                view_company_recommend.visibility = View.GONE
                recyclerView_company_recommend.visibility = View.GONE
            }
        })

        ProductSpecApi.productRecommend(object : HttpNewListener<List<ProductSpecBean>> {
            override fun HttpSucceed(json: String, headers: Headers?, beans: List<ProductSpecBean>) {
                // The "more products" button is hidden along with the section. When visible, it
                // opens ProductSpecList with default ProductSpecParams.
                btn_product_recommend.visibility = if (beans.isNotEmpty()) View.VISIBLE else View.GONE
                view_product_recommend.visibility = if (beans.isNotEmpty()) View.VISIBLE else View.GONE
                recyclerView_product_recommend.visibility = if (beans.isNotEmpty()) View.VISIBLE else View.GONE
                beans.forEach {
                    // Same tagging as the company list, using ProductSpecAdapter's Item.RECOMMEND.
                    it.item = ProductSpecAdapter.Item.RECOMMEND.ordinal
                }
                recyclerView_product_recommend.adapter = ProductSpecAdapter(beans).apply {
                    // A click opens the details screen for the product id at that position.
                    setOnItemClickListener{ _, _, position-> ProductSpecDetails.start(context, data[position].id) }
                }
            }

            override fun HttpFail(apiException: ApiException?) {
                btn_product_recommend.visibility = View.GONE
                view_product_recommend.visibility = View.GONE
                recyclerView_product_recommend.visibility = View.GONE
            }
        })

        // Activity beans are not tagged. A click opens WebActivity with that entry's url and
        // title.
        ProductSpecApi.activities(object : HttpNewListener<List<ProductSpecActivitiesBean>> {
            override fun HttpSucceed(json: String, headers: Headers?, beans: List<ProductSpecActivitiesBean>) {
                view_activities.visibility = if (beans.isNotEmpty()) View.VISIBLE else View.GONE
                recyclerView_activities.visibility = if (beans.isNotEmpty()) View.VISIBLE else View.GONE
                recyclerView_activities.adapter = ProductSpecActivitiesAdapter(beans).apply {
                    setOnItemClickListener { _, _, position -> WebActivity.start(context, data[position].url, data[position].title) }
                }
            }

            // On failure the activities title view and list are hidden, as the other two requests
            // do.
            override fun HttpFail(apiException: ApiException?) {
                view_activities.visibility = View.GONE
                recyclerView_activities.visibility = View.GONE
            }
        })
    }
}
