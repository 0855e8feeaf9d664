/*
 * Builds the property-buying home screen: buttons open list, map, agent, valuation and other
 * screens, and most list screens get a fresh MainSearchBean whose typeId picks the listing kind.
 * loadData fetches ads for three location ids into the ad pager and two promotion views, then
 * fetches tag names and turns them into tabs. Selecting a tab shows or refreshes one shared
 * SearchTagList inside the choiceness_view container. Child views are registered as lifecycle
 * observers so they follow the fragment's lifecycle, and every network callback checks the view
 * before touching it.
 */
package com.alrolix.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.alrolix.activity.agent.AgentMain
import com.alrolix.activity.event.EventListHome
import com.alrolix.activity.feed.FeedVideoList
import com.alrolix.activity.fresh.FreshHomeGoods
import com.alrolix.activity.fresh.view.FreshSpecialView
import com.alrolix.activity.house.HouseListActivity
import com.alrolix.activity.house.HouseMapNew
import com.alrolix.activity.house.SearchByLocation
import com.alrolix.activity.location.SearchSuburb
import com.alrolix.activity.location.SelectSuburbAndSchool
import com.alrolix.activity.property.PropertyHome
import com.alrolix.activity.property.claim.ClaimHome
import com.alrolix.activity.search.fragment.SearchTagList
import com.alrolix.activity.suburb_analyze.SuburbMain
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.api.SearchApi
import com.alrolix.baseutils.bean.ADBean
import com.alrolix.baseutils.bean.ADsBean
import com.alrolix.baseutils.bean.MainSearchBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.view.FloatingImage
import com.alrolix.view.SearchAdPager
import com.alrolix.view.SearchHistoryView
import okhttp3.Headers
import java.util.WeakHashMap
import kotlin.math.abs

/**
 * 买房首页
 */
class MainHomeHouse : BaseFragment() {

    /**
     * Child fragments keyed by their transaction tag, filled by restoredFragment and showFragment;
     * WeakHashMap holds its keys weakly, so an entry can vanish once nothing else references the
     * key string.
     */
    private val fragments: WeakHashMap<String, Fragment> = WeakHashMap()
    /**
     * One SearchTagList reused for every tab selection; it is created lazily in
     * showTagListFragment and scrolled by the scroll-to-top button.
     */
    private var tagList: SearchTagList? = null

    companion object {
        const val TAG = "MAIN_HOME_HOUSE"
        fun newInstance(): MainHomeHouse {
            return MainHomeHouse()
        }
    }

    /**
     * Ad location ids sent to adList joined as "1005,1006,1012"; the success callback maps each
     * returned id to exactly one view.
     */
    private val locationIds = mutableListOf("1005", "1006", "1012")

    /**
     * Returns a new bean on each call, so the suburb search and the suburb/school picker never
     * share or mutate one instance.
     */
    private fun getMainSearchBeanFromBuy(): MainSearchBean {
        val searchBean = MainSearchBean()
        searchBean.typeId = "-99994"
        return searchBean
    }

    override fun setListeners() {
        // addObserver only compiles if these views are LifecycleObservers, so they receive the
        // fragment's lifecycle events from here on.
        lifecycle.addObserver(requireView().findViewById<SearchAdPager>(R.id.ad_pager))
        lifecycle.addObserver(requireView().findViewById<SearchHistoryView>(R.id.history_view))
        lifecycle.addObserver(requireView().findViewById<PromotionView>(R.id.promotion_view_1))
        lifecycle.addObserver(requireView().findViewById<PromotionView>(R.id.promotion_view_2))
        lifecycle.addObserver(requireView().findViewById<FreshSpecialView>(R.id.fresh_special_view))
        lifecycle.addObserver(requireView().findViewById<ChoicenessView>(R.id.choiceness_view))

        requireView().findViewById<SearchHistoryView>(R.id.history_view).bindingActivity(activity)
        requireView().findViewById<SearchHistoryView>(R.id.history_view).setBackgroundResource(com.nzme.uikit.R.color.colorBg)
        // The ad pager draws its page indicator into the ad_indicator layout.
        requireView().findViewById<SearchAdPager>(R.id.ad_pager).setIndicatorLayout(requireView().findViewById<LinearLayout>(R.id.ad_indicator))
        requireView().findViewById<CardView>(R.id.btn_search_suburb).debounceClick {
                GoogleAnalyticsUtils.logSearch("house_search")
                SearchSuburb.start(activity, getMainSearchBeanFromBuy(), null, false)
        }
        requireView().findViewById<TextView>(R.id.btn_select_suburbs).debounceClick {
                GoogleAnalyticsUtils.logSearch("house_search_suburb_school_btn")
                SelectSuburbAndSchool.start(activity, getMainSearchBeanFromBuy(), true, this@MainHomeHouse)
        }
        requireView().findViewById<ImageView>(R.id.btn_buy).debounceClick {
                logNavigationEvent("home_residential")
                // Each listing button starts HouseListActivity with its own bean; for example, buy
                // sends typeId "1" and rent sends "5".
                HouseListActivity.start(activity, MainSearchBean().apply { typeId = "1" })
        }
        requireView().findViewById<ImageView>(R.id.btn_rent).debounceClick {
                logNavigationEvent("home_rent")
                HouseListActivity.start(activity, MainSearchBean().apply { typeId = "5" })
        }
        requireView().findViewById<ImageView>(R.id.btn_property).debounceClick {
                logNavigationEvent("home_estimate")
                PropertyHome.start(activity)
        }
        requireView().findViewById<TextView>(R.id.btn_development).debounceClick {
                HouseListActivity.start(activity, MainSearchBean().apply { typeId = "-99996" })
        }
        requireView().findViewById<TextView>(R.id.btn_agent).debounceClick {
                logNavigationEvent("home_agents")
                AgentMain.start(activity)
        }
        requireView().findViewById<TextView>(R.id.btn_sold).debounceClick {
                logNavigationEvent("home_transaction")
                HouseListActivity.start(activity, MainSearchBean().apply { typeId = "-99" })
        }
        requireView().findViewById<ConstraintLayout>(R.id.btn_project).debounceClick {
                logNavigationEvent("home_new_development")
                HouseListActivity.start(activity, MainSearchBean().apply { typeId = "-99991" })
        }
        requireView().findViewById<TextView>(R.id.btn_map).debounceClick {
                // The map opens with typeId "1" and currentLocation set to "1".
                HouseMapNew.start(activity, MainSearchBean().apply {
                    typeId = "1"
                    currentLocation = "1"
                })
        }
        requireView().findViewById<TextView>(R.id.btn_commercial).debounceClick {
                HouseListActivity.start(activity, MainSearchBean().apply { typeId = "2" })
        }
        requireView().findViewById<TextView>(R.id.btn_farm).debounceClick {
                logNavigationEvent("home_rural")
                HouseListActivity.start(activity, MainSearchBean().apply { typeId = "3" })
        }
        requireView().findViewById<TextView>(R.id.btn_suburb).debounceClick {
                SuburbMain.start(activity)
        }
        requireView().findViewById<ImageView>(R.id.btn_claim).debounceClick {
                ClaimHome.start(activity)
        }

        requireView().findViewById<FloatingImage>(R.id.btn_scroll_top).enabledAnim()
        requireView().findViewById<FloatingImage>(R.id.btn_scroll_top).debounceClick {
                // Scrolls the tag list, if it exists, and re-expands the app bar so both the list
                // and the header return to the top.
                tagList?.smoothScrollToPosition()
                requireView().findViewById<AppBarLayout>(R.id.appBarLayout).setExpanded(true, true)
            }
        // verticalOffset is 0 when fully expanded and negative while collapsing; for example, -300
        // gives abs 300 > 250 so the button shows, while -200 hides it.
        requireView().findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            requireView().findViewById<FloatingImage>(R.id.btn_scroll_top).change(abs(verticalOffset) > 250)
        })

        requireView().findViewById<TabLayout>(R.id.tabs).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The tab's text is the tag id; a tab without text passes null, which
                // showTagListFragment ignores.
                showTagListFragment(tab?.text?.toString())
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) = Unit
        })

    }

    private fun logNavigationEvent(labelName: String) {
        GoogleAnalyticsUtils.logNavigation(labelName, "home")
    }

    /**
     * Re-links a fragment that the child FragmentManager kept across recreation, so showFragment
     * reuses it instead of adding a second one under the same tag; the empty check ensures that
     * tag!! cannot throw.
     */
    private fun restoredFragment(tag: String?) {
        if (TextUtils.isEmpty(tag)) {
            return
        }
        val fragment = childFragmentManager.findFragmentByTag(tag)
        if (fragment != null) {
            this.fragments[tag!!] = fragment
        }
    }

    /**
     * 显示tab fragment
     */
    private fun showFragment(id: String?) {
        // Hides every cached fragment in the same transaction, so only the chosen one ends up
        // visible.
        val transaction = childFragmentManager.beginTransaction()
        fragments.forEach { (_, value) ->
            value?.let {
                transaction.hide(it)
            }
        }
        var fragment = fragments[id]
        if (fragment == null) {
            // For an id not listed here, fragment stays null and the transaction, including its
            // hides, is never committed.
            when (id) {
                "fragment_event_list_home" -> {
                    fragment = EventListHome.newInstance()
                }
                "FreshHomeGoods" -> {
                    fragment = FreshHomeGoods.newInstance("tag", "-1")
                }
                "SearchTagList" -> {
                    fragment = SearchTagList.newInstance("买房", "home")
                }
                "FeedVideoList" -> {
                    fragment = FeedVideoList.newInstance(FeedVideoList.Index.MAIN)
                }
            }
            if (fragment != null) {
                fragments[id!!] = fragment
                // commitAllowingStateLoss lets the commit run even after state was saved, at the
                // cost that this change may be missing after a restore.
                transaction.add(R.id.choiceness_view, fragment, id)
                    .commitAllowingStateLoss()
            }
        } else {
            transaction.show(fragment).commitAllowingStateLoss()
        }
    }

    private fun showTagListFragment(id: String?) {
        // Null or empty tab text does nothing.
        if (TextUtils.isEmpty(id)) {
            return
        }
        if (tagList == null) {
            // Created with the first selected tab's id; later tabs reuse this instance and pass
            // their id through notifyData.
            tagList = SearchTagList.newInstance(id, "1")
        }
        // A visible list only reloads for the new tag; otherwise replace removes whatever
        // fragments sit in choiceness_view and adds this one under the tag "SearchTagList".
        tagList?.let { fragment ->
            if (fragment.isVisible) {
                fragment.notifyData(id, "1")
            } else {
                childFragmentManager.beginTransaction()
                    .replace(R.id.choiceness_view, fragment, "SearchTagList")
                    .commitAllowingStateLoss()
            }
        }
    }

    override fun initView() {
        view?.setBackgroundResource(com.nzme.uikit.R.color.colorWhite)
        // Puts a SearchTagList kept by the FragmentManager into the fragments map; tagList itself
        // stays null until a tab is selected.
        restoredFragment("SearchTagList")
    }

    override fun loadData() {
        requireView().findViewById<ChoicenessView>(R.id.choiceness_view).loadData()
        requireView().findViewById<FreshSpecialView>(R.id.fresh_special_view).loadData()
        HouseApi.getInstance().adList(TextUtils.join(",", locationIds), object : HttpNewListener<List<ADsBean<ADBean>>> {
            override fun HttpSucceed(data: String, headers: Headers?, beans: List<ADsBean<ADBean>>?) {
                // The response can arrive after the view is destroyed, and requireView would throw
                // then, so the callback returns early.
                if (view == null) return
                beans?.forEach {
                    it.id?.let { id ->
                        when (id) {
                            "1005" -> {
                                // Location "1005" feeds the carousel, starts its auto-scroll timer
                                // and hides the pager when the ad list is null or empty.
                                requireView().findViewById<SearchAdPager>(R.id.ad_pager).setData(it.ads)
                                requireView().findViewById<SearchAdPager>(R.id.ad_pager).startImageTimerTask()
                                requireView().findViewById<SearchAdPager>(R.id.ad_pager).visibility = if (it.ads.isNullOrEmpty()) View.GONE else View.VISIBLE
                            }
                            "1006" -> {
                                // Each promotion view gets only the first ad for its location, or
                                // null when there is none.
                                requireView().findViewById<PromotionView>(R.id.promotion_view_1).setData(it.ads?.firstOrNull())
                            }
                            "1012" -> {
                                requireView().findViewById<PromotionView>(R.id.promotion_view_2).setData(it.ads?.firstOrNull())
                            }
                        }
                    }
                }
            }

            override fun HttpFail(apiException: ApiException?) {
                if (view == null) return
                // On failure only the pager is hidden; the promotion views keep whatever they
                // showed before.
                requireView().findViewById<SearchAdPager>(R.id.ad_pager).setVisibility(View.GONE)
            }
        })
        SearchApi.tagList("1", object : HttpNewListener<List<String>> {
            override fun HttpSucceed(data: String, headers: Headers?, beans: List<String>?) {
                if (view == null) return
                // Clearing first stops repeated loads from duplicating tabs; adding the first tab
                // to an empty TabLayout selects it, which fires onTabSelected and shows that tag's
                // list.
                requireView().findViewById<TabLayout>(R.id.tabs).removeAllTabs()
                beans?.forEach {
                    requireView().findViewById<TabLayout>(R.id.tabs).addTab(requireView().findViewById<TabLayout>(R.id.tabs).newTab().setText(it))
                }
            }

            override fun HttpFail(apiException: ApiException?) = Unit
        })
    }

    override fun getContentViewId(): Int = R.layout.fragment_main_home_house

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result codes 3, 4 and 14 are handled, and only when the "bean" extra is a
        // MainSearchBean; any other code or extra does nothing.
        if (resultCode == 3 || resultCode == 4 || resultCode == 14) {
            val bean: MainSearchBean? =
                if (data?.getSerializableExtra("bean") is MainSearchBean) data.getSerializableExtra("bean") as MainSearchBean? else null
            bean?.let {
                SearchByLocation.start(activity, it)
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Passes the hidden state on to choiceness_view, which is also the container for the tag
        // list fragments.
        requireView().findViewById<ChoicenessView>(R.id.choiceness_view).onHiddenChanged(hidden)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
