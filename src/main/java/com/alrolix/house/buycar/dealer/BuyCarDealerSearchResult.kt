/*
 * Shows one dealer's product list under a toolbar titled with the chosen filter labels. The
 * companion start packs a dealer id and a filter map into the intent, and loadData reads them
 * back. An empty id closes the screen with an error toast; otherwise a BuyCarDealerProduct
 * fragment is placed under the tag fragment_product. initView must assign the toolbar images
 * before initParams uses them, and initParams finds any existing tagged fragment so loadData can
 * reuse it.
 */
package com.alrolix.house.buycar.dealer

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.house.R
import com.alrolix.house.buycar.carlist.BuyCarCarListApi
import com.alrolix.house.buycar.extension.debounceClick

@Deprecated("")
class BuyCarDealerSearchResult : BaseActivity() {

    companion object {
        fun start(
            context: Context
            , id: String?
            , map_filter: HashMap<String, Pair<String, String>>?) {
            val intent = Intent(context, BuyCarDealerSearchResult::class.java)
            // A null id becomes "", so the extra is always present and loadData's empty check
            // rejects it.
            intent.putExtra("dealerId", if (id.isNullOrEmpty()) "" else id)
            map_filter?.let {
                // The map travels as a Serializable extra, keyed by filter name, with each value a
                // pair of filter value and display label.
                intent.putExtra("map_filter", it)
            }
            context.startActivity(intent)

            // The vertical open animation is played only when the caller is a BaseActivity; other
            // contexts start the screen without it.
            if (context is BaseActivity) {
                context.openActivityAnimVertical()
            }
        }
    }

    /**
     * lateinit: these are assigned in initView, and reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var btn_close: ImageView
    private lateinit var btn_share: ImageView
    private lateinit var btn_home: ImageView

    private var dealerId: String? = null
    private var map_filter: HashMap<String, Pair<String, String>>? = null
    /**
     * Set from the fragment manager in initParams when a tagged fragment already exists; otherwise
     * it is created in loadData.
     */
    private var fragment: BuyCarDealerProduct? = null

    /**
     * Joins the label (second) of every filter pair with "、", in the HashMap's iteration order.
     * For example, labels A and B give "A、B", and a null or empty map gives an empty title.
     */
    private fun notifyTitle() {
        val title = StringBuilder()
        map_filter?.let {
            it.entries.forEach { item ->
                if (title.isNotEmpty()) {
                    title.append("、")
                }
                title.append(item.value.second)
            }
        }
        setToolTitle(title)
    }

    /**
     * Copies only the MAKE and SERIES entries, taking each pair's first element. For example,
     * {MAKE: ("12", "X"), other: ("3", "Y")} yields {MAKE: "12"}. The result is empty when
     * map_filter is null.
     */
    fun getFilterMap(): Map<String, String> {
        val map = HashMap<String, String>()

        map_filter?.let {
            it.filter { item ->
                TextUtils.equals(item.key, BuyCarCarListApi.MotorsParam.MAKE.value)
            }.map { item ->
                map[BuyCarCarListApi.MotorsParam.MAKE.value] = item.value.first
            }
        }

        map_filter?.let {
            it.filter { item ->
                TextUtils.equals(item.key, BuyCarCarListApi.MotorsParam.SERIES.value)
            }.map { item ->
                map[BuyCarCarListApi.MotorsParam.SERIES.value] = item.value.first
            }
        }

        return map
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_buy_car_dealer_search_result
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.statusBarBackgroundColorRes = R.color.colorWhite
        config.isChangeStatusBarTextColor = true
        config.titleColorResId = R.color.colorGrayMore
        config.backgroundDrawableResource = R.color.colorWhite
        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white
        return config
    }

    override fun initParams() {
        btn_close.setImageResource(R.mipmap.icon_back_gray)
        btn_share.setImageResource(R.mipmap.icon_share_gray)
        btn_home.setImageResource(R.mipmap.icon_car_dealer_home_gray)

        // Tapping the toolbar title closes the screen just as the back flow does.
        findViewById<View>(com.nzme.uikit.R.id.toolbar_common_title).debounceClick {
            baseFinish()
            playCloseAnimation()
        }

        // Reusing the fragment by tag keeps loadData from adding a second product fragment when
        // one is already attached.
        supportFragmentManager.findFragmentByTag("fragment_product")?.let {
            fragment = it as BuyCarDealerProduct?
        }
    }

    override fun initView() {
        btn_close = findViewById(com.nzme.uikit.R.id.toolbar_common_btn_left)
        btn_share = findViewById(R.id.toolbar_common_img_right)
        btn_home = findViewById(R.id.toolbar_common_img_right_two)
    }

    override fun loadData() {
        dealerId = intent.getStringExtra("dealerId")
        // The cast is unchecked; it yields null when the extra is absent.
        map_filter = intent?.getSerializableExtra("map_filter")
                as HashMap<String, Pair<String, String>>?

        if (dealerId.isNullOrEmpty()) {
            // The screen closes before any fragment is created, so BuyCarDealerProduct never gets
            // an empty dealer id.
            Toast.makeText(this, R.string.tips_Error, Toast.LENGTH_SHORT).show()
            baseFinish()
            playCloseAnimation()
            return
        }
        if (null == fragment) {
            fragment = BuyCarDealerProduct.newInstance(dealerId!!)
        }
        // replace under the same tag leaves one product fragment in the container.
        // commitAllowingStateLoss avoids an exception if state has already been saved.
        supportFragmentManager.beginTransaction().replace(
            R.id.fl_fragment_container
            , fragment!!
            , "fragment_product"
        ).commitAllowingStateLoss()
        // Runs after map_filter is read from the intent, so the title reflects the passed filters.
        notifyTitle()
    }

}
