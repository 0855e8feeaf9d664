/*
 * Hosts the second-hand marketplace screen: a header fragment above a tab strip whose tabs come
 * from a menu request, with one list fragment per tab. loadData adds or re-shows the header, then
 * getTagList fetches the menus, fills the parallel label and bean lists, binds the tab strip at
 * index 0 and shows the first list. Later tab changes look up the bean by index and call
 * showTagListFragment, which hides every cached list fragment and shows or creates the one for
 * that position. Toolbar buttons open the main screen, the user's page, collections or publishing,
 * and the last three require a login.
 */
package com.alrolix.idles.page.mall

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.alrolix.activity.MainActivity
import com.alrolix.activity.account.LoginActivity
import com.alrolix.activity.me.CollectFragment
import com.alrolix.activity.me.MyCollectNew
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils
import com.alrolix.baseutils.api.UsedMallApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.idles.bean.MallMenuBean
import com.alrolix.idles.page.home_page.IdleHomePageActivity
import com.alrolix.idles.page.mall.child.IdleMallHeaderFrag
import com.alrolix.idles.page.mall.child.IdleMallListFrag
import com.alrolix.idles.page.publish.IdlesPublishActivity
import com.alrolix.viewpager.RecyclerViewTabStrip
import okhttp3.Headers

class IdleMallActivity : BaseActivity() {

    private var header: IdleMallHeaderFrag? = null
    /**
     * listTab and listTabBean are parallel: index i holds the tab label and the bean it came from,
     * and both are filled in the same loop, so they always have the same size.
     */
    private val listTab: ArrayList<String> = ArrayList()
    private val listTabBean: ArrayList<MallMenuBean> = ArrayList()
    private val fragmentManager: FragmentManager = supportFragmentManager
    /**
     * List fragments cached by the tag "Position_<index>"; because the key is only the position,
     * slug and paramValue matter only when a fragment is first created.
     */
    private val listFrag = mutableMapOf<String, IdleMallListFrag>()

    private fun addHeader() {
        // Looking up the tag first lets a header that the FragmentManager restored after
        // recreation be reused instead of a second one being added to idle_mall_header.
        if (header == null) {
            header = fragmentManager.findFragmentByTag(
                "idle_mall_header"
            ) as IdleMallHeaderFrag?
        }
        if (header == null) {
            header = IdleMallHeaderFrag()
            // commitAllowingStateLoss does not throw if the state was already saved, but the
            // transaction may then be lost.
            fragmentManager.beginTransaction().add(
                R.id.idle_mall_header, header!!, "idle_mall_header"
            ).commitAllowingStateLoss()
        } else {
            fragmentManager.beginTransaction().show(header!!).commitAllowingStateLoss()
        }
    }

    private fun getTagList() {
        showLoading()
        UsedMallApi.getMenuList(object : HttpNewListener<List<MallMenuBean>> {
            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
            }

            override fun HttpSucceed(
                data: String,
                headers: Headers?,
                bean: List<MallMenuBean>?
            ) {
                dismissLoading()
                // Clearing first keeps a repeated request from appending duplicate tabs.
                listTab.clear()
                listTabBean.clear()
                bean?.forEach {
                    // A null label becomes an empty string, so the label and bean lists keep the
                    // same indexes.
                    listTab.add(it.label ?: "")
                    listTabBean.add(it)
                }
                findViewById<RecyclerViewTabStrip?>(
                    R.id.idle_mall_tabLayout
                )?.setViewPager(listTab, 0)

                // With an empty menu list no list fragment is added, and idle_main_list stays
                // empty.
                if (listTabBean.isNotEmpty()) {
                    val data: MallMenuBean = listTabBean[0]
                    showTagListFragment(0, data.slug, data.param_value)
                }
            }
        })
    }

    private fun showTagListFragment(index: Int, slug: String?, paramValue: String?) {
        val mTag: String = "Position_$index"
        fragmentManager.beginTransaction().apply {
            // Every cached fragment is hidden, including the target; the show(frag) later in the
            // same transaction makes that one visible again.
            listFrag.forEach {
                listFrag[it.key]?.let { frag -> hide(frag) }
            }
            var frag = listFrag[mTag]
            if (frag == null) {
                // For index 2 the tag is "Position_2", and the new fragment is stored under it and
                // added under the same tag.
                frag = IdleMallListFrag.newInstance(slug, paramValue)
                listFrag[mTag] = frag
                add(R.id.idle_main_list, frag, mTag)
            } else {
                show(frag)
            }
        }.commitAllowingStateLoss()
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val toolBarConfig = ToolBarConfig()
        toolBarConfig.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
        toolBarConfig.isChangeStatusBarTextColor = true
        toolBarConfig.isHiddenStatusBar = false
        return toolBarConfig
    }

    override fun initParams() {
        GoogleAnalyticsUtils.logMarketplaceEvent("view_home", "home")
        // Back opens MainActivity before closing this screen.
        findViewById<ImageView>(R.id.btn_back).debounceClick {
            MainActivity.start(context)
            baseFinish()
        }
        findViewById<TextView>(R.id.btn_me).debounceClick {
            // The user page opens only when isLogin returns true; it is passed LoginActivity.
            if (UserConfig.isLogin(context, LoginActivity::class.java)) {
                IdleHomePageActivity.start(context, BaseApplication.getLoginBean().userId)
            }
        }
        findViewById<TextView>(R.id.btn_collect).debounceClick {
            if (UserConfig.isLogin(context, LoginActivity::class.java)) {
                MyCollectNew.start(context, CollectFragment.TAB_TAG.USED)
            }
        }
    }

    override fun initView() {
        findViewById<ImageView>(R.id.frag_mall_back)?.setOnClickListener {
            finish()
        }

        findViewById<LinearLayout?>(R.id.idle_mall_tool_bar_lay)?.setOnClickListener {
            IdleMallMiddleActivity.start(context)
        }
        findViewById<RecyclerViewTabStrip?>(R.id.idle_mall_tabLayout)?.setOnPageChangeListener {
            // The bounds check stops a tab index outside the loaded menus from reaching
            // listTabBean.
            if (it < listTab.size && it >= 0) {
                val data: MallMenuBean = listTabBean[it]
                showTagListFragment(it, data.slug, data.param_value)
            }
        }
        val btnPublish = findViewById<TextView>(R.id.btn_publish)
        btnPublish.debounceClick {
            if (UserConfig.isLogin(context, LoginActivity::class.java)) {
                IdlesPublishActivity.start(context)
            }
        }
    }

    override fun loadData() {
        addHeader()
        getTagList()
    }

    override fun getContentViewId(): Int {
        return R.layout.idle_frag_mall
    }

    companion object {
        @JvmStatic
        fun start(context: Context?) {
            // A null context starts nothing.
            if (context == null) return
            val intent = Intent(context, IdleMallActivity::class.java)
            // With CLEAR_TOP, an existing instance in the task has the activities above it cleared
            // instead of a second copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
            context.let {
                // The open animation runs only when the caller is a BaseActivity.
                if (it is BaseActivity) {
                    it.openActivityAnim()
                }
            }
        }
    }
}
