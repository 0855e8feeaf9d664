/*
 * Shows the claim landing screen: a horizontally paged carousel of three tips with its own
 * scrollbar, a search entry, and a map entry behind a login check. A vertical scroll view drives
 * the toolbar and status bar, whose shared background fades from transparent to white over the
 * first 250dp of scroll, while the back icon switches from the shadowed to the gray variant.
 * initView caches the views that notifyToolBarBg recolours. A result code of 32 opens the map with
 * the returned json extra.
 */
package com.alrolix.activity.property.claim

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.alrolix.activity.account.LoginActivity
import com.alrolix.activity.property.PropertySearch
import com.alrolix.activity.property.claim.adapter.ClaimTipsAdapter
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.bean.ClaimTipsBean
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.utils.ObservableScrollView
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.recyclerview.RecyclerViewScrollbar
import com.alrolix.view.StatusBar
import com.nzme.uikit.R
import kotlin.math.abs

/**
 * 认领房产引导页
 */
class ClaimHome : BaseActivity() {
    /**
     * This is the scroll distance over which the bars go from transparent to white. A ratio of 1
     * or more is shown as plain white.
     */
    private val height_header: Int by lazy { ScreenUtil.getPxByDp(250) }
    private lateinit var layout_toolBar: View
    private lateinit var btn_close: ImageView
    private lateinit var statusBar: StatusBar

    private fun getColor(offsetY: Float): String {
        // Only called with 0 < offsetY < 1, so alpha stays below 255 and its hex form has one or
        // two digits. For example, 0.5 gives 127.5, truncated to 127, hex 7f, color #7fFFFFFF.
        val alpha = 255 * offsetY
        // Single-digit hex values get a leading zero so the color keeps eight digits. For example,
        // 0.05 gives 12, hex c, color #0cFFFFFF; without the zero, parseColor would reject the
        // seven-digit string.
        var alphaValue = if (alpha < 16) {
            String.format("#0%sFFFFFF", Integer.toHexString(alpha.toInt()))
        } else {
            String.format("#%sFFFFFF", Integer.toHexString(alpha.toInt()))
        }
        return alphaValue
    }

    private fun notifyToolBarBg(offsetY: Float) {
        // Guards against using these lateinit views before initView assigns them, since reading
        // them unassigned would throw.
        if (!::statusBar.isInitialized || !::layout_toolBar.isInitialized) {
            return
        }
        when {
            offsetY <= 0 -> {
                //完全透明
                setToolTitle("")
                statusBar.setBackgroundColor(BaseApplication.getResColor(R.color.colorTransparent))
                layout_toolBar.setBackgroundColor(BaseApplication.getResColor(R.color.colorTransparent))
                return
            }
            // Up to a fifth of the header height (50dp), the shadowed back icon is kept; past
            // that, the gray icon is shown.
            offsetY <= 0.2f -> {
                btn_close.setImageResource(R.mipmap.icon_back_shadow)
            }
            else -> {
                btn_close.setImageResource(R.mipmap.icon_back_gray)
            }
        }
        when {
            // Between 0 and 1, both bars get the same partly transparent white. For example, a
            // 125dp scroll gives a ratio of 0.5 and about half opacity.
            offsetY < 1f -> {
                val color = Color.parseColor(getColor(offsetY))
                statusBar.setBackgroundColor(color)
                layout_toolBar.setBackgroundColor(color)
            }
            else -> {
                //完全不透明
                statusBar.setBackgroundColor(BaseApplication.getResColor(R.color.colorWhite))
                layout_toolBar.setBackgroundColor(BaseApplication.getResColor(R.color.colorWhite))
            }
        }
    }

    override fun getContentViewId(): Int {
        return com.alrolix.house.R.layout.activity_claim_home
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val toolBarConfig = ToolBarConfig()
        toolBarConfig.isHiddenStatusBar = true
        toolBarConfig.isChangeStatusBarTextColor = true
        toolBarConfig.titleColorResId = R.color.colorGrayMore
        toolBarConfig.toolBarBackgroundColor = R.color.colorTransparent
        toolBarConfig.backgroundDrawableResource = R.color.colorWhite
        toolBarConfig.navigateId = R.mipmap.icon_back_shadow
        return toolBarConfig
    }

    override fun initView() {
        statusBar = findViewById(R.id.statusBar)
        btn_close = findViewById(R.id.toolbar_common_btn_left)
        layout_toolBar = findViewById(R.id.toolbar_common_layout)
    }

    override fun initParams() {
        statusBar.notifyHeight()
        findViewById<MyRecyclerView>(com.alrolix.house.R.id.recyclerView).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Keeps the custom scrollbar in step with the carousel on every horizontal scroll.
                findViewById<RecyclerViewScrollbar>(com.alrolix.house.R.id.scrollbar).onScrolled(recyclerView)
            }
        })
        findViewById<MyRecyclerView>(com.alrolix.house.R.id.recyclerView).setHorizontal()
        findViewById<MyRecyclerView>(com.alrolix.house.R.id.recyclerView).adapter = ClaimTipsAdapter(
            mutableListOf(
                ClaimTipsBean("/ 方便快捷 /", "自主更新房源估价及信息", R.mipmap.icon_claim_home_1),
                ClaimTipsBean("/ 更新提醒 /", "每月获取房源最新估价", R.mipmap.icon_claim_home_2),
                ClaimTipsBean(
                    "/ 一手信息 /",
                    "及时获取周边在售和成交信息",
                    R.mipmap.icon_claim_home_3
                ),
            )
        )
        // The snap helper makes each fling settle on a single tip card instead of stopping between
        // cards.
        object : PagerSnapHelper() {}.attachToRecyclerView(findViewById<MyRecyclerView>(com.alrolix.house.R.id.recyclerView))
        // Runs once after the first layout so the scrollbar shows the starting position before any
        // scroll event. The check skips it if the activity ended before the posted task ran.
        findViewById<MyRecyclerView>(com.alrolix.house.R.id.recyclerView).post {
            if (!isFinishing && !isDestroyed) {
                findViewById<RecyclerViewScrollbar>(com.alrolix.house.R.id.scrollbar)
                    .onScrolled(findViewById<MyRecyclerView>(com.alrolix.house.R.id.recyclerView))
            }
        }
        findViewById<CardView>(com.alrolix.house.R.id.btn_search).debounceClick {
            PropertySearch.start(context)
        }
        findViewById<TextView>(com.alrolix.house.R.id.btn_map).debounceClick {
            // ClaimMap opens only when isLogin returns true for this context with LoginActivity as
            // the login screen.
            if (UserConfig.isLogin(context, LoginActivity::class.java)) {
                ClaimMap.start(context)
            }
        }
        // The absolute vertical offset is divided by the header height, so a negative offset
        // counts the same as an equal positive one.
        findViewById<ObservableScrollView>(com.alrolix.house.R.id.scrollView).setScrollViewListener { _, _, y, _, _ ->
            notifyToolBarBg(abs(y).toFloat() / height_header)
        }
    }

    override fun loadData() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            // data may be null here, in which case ClaimMap.start receives a null json string.
            32 -> {
                //搜索房产
                ClaimMap.start(context, data?.getStringExtra("json"))
            }
        }
    }

    companion object {
        fun start(context: Context?) {
            context ?: return
            context.startActivity(Intent(context, ClaimHome::class.java))
            (context as? BaseActivity)?.openActivityAnim()
        }
    }
}
