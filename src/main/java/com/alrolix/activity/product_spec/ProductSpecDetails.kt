/*
 * Shows one product specification fetched by id. The screen reads the id from its launch intent
 * and requests the details, plus a separate list of similar items. It then fills the header
 * images, company card, file buttons and HTML description from the returned bean. The loaded bean
 * is kept in a field that every click handler reads, so taps before the details arrive do nothing.
 * Scrolling fades a white toolbar and status bar in over the first 150dp, and selecting a similar
 * item relaunches this same screen with that item's id.
 */
package com.alrolix.activity.product_spec

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.alrolix.activity.fresh.FreshImagesView
import com.alrolix.activity.product_spec.adapter.ProductSpecAdapter
import com.alrolix.activity.utils.WebActivity
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils
import com.alrolix.baseutils.api.ProductSpecApi
import com.alrolix.baseutils.bean.ProductSpecBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.HtmlRegexpUtil
import com.alrolix.baseutils.utils.ObservableScrollView
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.dialog.DialogShare
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.recyclerview.VerticalDecoration
import com.alrolix.utils.CallUtils
import com.alrolix.utils.ImageUrlUtils
import com.alrolix.view.HtmlView
import com.alrolix.view.StatusBar

import okhttp3.Headers

class ProductSpecDetails : BaseActivity() {

    companion object {
        /**
         * Launches the details screen for an id. A null context starts nothing, and a null id
         * leaves the extra unset, so loadData reads it as empty and shows the error state. The
         * open animation runs only when the caller is a BaseActivity.
         */
        fun start(mContext: Context?, id: String?) {
            if (mContext != null) {
                val intent = Intent(mContext, ProductSpecDetails::class.java)
                // With CLEAR_TOP, activities above an existing instance of this screen are removed
                // from the task instead of stacking another copy on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                if (id != null) {
                    intent.putExtra("id", id)
                }
                mContext.startActivity(intent)
            }
            (mContext as? BaseActivity)?.openActivityAnim()
        }
    }

    // Builds a white colour whose alpha channel follows the given fraction (0..1)
    private fun createColor(f: Float): String {
        // Below 16 the hex string is a single digit, so a zero is prepended to keep the alpha two
        // digits. For example, f = 0.05 gives 12, "c", "#0cFFFFFF", while f = 0.5 gives 127,
        // "#7fFFFFFF".
        return if (255 * f < 16) {
            String.format("#0%sFFFFFF", Integer.toHexString((255 * f).toInt()))
        } else {
            String.format("#%sFFFFFF", Integer.toHexString((255 * f).toInt()))
        }
    }

    private lateinit var btn_back: ImageView
    private lateinit var btn_share: ImageView
    private lateinit var layout_toolbar: View
    /**
     * Scroll distance in pixels over which the bars fade from clear to opaque. It is lazy, so it
     * is first computed on the first scroll event.
     */
    private val scrollHeight by lazy { ScreenUtil.getPxByDp(150) }
    /**
     * Filled from the launch intent in loadData and also sent to the similar-items request.
     */
    private var id: String = ""
    /**
     * Null until the details request succeeds. Each click handler and the scroll title read it
     * behind a null check.
     */
    private var bean: ProductSpecBean? = null

    /**
     * Requests items similar to the current id. On failure or an empty list, both the section
     * title and the list are hidden; otherwise a new adapter replaces any previous one.
     */
    private fun loadSimilar() {
        ProductSpecApi.productSimilar(
            id,
            object : HttpNewListener<MutableList<ProductSpecBean>> {
                override fun HttpFail(apiException: ApiException?) {
                    findViewById<TextView>(R.id.tv_similar_title).visibility = View.GONE
                    findViewById<MyRecyclerView>(R.id.recyclerView_similar).visibility = View.GONE
                }

                override fun HttpSucceed(
                    json: String,
                    headers: Headers?,
                    beans: MutableList<ProductSpecBean>
                ) {
                    findViewById<TextView>(R.id.tv_similar_title).visibility =
                        if (beans.isEmpty()) View.GONE else View.VISIBLE
                    findViewById<MyRecyclerView>(R.id.recyclerView_similar).visibility =
                        if (beans.isEmpty()) View.GONE else View.VISIBLE
                    val adapter = ProductSpecAdapter(beans)
                    adapter.setOnItemClickListener { _, _, position ->
                        start(context, adapter.data[position].id)
                    }
                    findViewById<MyRecyclerView>(R.id.recyclerView_similar).adapter = adapter
                }
            })
    }

    /**
     * Hides the system status bar and starts the toolbar transparent so the images sit beneath it.
     * The scroll listener later paints both.
     */
    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.isHiddenStatusBar = true
        config.navigateId = com.nzme.uikit.R.mipmap.icon_back_white
        config.titleColorResId = com.nzme.uikit.R.color.colorGrayMore_1a
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
        config.toolBarBackgroundColor = com.nzme.uikit.R.color.colorTransparent
        return config
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_product_spec_details
    }

    /**
     * Uses btn_share and the other views bound in initView, so initView must have run before this.
     */
    override fun initParams() {
        findViewById<StatusBar>(R.id.statusBar).notifyHeight()
        btn_share.setImageResource(com.nzme.uikit.R.mipmap.icon_share)
        // Registers the HTML view to receive this activity's lifecycle events.
        lifecycle.addObserver(findViewById<HtmlView>(R.id.htmlView))
        findViewById<MyRecyclerView>(R.id.recyclerView_similar).run {
            setVertical()
            addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(10)))
        }

        btn_share.debounceClick {
            // Shares the title, the description with HTML stripped, the first image (or empty text
            // when there are none) and the link.
            bean?.let {
                DialogShare(null,
                    context,
                    it.title,
                    HtmlRegexpUtil.filterHtml(it.description),
                    it.images?.firstOrNull() ?: "",
                    it.link).show()
            }
        }
        findViewById<CardView>(R.id.layout_company).debounceClick {
            bean?.company?.let {
                ProductSpecCompany.start(
                    context,
                    it.id
                )
            }
        }
        findViewById<FrameLayout>(R.id.btn_company_call).debounceClick {
            bean?.company?.let {
                CallUtils.call(context,
                    it.phone)
            }
        }
        findViewById<FrameLayout>(R.id.btn_company_email).debounceClick {
            bean?.company?.let {
                CallUtils.email(context,
                    it.email)
            }
        }
        findViewById<FrameLayout>(R.id.btn_company_website).debounceClick {
            bean?.company?.let {
                WebActivity.start(context,
                    it.website, null)
            }
        }
        findViewById<LinearLayout>(R.id.btn_cad).debounceClick {
            // Each file button opens the files screen on its own index, passing the whole bean.
            bean?.let { ProductSpecFiles.start(context, it, ProductSpecFiles.Index.CAD) }
        }
        findViewById<LinearLayout>(R.id.btn_technical).debounceClick {
            bean?.let { ProductSpecFiles.start(context, it, ProductSpecFiles.Index.TECHNICAL) }
        }
        findViewById<LinearLayout>(R.id.btn_compliance).debounceClick {
            bean?.let { ProductSpecFiles.start(context, it, ProductSpecFiles.Index.COMPLIANCE) }
        }
        // Maps the scroll offset to a 0..1 fraction. For example, with scrollHeight at 450px, top
        // 300 gives about 0.667: past halfway, the title appears, icons turn gray, status text
        // goes dark and both bars become #aaFFFFFF. Top 100 gives about 0.222, which keeps white
        // icons and a nearly clear #38FFFFFF.
        findViewById<ObservableScrollView>(R.id.scrollView).setScrollViewListener { view, i, top, ii2, i3 ->
            val alpha: Float = when {
                top >= scrollHeight -> 1 - 0f
                top <= 0 -> 0f
                else -> top.toFloat() / scrollHeight
            }
            if (alpha > 0.5f) {
                changeStatusBarTextColor(true)
            } else {
                changeStatusBarTextColor(false)
            }
            val title = if (alpha > 0.5f) {
                bean?.title
            } else {
                ""
            }
            // Below halfway the title is empty text, which hides it while the images are in view.
            setToolTitle(title)
            if (alpha > 0.5f) {
                btn_back.setImageResource(com.nzme.uikit.R.mipmap.icon_back_gray)
            } else {
                btn_back.setImageResource(com.nzme.uikit.R.mipmap.icon_back_white)
            }
            if (alpha > 0.5f) {
                btn_share.setImageResource(com.nzme.uikit.R.mipmap.icon_share_small)
            } else {
                btn_share.setImageResource(com.nzme.uikit.R.mipmap.icon_share_white_small)
            }
            // The same colour goes to the status bar and the toolbar so they read as one strip.
            val color = Color.parseColor(createColor(alpha))
            findViewById<StatusBar>(R.id.statusBar).setBackgroundColor(color)
            layout_toolbar.setBackgroundColor(color)
        }
    }

    override fun initView() {
        btn_back = findViewById(com.nzme.uikit.R.id.toolbar_common_btn_left)
        btn_share = findViewById(com.nzme.uikit.R.id.toolbar_common_img_right)
        layout_toolbar = findViewById(com.nzme.uikit.R.id.toolbar_common_layout)
    }

    /**
     * An empty or missing id shows the error state and returns before either request is made.
     */
    override fun loadData() {
        id = intent.getStringExtra("id") ?: ""
        if (TextUtils.isEmpty(id)) {
            error()
            return
        }
        showLoading()
        // The similar-items request below is started right after this call, not from its success
        // callback, so neither request waits on the other.
        ProductSpecApi.details(id, object : HttpNewListener<ProductSpecBean> {
            override fun HttpFail(apiException: ApiException?) {
                error()
            }

            override fun HttpSucceed(
                data: String,
                headers: Headers?,
                bean: ProductSpecBean
            ) {
                dismissLoading()
                // Stored before any view work so that the click handlers see the loaded data.
                this@ProductSpecDetails.bean = bean
                findViewById<TextView>(R.id.tv_label).text = bean.title
                findViewById<FreshImagesView>(R.id.imagesView).setImages(bean.images)
                findViewById<FreshImagesView>(R.id.imagesView).setCountMargin(15, 20)
                // The company card hides when there is no company. Each contact button below hides
                // when its field is empty, so the call, email and website handlers can only be
                // tapped for values that are present.
                findViewById<CardView>(R.id.layout_company).visibility =
                    if (bean.company == null) View.GONE else View.VISIBLE
                findViewById<TextView>(R.id.tv_company_name).text = bean.company?.name
                findViewById<TextView>(R.id.tv_company_address).text = bean.company?.address
                findViewById<FrameLayout>(R.id.btn_company_call).visibility =
                    if (TextUtils.isEmpty(bean.company?.phone)) View.GONE else View.VISIBLE
                findViewById<FrameLayout>(R.id.btn_company_email).visibility =
                    if (TextUtils.isEmpty(bean.company?.email)) View.GONE else View.VISIBLE
                findViewById<FrameLayout>(R.id.btn_company_website).visibility =
                    if (TextUtils.isEmpty(bean.company?.website)) View.GONE else View.VISIBLE
                GlideLoadUtils.getInstance().load(context, ImageUrlUtils.ImageUrlFormat(bean.company?.logo, 200),
                    findViewById<ImageView>(R.id.pic_company))
                findViewById<LinearLayout>(R.id.btn_cad).visibility =
                    if (bean.cad.isNullOrEmpty()) View.GONE else View.VISIBLE
                findViewById<LinearLayout>(R.id.btn_technical).visibility =
                    if (bean.technical.isNullOrEmpty()) View.GONE else View.VISIBLE
                findViewById<LinearLayout>(R.id.btn_compliance).visibility =
                    if (bean.compliance.isNullOrEmpty()) View.GONE else View.VISIBLE
                // Derived from the three button visibilities just set, so it must stay after them.
                // The files section hides only when the cad, technical and compliance lists are
                // all null or empty.
                findViewById<LinearLayout>(R.id.layout_files).visibility =
                    if (findViewById<LinearLayout>(R.id.btn_cad).visibility == View.GONE &&
                        findViewById<LinearLayout>(R.id.btn_technical).visibility == View.GONE &&
                        findViewById<LinearLayout>(R.id.btn_compliance).visibility == View.GONE
                    ) View.GONE else View.VISIBLE
                findViewById<HtmlView>(R.id.htmlView).loadHtmlCode(bean.description)
                findViewById<TextView>(R.id.tv_details_title).visibility =
                    if (TextUtils.isEmpty(bean.description)) View.GONE else View.VISIBLE
                // Copies the description title's visibility, so it must run after that title's
                // visibility is set.
                findViewById<HtmlView>(R.id.htmlView).visibility =
                    findViewById<TextView>(R.id.tv_details_title).visibility
                // Logs a screen view under the product's title.
                GoogleAnalyticsUtils.logScreen(bean.title)
            }
        })
        loadSimilar()
    }
}
