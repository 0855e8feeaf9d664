/*
 * Shows one agent's profile screen: it reads the agent id from the launching intent, then fills
 * the header, bio and statistics from three AgentApi requests. The details request runs first and,
 * on success, stores the bean and starts the per-category statistics request, while the count
 * request runs on its own. The two tabs switch between the on-sale and sold listing fragments,
 * which are cached by tab title and also recovered from the FragmentManager after recreation.
 * initView must run before initParams, because initParams uses the toolbar buttons that initView
 * looks up, and share, contact and avatar clicks do nothing until the details bean has arrived.
 */
package com.alrolix.activity.agent

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.alrolix.activity.MainActivity
import com.alrolix.activity.agent.adapter.AgentStatisticalHouseAdapter
import com.alrolix.activity.agent.adapter.AgentStatisticalPriceAdapter
import com.alrolix.activity.agent.adapter.AgentStatisticalSuburbAdapter
import com.alrolix.activity.agent.details.AgentMarket
import com.alrolix.activity.agent.details.AgentSold
import com.alrolix.activity.utils.LookBigImage
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.AgentApi
import com.alrolix.baseutils.bean.AgentDetailsBean
import com.alrolix.baseutils.bean.AgentListStatBean
import com.alrolix.baseutils.bean.AgentStatBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.dialog.DialogAgentDetails
import com.alrolix.dialog.DialogShare
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.utils.ImageUrlUtils
import java.util.WeakHashMap
import kotlinx.android.synthetic.main.activity_agent_details_lite.*
import okhttp3.Headers

class AgentDetailsLite : BaseActivity() {

    companion object{
        /**
         * Returns without doing anything when the context is null. The id extra is only added when
         * it is non-null, so a null id reaches loadData as a missing extra and ends in error().
         * The open animation is only applied when the context is a BaseActivity.
         */
        fun start(mContext: Context?, agentId: String?){
            if (mContext == null) return
            val intent = Intent(mContext, AgentDetailsLite::class.java)
            if (agentId != null) {
                intent.putExtra("agentId", agentId)
            }
            mContext.startActivity(intent)
            (mContext as? BaseActivity)?.openActivityAnim()

        }
    }

    /**
     * Assigned in initView; reading either button before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var btn_share: ImageView
    private lateinit var btn_home: ImageView
    private var shareDialog: DialogShare? = null
    /**
     * Null until the details request succeeds; the contact, avatar and share handlers check it and
     * do nothing while it is null.
     */
    private var bean: AgentDetailsBean? = null

    /**
     * The empty default is what loadData treats as "no agent" and turns into error().
     */
    private var agentId: String = ""
    /**
     * Keyed by tab title, the same string used as the fragment tag, so switching back to a tab
     * shows the existing fragment instead of creating a new one.
     */
    private val fragments: WeakHashMap<String, Fragment> = WeakHashMap<String, Fragment>()

    override fun getToolBarConfig(): ToolBarConfig {
        val toolBarConfig = ToolBarConfig()
        // Placeholder title that setToolTitle replaces with the agent's name once the details
        // arrive.
        toolBarConfig.title = "中介详情"
        toolBarConfig.titleColorResId = com.nzme.uikit.R.color.colorGrayMore_1a
        toolBarConfig.isChangeStatusBarTextColor = true
        toolBarConfig.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
        toolBarConfig.toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white
        toolBarConfig.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
        toolBarConfig.backgroundDrawableResource = com.nzme.uikit.R.color.colorGray_bg
        return toolBarConfig
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_agent_details_lite
    }

    override fun initParams() {
        lifecycle.addObserver(flexWebView)
        btn_home.setImageResource(com.nzme.uikit.R.mipmap.icon_car_dealer_home_gray)
        btn_share.setImageResource(com.nzme.uikit.R.mipmap.icon_share_gray)
        btn_home.setPadding(0, 0, 0, 0)
        btn_share.setPadding(0, 0, 0, 0)

        // After recreation the FragmentManager re-adds the listing fragments by tag; putting them
        // back in the map lets showFragment hide or show them instead of adding duplicates.
        restoredFragment("在售房源")
        restoredFragment("售出房源")

        // Opens the main screen and closes this one.
        btn_home.debounceClick { view ->
            MainActivity.start(context)
            baseFinish()
        }
        btn_share.debounceClick {
            share()
        }
        val btnContact = findViewById<TextView>(R.id.btn_contact)
        btnContact.debounceClick {
            if (bean != null) {
                DialogAgentDetails(context, bean!!).show()
            }
        }

        pic_avatar.debounceClick {
            if (bean != null) {
                LookBigImage.start(context, bean!!.oss_avatar)
            }
        }
        // Delegates to the top avatar, so both avatars open the same full-size image.
        pic_avatar_bottom.debounceClick {
            pic_avatar.performClick()
        }
        // Only a newly selected tab switches fragments, and reselecting does nothing. When
        // loadData adds the first tab to the empty TabLayout, the layout selects it, and this
        // listener shows the on-sale fragment if it is already registered.
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A tab without text gives "", which makes showFragment return before committing,
                // so the visible fragment stays as it is.
                showFragment(tab?.text?.toString() ?: "")
            }
        })
    }

    override fun initView() {
        btn_share = findViewById(com.nzme.uikit.R.id.toolbar_common_img_right)
        btn_home = findViewById(com.nzme.uikit.R.id.toolbar_common_img_right_two)
    }

    override fun loadData() {
        // An intent extra replaces the current id; without one, the empty default stays and
        // triggers the check below.
        agentId = intent.getStringExtra("agentId") ?: agentId
        if (TextUtils.isEmpty(agentId)) {
            error()
            return
        }

        // Tabs are only created for a valid id, so an error screen never gets listing fragments.
        tabs.addTab(tabs.newTab().setText("在售房源"))
        tabs.addTab(tabs.newTab().setText("售出房源"))
        showLoading()
        AgentApi.getInstance().agentDetails(agentId, object : HttpNewListener<AgentDetailsBean> {
            override fun HttpFail(apiException: ApiException?) {
                error()
            }

            // Views are shown or hidden per field, so empty job title, language or office entries
            // take up no space.
            override fun HttpSucceed(data: String, headers: Headers?, bean: AgentDetailsBean) {
                dismissLoading()
                this@AgentDetailsLite.bean = bean
                setToolTitle(bean.name)
                tv_name.text = bean.name
                tv_name_bottom.text = bean.name
                tv_type.text = bean.job_title
                tv_type.visibility = if (TextUtils.isEmpty(bean.job_title)) View.GONE else View.VISIBLE
                tv_language.text = "语言： " + bean.language
                tv_language.visibility = if (TextUtils.isEmpty(bean.language)) View.GONE else View.VISIBLE
                tv_office.text = bean.office_name
                tv_office.visibility = if (TextUtils.isEmpty(bean.office_name)) View.GONE else View.VISIBLE
                tips_vip.visibility = if (bean.is_vip) View.VISIBLE else View.GONE

                // Both avatars load the same formatted URL.
                GlideLoadUtils.getInstance().load(context, ImageUrlUtils.ImageUrlFormat(bean.oss_avatar, 320), pic_avatar)
                GlideLoadUtils.getInstance().load(context, ImageUrlUtils.ImageUrlFormat(bean.oss_avatar, 320), pic_avatar_bottom)

                if (TextUtils.isEmpty(bean.office_oss_avatar)) {
                    pic_office.visibility = View.GONE
                } else {
                    GlideLoadUtils.getInstance().load(context, ImageUrlUtils.ImageUrlFormat(bean.office_oss_avatar, 320), pic_office)
                    pic_office.visibility = View.VISIBLE
                    // Color.parseColor throws on a malformed or missing colour string; the catch
                    // falls back to the theme blue instead of failing the whole bind.
                    try {
                        pic_office.setBackgroundColor(Color.parseColor(bean.bg_color))
                    } catch (e: Exception) {
                        e.printStackTrace()
                        pic_office.setBackgroundColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorBlue))
                    }
                }

                // The bio goes into the web view, and the brief section is hidden when the bio is
                // empty.
                flexWebView.setData(bean.bio)
                layout_brief.visibility = if (TextUtils.isEmpty(bean.bio)) View.GONE else View.VISIBLE
                // Chained here because the suburb section title needs the agent's name.
                loadAgentStat(bean.name)
            }
        })
        AgentApi.getInstance().agentCountStat(agentId, object : HttpNewListener<AgentListStatBean> {
            // A failure here is ignored, and the count views keep their layout defaults.
            override fun HttpFail(apiException: ApiException?) {

            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: AgentListStatBean?) {
                bean ?: return
                // Empty values are shown as "-", for example a blank soldCount displays "-".
                tv_sale_count.text = if (TextUtils.isEmpty(bean.onlineCount)) "-" else bean.onlineCount
                tv_sold_count.text = if (TextUtils.isEmpty(bean.soldCount)) "-" else bean.soldCount
                tv_sold_avm.text = if (TextUtils.isEmpty(bean.soldAvmLabel)) "-" else bean.soldAvmLabel
            }
        })
    }

    private fun loadAgentStat(agentName: String) {
        AgentApi.getInstance().agentStat(agentId, object : HttpNewListener<AgentStatBean> {
            // Any failure hides all three statistics sections instead of leaving them empty.
            override fun HttpFail(apiException: ApiException?) {
                layout_suburb.visibility = View.GONE
                layout_house.visibility = View.GONE
                layout_price.visibility = View.GONE
            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: AgentStatBean) {
                initSuburb(agentName, bean.topSuburbs)
                initHouseSoldCount(bean.soldCountByCategory)
                initHouseSoldPrice(bean.soldAvmByBedroom)
            }
        })
    }

    /**
     * Caps the list at five entries to fit one row of the five-column grid; with seven bedroom
     * groups, only the first five are shown.
     */
    private fun initHouseSoldPrice(soldCountByCategory: List<AgentStatBean.SoldAvmByBedroom?>?) {
        if (soldCountByCategory.isNullOrEmpty()) {
            layout_price.visibility = View.GONE
            return
        }
        layout_price?.visibility = View.VISIBLE
        recyclerView_price.setGridLayout(5)
        recyclerView_price.adapter = AgentStatisticalPriceAdapter(soldCountByCategory.take(5).toMutableList())
    }

    /**
     * Same five-entry cap and hide-on-empty rule as the price section, for sold counts by
     * category.
     */
    private fun initHouseSoldCount(soldCountByCategory: List<AgentStatBean.SoldCountByCategory?>?) {
        if (soldCountByCategory.isNullOrEmpty()) {
            layout_house.visibility = View.GONE
            return
        }
        layout_house?.visibility = View.VISIBLE
        recyclerView_sold_count.setGridLayout(5)
        recyclerView_sold_count.adapter = AgentStatisticalHouseAdapter(soldCountByCategory.take(5).toMutableList())
    }

    /**
     * Lists with more than six suburbs start collapsed to six rows behind a shade and an expand
     * button. With ten suburbs, six rows show, and expanding shows all ten. The click listener is
     * attached even when the button is hidden.
     */
    private fun initSuburb(agentName: String?, topSuburbs: List<AgentStatBean.TopSuburb?>?) {
        if (topSuburbs.isNullOrEmpty()) {
            layout_suburb.visibility = View.GONE
            return
        }
        layout_suburb?.visibility = View.VISIBLE
        recyclerView_suburb.setVertical()
        recyclerView_suburb.adapter = AgentStatisticalSuburbAdapter(topSuburbs)
        if (topSuburbs.size > 6) {
            btn_suburb_expand.visibility = View.VISIBLE
            shadow_suburb.visibility = View.VISIBLE
            recyclerView_suburb.setShowLines(6)
        } else {
            btn_suburb_expand.visibility = View.GONE
            shadow_suburb.visibility = View.GONE
        }
        // switches between the first six rows and the whole list
        btn_suburb_expand.debounceClick {
            // The state is read before it is flipped, so true means the list is currently expanded
            // and is being collapsed back to six rows with the shade.
            if (btn_suburb_expand.isExpand()) {
                btn_suburb_expand.visibility = View.VISIBLE
                shadow_suburb.visibility = View.VISIBLE
                recyclerView_suburb.setShowLines(6)
            } else {
                shadow_suburb.visibility = View.GONE
                recyclerView_suburb.setShowLines(topSuburbs.size)
            }
            btn_suburb_expand.setExpand(!btn_suburb_expand.isExpand())
        }
        tv_suburb_title?.text = "${agentName} Top 10 suburbs"
    }

    /**
     * Only adds to the map when the FragmentManager still holds a fragment with that tag;
     * otherwise showFragment creates one later.
     */
    private fun restoredFragment(tag: String) {
        if (TextUtils.isEmpty(tag)) return
        val findFragmentByTag = supportFragmentManager?.findFragmentByTag(tag)
        if (findFragmentByTag != null) {
            fragments[tag] = findFragmentByTag
        }
    }

    /**
     * Hides every cached fragment, then shows the one for the tag or creates and adds it. An
     * unknown tag returns before commit, so the hides are dropped. commitAllowingStateLoss avoids
     * IllegalStateException when a tab changes after the state has been saved.
     */
    private fun showFragment(tag: String) {
        val transaction = supportFragmentManager?.beginTransaction()
        fragments.forEach { (_, fragment) ->
            transaction?.hide(fragment ?: return@forEach)
        }

        var fragment: Fragment? = fragments[tag]
        if (fragment == null) {
            fragment = when (tag) {
                "在售房源" -> AgentMarket.newInstance(agentId)
                "售出房源" -> AgentSold.newInstance(agentId)
                else -> return
            }
            fragments[tag] = fragment
            transaction?.add(R.id.buy_car_dealer_fragment, fragment, tag)?.commitAllowingStateLoss()
        } else {
            transaction?.show(fragment)?.commitAllowingStateLoss()
        }
    }


    /**
     * Does nothing before the details load. The dialog is built from the first bean and reused on
     * later taps.
     */
    private fun share() {
        bean?.let {
            if (shareDialog == null) {
                shareDialog = DialogShare(null, context,
                    "${it.name} - ${it.office_name} 房产中介，点此查看详情",
                    "如果您有房产需求，请联系TA吧",
                    it.oss_avatar,
                    it.share_link)
            }
            shareDialog?.show()
        }
    }
}
