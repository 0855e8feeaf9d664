/*
 * An agent profile screen with a collapsing header fragment, a tab strip of fragment pages, and a
 * toolbar that fades from transparent to white as the header scrolls away. initView binds the
 * lateinit views, initParams wires the click and scroll listeners, and loadData reads the
 * "agentId" extra, adds the header, restores tagged fragments, sets up the tabs and asks
 * AgentViewModel for the agent's details. The loaded bean fills the bottom bar and can drop the
 * sold tab. The companion start forwards to AgentDetailsLite instead of launching this activity.
 */
package com.alrolix.activity.agent

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.CheckedTextView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.appbar.AppBarLayout
import com.alrolix.activity.MainActivity
import com.alrolix.activity.agent.details.AgentAbout
import com.alrolix.activity.agent.details.AgentHeader
import com.alrolix.activity.agent.details.AgentHome
import com.alrolix.activity.agent.details.AgentMarket
import com.alrolix.activity.agent.details.AgentProduct
import com.alrolix.activity.agent.details.AgentSold
import com.alrolix.activity.location.SearchSuburb
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.bean.AgentDetailsBean
import com.alrolix.baseutils.bean.MainSearchBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.dialog.DialogAgentDetails
import com.alrolix.dialog.DialogShare
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.utils.ImageUrlUtils
import com.alrolix.view.StatusBar
import com.alrolix.viewpager.RecyclerViewTabStrip
import java.util.WeakHashMap

@Deprecated(message = "弃用，使用[AgentDetailsLite]替代")
class AgentDetails : BaseActivity() {

    companion object {
        /**
         * Does not open AgentDetails; both arguments are passed unchanged to
         * AgentDetailsLite.start.
         */
        fun start(mContext: Context?, agentId: String?) {
            AgentDetailsLite.start(mContext, agentId)
        }
    }

    override fun getContentViewId(): Int = R.layout.activity_agent_details
    private lateinit var btn_close: ImageView
    private lateinit var btn_share: ImageView
    private lateinit var btn_home: ImageView
    private lateinit var statusBar: StatusBar
    private lateinit var tv_title: CheckedTextView
    private lateinit var layout_toolBar: View
    private lateinit var tabLayout: RecyclerViewTabStrip
    private lateinit var tabLayout_parent: FrameLayout
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var viewModel: AgentViewModel
    private var agentId: String? = null
    private var shareDialog: DialogShare? = null
    private var header: AgentHeader? = null
    private var bean: AgentDetailsBean? = null
    /**
     * Scroll distance in pixels over which the toolbar fades in. The 28dp starting value is used
     * until notifyMinimumHeight's posted block sets it to 170dp minus the tab area's minimum
     * height.
     */
    private var height_header: Int = ScreenUtil.getPxByDp(28)
    private var searchBean: MainSearchBean? = null
    /**
     * Tab titles double as fragment tags and as the keys of showFragment's when. The tab strip
     * reports a page index into this list, so removing an entry shifts every later index down by
     * one.
     */
    private val list = mutableListOf(
        "首页", "宝贝",
        "新上市", "已售", "关于我"
    )

    /**
     * Holds the fragments created or restored so far, keyed by tab title; showFragment hides every
     * entry before showing the chosen one.
     */
    private val fragments = WeakHashMap<String, Fragment>()
    /**
     * On first read this creates a MainSearchBean with typeId "1". Once onActivityResult stores a
     * returned bean in searchBean, later reads return that bean.
     */
    val filter: MainSearchBean
        get() {
            if (searchBean == null) {
                searchBean = MainSearchBean()
                searchBean?.typeId = "1"
            }
            return searchBean!!
        }

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.isHiddenStatusBar = true
        config.isChangeStatusBarTextColor = true
        config.titleColorResId = com.nzme.uikit.R.color.colorGrayMore
        config.toolBarBackgroundColor = com.nzme.uikit.R.color.colorTransparent
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
        return config
    }

    override fun initParams() {
        statusBar.notifyHeight()
        // Opens SearchSuburb with the current filter and agentId; onActivityResult later accepts a
        // "bean" extra only for result codes 3 and 4.
        findViewById<View>(com.nzme.uikit.R.id.toolbar_common_title).debounceClick {
            SearchSuburb.start(context, filter, agentId, true)
        }
        // Example: verticalOffset -63 with height_header 126 gives 0.5, which selects gray icons
        // and a half-transparent white background.
        appBarLayout.addOnOffsetChangedListener { _, verticalOffset ->
            // toolbar colours follow how far the header has collapsed
            notifyToolBarBg(Math.abs(verticalOffset) / height_header.toFloat())
        }
        // After recreation the header fragment is found by its tag, so addHeader reuses it instead
        // of building a new AgentHeader.
        header = supportFragmentManager.findFragmentByTag("agent_header") as AgentHeader?
        btn_home.debounceClick {
            MainActivity.start(context)
            baseFinish()
        }
        btn_share.debounceClick {
            share()
        }
        findViewById<View>(R.id.agentDetails_btn_agent).debounceClick {
            // bean stays null until the details request succeeds, so the dialog can be opened
            // before any data exists.
            DialogAgentDetails(context, bean).show()
        }
    }

    override fun initView() {
        btn_close = findViewById(com.nzme.uikit.R.id.toolbar_common_btn_left)
        btn_share = findViewById(com.nzme.uikit.R.id.toolbar_common_img_right)
        btn_home = findViewById(com.nzme.uikit.R.id.toolbar_common_img_right_two)
        statusBar = findViewById(R.id.statusBar)
        layout_toolBar = findViewById(com.nzme.uikit.R.id.toolbar_common_layout)
        tabLayout = findViewById(R.id.buy_car_dealer_tabLayout)
        tabLayout_parent = findViewById(R.id.buy_car_dealer_tabLayout_parent)
        appBarLayout = findViewById(R.id.buy_car_dealer_appBarLayout)
        tv_title = findViewById(com.nzme.uikit.R.id.toolbar_common_title)
    }

    override fun loadData() {

        agentId = intent.getStringExtra("agentId")
        // A missing or empty id stops here: no header, no tabs and no request are set up.
        if (agentId.isNullOrEmpty()) {
            error()
            return
        }
        addHeader()

        notifyMinimumHeight()
        // Starts in the fully transparent state before any scrolling has happened.
        notifyToolBarBg(0f)

        // After recreation the FragmentManager may already hold fragments under these tags;
        // caching them keeps showFragment from adding a second copy.
        for (item in list) {
            restoredFragment(item)
        }

        tabLayout.setOnPageChangeListener {
            // The index is read from the current list, so it stays correct after "已售" is removed.
            showFragment(list[it])
        }
        tabLayout.setViewPager(list, 0)
        tabLayout.currentItem = 0


        viewModel = ViewModelProvider(this)[AgentViewModel::class.java]
        // The first lambda handles loaded data; the second runs on failure and closes the screen.
        viewModel.agentData.observe(this, {
            bean = it
            dismissLoading()
            setUserData()
        }, {
            dismissLoading()
            baseFinish()
            playCloseAnimation()
        })
        showLoading()
        viewModel.getAgentDetails(agentId!!)
    }

    private fun notifyToolBarBg(offset: Float) {
        // At zero the tab strip, status bar and toolbar return to transparent with white text.
        // Between 0 and 1 the tab strip colours and tabLayout_parent background are not touched,
        // so they keep whatever was set last.
        if (offset <= 0) {
            tabLayout.setTextColorResource(com.nzme.uikit.R.color.colorWhite)
            tabLayout.setTextCheckedColorResource(com.nzme.uikit.R.color.colorWhite)
            tabLayout.setIndicatorColorResource(com.nzme.uikit.R.color.colorWhite)
            tabLayout_parent.setBackgroundColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorTransparent))
            statusBar.setBackgroundColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorTransparent))
            layout_toolBar.setBackgroundColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorTransparent))
            btn_close.setImageResource(com.nzme.uikit.R.mipmap.icon_back_white)
            btn_share.setImageResource(com.nzme.uikit.R.mipmap.icon_share)
            btn_home.setImageResource(com.nzme.uikit.R.mipmap.icon_car_dealer_home)
            tv_title.isChecked = false
            return
        }

        // Icons and the checked title switch to gray once more than a fifth of the fade distance
        // is scrolled.
        if (offset <= 0.2f) {
            btn_close.setImageResource(com.nzme.uikit.R.mipmap.icon_back_white)
            btn_share.setImageResource(com.nzme.uikit.R.mipmap.icon_share)
            btn_home.setImageResource(com.nzme.uikit.R.mipmap.icon_car_dealer_home)
            tv_title.isChecked = false
        } else {
            btn_close.setImageResource(com.nzme.uikit.R.mipmap.icon_back_gray)
            btn_share.setImageResource(com.nzme.uikit.R.mipmap.icon_share_gray)
            btn_home.setImageResource(com.nzme.uikit.R.mipmap.icon_car_dealer_home_gray)
            tv_title.isChecked = true
        }



        // Offsets of 1 or more get solid white backgrounds and blue tabs. Handling them here also
        // means getColor only sees offsets below 1, whose alpha fits in two hex digits.
        if (offset >= 1) {
            tv_title.isChecked = true
            tabLayout.setTextColorResource(com.nzme.uikit.R.color.colorGraySuitable)
            tabLayout.setTextCheckedColorResource(com.nzme.uikit.R.color.colorBlue)
            tabLayout.setIndicatorColorResource(com.nzme.uikit.R.color.colorBlue)
            tabLayout_parent.setBackgroundResource(com.nzme.uikit.R.drawable.line_bottom_white)
            statusBar.setBackgroundColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorWhite))
            layout_toolBar.setBackgroundColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorWhite))
        } else {
            val parseColor = Color.parseColor(getColor(offset))
            statusBar.setBackgroundColor(parseColor)
            layout_toolBar.setBackgroundColor(parseColor)
        }
    }

    // white with an alpha of offset * 255, as "#AAffffff"
    private fun getColor(offset: Float): String {
        // Hex values below 16 get a leading zero so the string keeps two alpha digits. Example:
        // 0.05 gives 12, "c", so "#0cffffff"; 0.5 gives 127, so "#7fffffff".
        val what = offset * 255
        return if (what < 16) {
            String.format("#0%sffffff", Integer.toHexString(what.toInt()))
        } else {
            String.format("#%sffffff", Integer.toHexString(what.toInt()))
        }
    }

    private fun share() {
        // Sharing does nothing until details have loaded. The dialog is built once from the bean
        // at that moment and then reused.
        if (bean == null) return
        if (shareDialog == null) {
            shareDialog = DialogShare(
                null,
                context,
                String.format(
                    "%s - %s 房产中介，点此查看详情", bean!!.name,
                    bean!!.office_name
                ),
                "如果您有房产需求，请联系TA吧",
                bean!!.oss_avatar,
                bean!!.share_link
            )
        }
        shareDialog?.show()
    }

    private fun addHeader() {
        if (header == null) {
            header = AgentHeader.newInstance(agentId)
        }
        // The "agent_header" tag is what initParams looks up after recreation.
        // commitAllowingStateLoss lets the commit run even after state has been saved.
        supportFragmentManager.beginTransaction()
            .replace(R.id.agent_details_header, header!!, "agent_header")
            .commitAllowingStateLoss()
    }

    private fun notifyMinimumHeight() {

        // Posting delays the work until layout has run, so the toolbar's measuredHeight is known;
        // the guard skips it if the activity is finishing or destroyed.
        findViewById<FrameLayout>(R.id.layout_tabLayout).post {
            if (isFinishing || isDestroyed)
                return@post
            // Example: toolbar 150px, status bar 60px and 58dp at density 3 (174px) give a minimum
            // of 384px; 170dp is 510px, so height_header becomes 126px.
            findViewById<FrameLayout>(R.id.layout_tabLayout).minimumHeight =
                findViewById<View>(com.nzme.uikit.R.id.toolbar_common_layout).measuredHeight + statusBar.statusHeight + ScreenUtil.getPxByDp(
                    58
                )
            height_header = ScreenUtil.getPxByDp(170) - findViewById<FrameLayout>(R.id.layout_tabLayout).minimumHeight
            findViewById<FrameLayout>(R.id.layout_tabLayout).layoutParams.height = ScreenUtil.getPxByDp(170)
        }
    }

    private fun restoredFragment(tag: String) {
        // Only fragments the manager already holds are cached; any other tab's fragment is created
        // later, on its first showFragment call.
        if (TextUtils.isEmpty(tag)) return
        val fragment = supportFragmentManager.findFragmentByTag(tag)
        if (fragment != null) {
            fragments[tag] = fragment
        }
    }

    private fun showFragment(tag: String) {
        val transaction = supportFragmentManager.beginTransaction()
        // All cached fragments are hidden in the same transaction that shows or adds the target,
        // so only one page is visible.
        for (item in fragments.entries) {
            item.value?.let {
                transaction.hide(it)
            }
        }
        var fragment = fragments[tag]
        if (fragment == null) {
            fragment = when (tag) {
                "首页" -> AgentHome.newInstance(agentId!!)
                "已售" -> AgentSold.newInstance(agentId!!)
                "关于我" -> AgentAbout.newInstance(agentId!!)
                "宝贝" -> AgentProduct.newInstance(agentId!!)
                "新上市" -> AgentMarket.newInstance(agentId!!)
                else -> null
            }
            // For an unknown tag the transaction, with its hides, is never committed, so the
            // current page stays visible.
            fragment ?: return
            fragments[tag] = fragment
            transaction.add(R.id.buy_car_dealer_fragment, fragment, tag).commitAllowingStateLoss()
        } else {
            transaction.show(fragment).commitAllowingStateLoss()
        }
        findViewById<ConstraintLayout>(R.id.agentDetails_layout_bottom).visibility =
            if (TextUtils.equals(tag, "关于我")) View.INVISIBLE else View.VISIBLE
    }

    private fun setUserData() {
        bean?.also { data ->
            findViewById<TextView>(R.id.agentDetails_tv_user)?.also {
                it.visibility = View.VISIBLE
                it.text = data.name
            }

            findViewById<ImageView>(R.id.agentDetails_pic_user)?.also {
                it.visibility = View.VISIBLE
                if (data.oss_avatar.isNullOrEmpty()) {
                    it.setImageResource(com.nzme.uikit.R.mipmap.icon_default_user_avatar)
                } else {
                    GlideLoadUtils.getInstance()
                        .load(this, ImageUrlUtils.ImageUrlFormat(data.oss_avatar, 320), it)
                }
            }


            // Agents without a sold list lose the "已售" tab, so "关于我" moves from index 4 to 3. If
            // data arrives again, remove just returns false once the entry is gone.
            if (!data.isShowSoldList) {
                list.remove("已售")
                tabLayout.notifyDataSetChanged()
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) return
        // Only result codes 3 and 4 are handled. If the "bean" extra is missing or not a
        // MainSearchBean, the method returns and the old filter stays.
        when (resultCode) {
            3, 4 -> {
                searchBean = data.getSerializableExtra("bean") as? MainSearchBean ?: return
                // Index 1 is "宝贝" whether or not "已售" was removed, because that entry comes later
                // in the list. autoRefresh runs only if the product fragment already exists.
                tabLayout.currentItem = 1
                (fragments["宝贝"] as? AgentProduct)?.autoRefresh()
            }
        }

    }

}
