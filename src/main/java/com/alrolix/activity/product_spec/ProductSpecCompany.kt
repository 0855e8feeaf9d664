/*
 * Shows one company's profile, fetched using the "id" extra, and switches between up to four child
 * fragments through a TabLayout. loadData requests the details, stores them in bean, fills the
 * header views and only then adds the tabs, so every fragment is built after the data has loaded.
 * Selecting a tab calls showFragment, which hides every cached fragment and then shows or creates
 * the one for the chosen tag, keyed by the fragment class's simple name. restoredFragment refills
 * that cache from the fragment manager, so fragments kept across recreation are reused rather than
 * added a second time.
 */
package com.alrolix.activity.product_spec

import android.content.Context
import android.content.Intent
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.alrolix.activity.utils.WebActivity
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.ProductSpecApi
import com.alrolix.baseutils.bean.ProductSpecCompanyBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.HtmlRegexpUtil
import com.alrolix.dialog.DialogShare
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.utils.CallUtils
import com.alrolix.utils.ImageUrlUtils
import com.nzme.uikit.R

import java.util.WeakHashMap

import okhttp3.Headers

/**
 * 建筑汇-建筑商家主页
 */
class ProductSpecCompany : BaseActivity() {
    /**
     * Null until the details request succeeds. The click handlers and the fragment factories read
     * it, so clicks made before then do nothing.
     */
    private var bean: ProductSpecCompanyBean? = null
    private var companyId: String = ""
    private lateinit var btn_share: ImageView

    /**
     * Fragments already in the fragment manager, keyed by class simple name. showFragment hides
     * only the entries listed here, so a fragment missing from this map would stay visible under
     * the new one.
     */
    private val fragments: WeakHashMap<String, Fragment> = WeakHashMap()

    /**
     * Caches a fragment the fragment manager kept, for example after the activity was recreated.
     * An empty tag or a missing fragment leaves the cache unchanged.
     */
    private fun restoredFragment(tag: String) {
        if (TextUtils.isEmpty(tag)) return

        supportFragmentManager.findFragmentByTag(tag)?.let { fragment ->
            fragments[fragment.tag ?: tag] = fragment
        }
    }

    private fun showFragment(tag: String) {
        val bt = supportFragmentManager.beginTransaction()

        fragments.entries.forEach { entry ->
            entry.value?.let { bt.hide(it) }
        }

        var fragment = fragments[tag]
        // A tag not yet cached gets its fragment built from the current bean. An unknown tag
        // returns before any commit, so the hides queued above are dropped and the screen stays as
        // it was.
        if (fragment == null) {
            fragment = with(tag) {
                when (this) {
                    ProductSpecCompanyProduct::class.java.simpleName -> {
                        ProductSpecCompanyProduct.newInstance(bean)
                    }
                    ProductSpecCompanyCase::class.java.simpleName -> {
                        ProductSpecCompanyCase.newInstance(bean)
                    }
                    ProductSpecCompanyVideo::class.java.simpleName -> {
                        ProductSpecCompanyVideo.newInstance(bean)
                    }
                    ProductSpecCompanyBrochure::class.java.simpleName -> {
                        ProductSpecCompanyBrochure.newInstance(bean)
                    }
                    else -> {
                        null
                    }
                }
            } ?: return

            fragments[tag] = fragment
            // commitAllowingStateLoss lets the switch go through even after the activity state has
            // been saved, but that change is then not part of the saved state.
            bt.add(com.alrolix.house.R.id.fl_body, fragment, tag).commitAllowingStateLoss()
        } else {
            bt.show(fragment).commitAllowingStateLoss()
        }
    }

    /**
     * No title is set here; loadData sets the title to the company name once the details arrive.
     */
    override fun getToolBarConfig(): ToolBarConfig =
            ToolBarConfig().also {
                it.titleColorResId = R.color.colorGrayMore_1a
                it.isChangeStatusBarTextColor = true
                it.backgroundDrawableResource = R.color.colorWhite
                it.navigateId = R.mipmap.icon_back_gray
                it.toolBarBackgroundColor = R.color.colorWhite
                it.statusBarBackgroundColorRes = R.color.colorWhite
            }

    override fun getContentViewId(): Int = com.alrolix.house.R.layout.activity_product_spec_company

    override fun initParams() {
        // btn_share is assigned in initView, so initView has to run before this method, or the
        // lateinit access throws.
        btn_share.setImageResource(R.mipmap.icon_share_gray)

        // Re-registers retained fragments under the same tags showFragment uses, before any tab
        // can be selected.
        restoredFragment(ProductSpecCompanyCase::class.java.simpleName)
        restoredFragment(ProductSpecCompanyVideo::class.java.simpleName)
        restoredFragment(ProductSpecCompanyProduct::class.java.simpleName)
        restoredFragment(ProductSpecCompanyBrochure::class.java.simpleName)

        // Shares the description after it passes through HtmlRegexpUtil.filterHtml, and passes
        // logo for both of the last two arguments.
        btn_share.debounceClick {
            //分享
            bean?.let { bean ->
                DialogShare(
                        null, getContext(),
                        bean.name, HtmlRegexpUtil.filterHtml(bean.description),
                        bean.logo, bean.logo
                ).show()
            }
        }
        // The email, phone and website buttons act on the loaded bean and do nothing while it is
        // null.
        findViewById<TextView>(com.alrolix.house.R.id.btn_email).debounceClick {
            bean?.let { CallUtils.email(getContext(), it.email) }
        }
        findViewById<TextView>(com.alrolix.house.R.id.btn_phone).debounceClick {
            bean?.let { CallUtils.call(getContext(), it.phone) }
        }
        findViewById<TextView>(com.alrolix.house.R.id.btn_website).debounceClick {
            bean?.let { WebActivity.start(getContext(), it.website, null) }
        }

        with(findViewById<TabLayout>(com.alrolix.house.R.id.tabs)) {

            // The listener is registered while there are no tabs. It must be in place before
            // loadData adds tabs, because the first tab is selected as it is added, and that
            // selection is what shows the first fragment.
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(p0: TabLayout.Tab?) {
                }

                override fun onTabUnselected(p0: TabLayout.Tab?) {
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // Matches on the visible tab text, so these strings must equal the ones passed
                    // to setText in loadData. Any other text is ignored.
                    when (tab?.text) {
                        "产品展示" -> {
                            showFragment(ProductSpecCompanyProduct::class.java.simpleName)
                        }
                        "实例分析" -> {
                            showFragment(ProductSpecCompanyCase::class.java.simpleName)
                        }
                        "相关视频" -> {
                            showFragment(ProductSpecCompanyVideo::class.java.simpleName)
                        }
                        "宣传册" -> {
                            showFragment(ProductSpecCompanyBrochure::class.java.simpleName)
                        }
                    }
                }

            })
        }
    }

    override fun initView() {
        btn_share = findViewById(R.id.toolbar_common_img_right)
    }

    override fun loadData() {
        // A missing or empty id shows the error state and sends no request.
        companyId = intent.getStringExtra("id").orEmpty()
        if (TextUtils.isEmpty(companyId)) {
            error()
            return
        }

        showLoading()
        ProductSpecApi.companyDetails(companyId, object : HttpNewListener<ProductSpecCompanyBean> {
            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
                error()
            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: ProductSpecCompanyBean) {
                dismissLoading()
                this@ProductSpecCompany.bean = bean

                setToolTitle(bean.name)
                findViewById<TextView>(com.alrolix.house.R.id.tv_label).text = bean.name
                // The description is rendered as HTML, with null treated as empty, and the view is
                // hidden when the description is null or empty. The contact fields below follow
                // the same hide-when-empty rule.
                findViewById<TextView>(com.alrolix.house.R.id.tv_details).text = Html.fromHtml(bean.description.orEmpty())
                findViewById<TextView>(com.alrolix.house.R.id.tv_details).visibility = if (TextUtils.isEmpty(bean.description)) View.GONE else View.VISIBLE
                findViewById<TextView>(com.alrolix.house.R.id.btn_address).text = bean.address
                findViewById<TextView>(com.alrolix.house.R.id.btn_address).visibility = if (TextUtils.isEmpty(bean.address)) View.GONE else View.VISIBLE
                findViewById<TextView>(com.alrolix.house.R.id.btn_phone).text = bean.phone
                findViewById<TextView>(com.alrolix.house.R.id.btn_phone).visibility = if (TextUtils.isEmpty(bean.phone)) View.GONE else View.VISIBLE
                findViewById<TextView>(com.alrolix.house.R.id.btn_website).text = bean.website
                findViewById<TextView>(com.alrolix.house.R.id.btn_website).visibility = if (TextUtils.isEmpty(bean.website)) View.GONE else View.VISIBLE
                findViewById<TextView>(com.alrolix.house.R.id.btn_email).text = bean.email
                findViewById<TextView>(com.alrolix.house.R.id.btn_email).visibility = if (TextUtils.isEmpty(bean.email)) View.GONE else View.VISIBLE

                findViewById<TabLayout>(com.alrolix.house.R.id.tabs).run {
                    // The first two tabs are always added, and the first is selected as it is
                    // inserted. The video and brochure tabs appear only when those lists are
                    // non-null and non-empty, so a company with neither shows two tabs.
                    addTab(newTab().setText("产品展示"), true)
                    addTab(newTab().setText("实例分析"))
                    if (bean.videos?.isNotEmpty() == true) {
                        addTab(newTab().setText("相关视频"))
                    }
                    if (bean.brochure?.isNotEmpty() == true) {
                        addTab(newTab().setText("宣传册"))
                    }
                }

                GlideLoadUtils.getInstance().load(
                        getContext(), ImageUrlUtils.ImageUrlFormat(bean.logo, 720),
                        findViewById<ImageView>(com.alrolix.house.R.id.pic_cover)
                )
            }
        })
    }

    companion object {
        /**
         * The id extra is put only when it is non-null. Without it, loadData reads an empty id and
         * shows the error state. A null context starts nothing.
         */
        fun start(mContext: Context?, id: String?) {
            if (mContext != null) {
                val intent = Intent(mContext, ProductSpecCompany::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                id?.let {
                    intent.putExtra("id", it)
                }
                mContext.startActivity(intent)
            }
            (mContext as? BaseActivity)?.openActivityAnim()
        }
    }
}
