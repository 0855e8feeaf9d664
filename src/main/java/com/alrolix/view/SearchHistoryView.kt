/*
 * Shows a tabbed list of past searches and, on each refresh, rebuilds the rows from the screen's
 * view model. The first tab reads search history. The second tab reads saved searches, but only
 * for a logged-in user. Tab changes, the more button and onResume all call refreshSearchData,
 * which fills a fresh list, trims it to three rows unless expanded, updates the empty view and
 * then hands the rows to countUpdate so per-row counts can change later. bindingActivity must run
 * first, because until it sets viewModel every refresh shows an empty list.
 */
package com.alrolix.view

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout
import com.alrolix.activity.account.LoginActivity
import com.alrolix.activity.agent.AgentList
import com.alrolix.activity.feed.FeedUserDetails
import com.alrolix.activity.house.HouseListActivity
import com.alrolix.activity.property.PropertyDetails
import com.alrolix.activity.property.PropertyMap
import com.alrolix.activity.school.SchoolHouse
import com.alrolix.activity.search.view.MainSearchAdapter
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils
import com.alrolix.baseutils.bean.MainSearchBean
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.SearchHistoryCountUpdate
import com.alrolix.baseutils.utils.SuburbUtils
import com.alrolix.baseutils.viewmodel.MainHomeViewModel
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.recyclerview.VerticalDecoration

class SearchHistoryView : BaseCustomView {
    private var viewModel: MainHomeViewModel? = null
    /**
     * Created on first use. bindingActivity adds it to the activity lifecycle, and each refresh
     * gives it the adapter's current rows.
     */
    private val countUpdate: SearchHistoryCountUpdate by lazy { SearchHistoryCountUpdate() }
    /**
     * Starts with no rows. Rows are only replaced through setNewData in refreshSearchData.
     */
    private val adapter: MainSearchAdapter by lazy { MainSearchAdapter(arrayListOf()) }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    init {
        inflate(context, R.layout.view_search_history, this)


        findViewById<MyRecyclerView>(R.id.recyclerView_history).setVertical()
        findViewById<MyRecyclerView>(R.id.recyclerView_history).addItemDecoration(
            VerticalDecoration(ScreenUtil.getPxByDp(10))
        )
        // The empty view is inflated with no parent and kept by the adapter. notifySearchEmptyView
        // later switches which of its two layouts is visible.
        findViewById<MyRecyclerView>(R.id.recyclerView_history).adapter = adapter.also { adapter ->
            val inflate = LayoutInflater.from(context).inflate(
                R.layout.item_home_search_empty, null
            )
            inflate.findViewById<View>(R.id.main_home_item_search_empty_btn_login)?.apply {
                debounceClick {
                    UserConfig.isLogin(inflate.context, LoginActivity::class.java)
                }
            }
            adapter.setEmptyView(inflate)
            // Only rows whose itemType is 1 react to a tap. historyType then picks the screen to
            // open, and any unlisted value does nothing.
            adapter.setOnItemClickListener { _, _, position ->
                adapter.data[position].let { bean ->
                    if (bean.itemType == 1) {
                        GoogleAnalyticsUtils.logSearch("residential_history")
                        when (bean.historyType) {
                            "0" -> {
                                HouseListActivity.start(context, bean)
                            }
                            "1" -> {
                                AgentList.start(
                                    context,
                                    SuburbUtils.getSearchIds(bean.list, "suburb")
                                )
                            }
                            "2" -> {
                                FeedUserDetails.start(context, null, bean.serverId)
                            }
                            "3" -> {
                                // Property history needs its first list entry. If the list is null
                                // or empty, the tap is dropped by returning from the listener.
                                val db = bean.list?.firstOrNull() ?: return@setOnItemClickListener
                                // A missing coordinate, or one equal to the string "0", opens the
                                // details screen. For example, lat "0" with lng "174.7" goes to
                                // details, and only two non-empty, non-"0" values open the map.
                                if (TextUtils.isEmpty(db.lat) || TextUtils.isEmpty(db.lng)
                                    || TextUtils.equals(db.lat, "0")
                                    || TextUtils.equals(db.lng, "0")
                                ) {
                                    PropertyDetails.start(context, db.areaId, db.label)
                                } else {
                                    PropertyMap.start(
                                        context,
                                        db.areaId,
                                        db.lat,
                                        db.lng,
                                        bean.title,
                                        db.level,
                                        "property"
                                    )
                                }
                            }
                            "4" -> {
                                SchoolHouse.start(context, bean)
                            }
                            else -> {}
                        }
                    }
                }
            }
        }

        findViewById<TextView>(R.id.btn_more).debounceClick {
            findViewById<TextView>(R.id.btn_more).also { textView ->
                textView.isSelected = !textView.isSelected
                textView.text = if (textView.isSelected) "收起" else "查看更多"
                textView.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    (if (textView.isSelected) com.nzme.uikit.R.mipmap.icon_indicator_top else com.nzme.uikit.R.mipmap.icon_indicator_bottom),
                    0
                )
                refreshSearchData()
            }
        }
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                refreshSearchData()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    private fun notifySearchEmptyView(view: View?, selectCollect: Boolean) {
        view ?: return
        // The login prompt appears only on the saved-searches tab while logged out. Otherwise the
        // data layout is shown.
        val isShowLogin = selectCollect && !UserConfig.isLogin()
        view.apply {
            // INVISIBLE rather than GONE keeps the hidden layout's space, so the empty view keeps
            // its size when the two layouts swap.
            findViewById<View>(R.id.main_home_item_search_empty_layout_data)
                .setVisibility(if (isShowLogin) View.INVISIBLE else View.VISIBLE)
            findViewById<View>(R.id.main_home_item_search_empty_layout_login)
                .setVisibility(if (isShowLogin) View.VISIBLE else View.INVISIBLE)
        }
    }

    private fun refreshSearchData() {
        // This list is passed to the view model and read back afterwards, so only what is added to
        // it before those calls return gets shown. If viewModel is null, it stays empty.
        val list = arrayListOf<MainSearchBean>()
        if (findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)?.isSelected == true) {
            viewModel?.getHistorySearchNew(list, "buy")
        }
        if (findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)?.isSelected == true) {
            if (UserConfig.isLogin()) {
                viewModel?.getSaveHistorySearchNew(list, "buy")
            } else {
                adapter.setNewData(arrayListOf())
            }
        }
        // With 7 entries while collapsed, 3 rows are shown and btn_more is visible. With exactly 3
        // entries, all 3 show and btn_more is hidden.
        adapter.setNewData(
            if (findViewById<TextView>(R.id.btn_more).isSelected) {
                list
            } else {
                list.take(3)
            }
        )
        findViewById<TextView>(R.id.btn_more).setVisibility(
            if (list.size > 3) View.VISIBLE else View.GONE
        )
        notifySearchEmptyView(
            adapter.emptyView,
            findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)?.isSelected == true
        )
        // The listener works on whatever rows the adapter holds when a count arrives, not on the
        // list captured here.
        countUpdate.update(adapter.data, object : SearchHistoryCountUpdate.UpdateListener {
            override fun onCountChange(dbId: Long, count: String) {
                // Every row whose dbId matches gets the new count and is redrawn. indexOf finds
                // each row's position in adapter.data.
                adapter.data.filter {
                    it.dbId == dbId
                }.forEach {
                    it.setListTimeNewNum(count)
                    adapter.notifyItemChanged(adapter.data.indexOf(it))
                }
            }
        })
    }

    /**
     * Binding happens only for a BaseActivity that is neither finishing nor destroyed. In any
     * other case viewModel and the lifecycle observer are left unset.
     */
    fun bindingActivity(activity: Activity?) {
        (activity as? BaseActivity)?.apply {
            if (isFinishing || isDestroyed) {
                return@apply
            }
            lifecycle.addObserver(countUpdate)
            // The view model comes from the activity's own ViewModelProvider, so this view gets
            // the activity's MainHomeViewModel rather than one of its own.
            this@SearchHistoryView.viewModel = ViewModelProvider(this).get(MainHomeViewModel::class.java)
        }
    }

    /**
     * Reloads the rows on resume, so searches made on other screens appear when the user returns.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        refreshSearchData()
    }
}
