/*
 * A card that shows three short lists in one horizontally snapping recycler: items from
 * houseTrackList, from collectHouseList and from findHouseList, each tied to a tab button. Which
 * tab is active is recorded only in the buttons' isSelected flags. Every tab click, and every
 * resume, goes through refresh. refresh cancels pending requests, sets the login-dependent buttons
 * and calls the matching load method. That load method installs a fresh adapter, fetches at most
 * five items and rebuilds the indicator dots, which the snap helper then keeps in step with the
 * visible card. Once registered as a lifecycle observer, the view reloads on ON_RESUME and cancels
 * its requests on ON_DESTROY.
 */
package com.alrolix.activity.search.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.alrolix.activity.account.LoginActivity
import com.alrolix.activity.house.FindHouseSearchList
import com.alrolix.activity.house.HouseDetails
import com.alrolix.activity.house.HouseListActivity
import com.alrolix.activity.me.AssetList
import com.alrolix.activity.me.MyCollectNew
import com.alrolix.activity.property.PropertyDetails
import com.alrolix.activity.property.PropertyHome
import com.alrolix.activity.subscribe.SubscribeActivity
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.api.UserApi
import com.alrolix.baseutils.bean.FindHouseListBean
import com.alrolix.baseutils.bean.HouseListBean
import com.alrolix.baseutils.bean.HouseTrackListBean
import com.alrolix.baseutils.bean.MainSearchBean
import com.alrolix.baseutils.listener.HttpListener
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.okhttp.OkHttpUtils
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.EasyHttp

import kotlinx.android.synthetic.main.view_user_data.view.*

import okhttp3.Headers

import org.json.JSONObject

/**
 * No constructor delegates to another, so the three bodies each repeat the same inflation and
 * listener wiring, and any change must be made in all three.
 */
class UserDataView : FrameLayout, LifecycleObserver {
    constructor(context: Context) : super(context) {
        // Inflating with attachToRoot = true adds the layout under this frame; the synthetic view
        // references below are only usable after this line.
        LayoutInflater.from(getContext()).inflate(R.layout.view_user_data, this, true)
        btn_search.debounceClick {
            // Clicking the tab that is already active does nothing, so it does not cancel and
            // restart the load that is in progress.
            if (btn_search.isSelected) return@debounceClick
            // After each tab click exactly one of the three buttons is selected. The selection has
            // to change before refresh(), because refresh() reads isSelected to choose which list
            // to load.
            selected(
                btn_search,
                iv_triangle_search
            )
            unSelected(
                btn_house,
                iv_triangle_house
            )
            unSelected(
                btn_asset,
                iv_triangle_asset
            )
            refresh()
        }
        btn_house.debounceClick {
            if (btn_house.isSelected) return@debounceClick
            unSelected(
                btn_search,
                iv_triangle_search
            )
            selected(
                btn_house,
                iv_triangle_house
            )
            unSelected(
                btn_asset,
                iv_triangle_asset
            )
            refresh()
        }
        btn_asset.debounceClick {
            if (btn_asset.isSelected) return@debounceClick
            unSelected(
                btn_search,
                iv_triangle_search
            )
            unSelected(
                btn_house,
                iv_triangle_house
            )
            selected(
                btn_asset,
                iv_triangle_asset
            )
            refresh()
        }
        btn_login.debounceClick {
            UserConfig.isLogin(context, LoginActivity::class.java)
        }
        btn_all.debounceClick {
            // Logged-out users get no navigation here; refresh() also hides this button while
            // logged out.
            if (!UserConfig.isLogin()) return@debounceClick
            // Only one tab is selected at a time, so the order of the branches does not matter. If
            // no tab has been selected yet, no branch matches and nothing opens.
            when {
                btn_asset.isSelected -> {
                    AssetList.start(context)
                }
                btn_house.isSelected -> {
                    MyCollectNew.start(context)
                }
                btn_search.isSelected -> {
                    SubscribeActivity.start(context)
                }
            }
        }
        btn_empty.debounceClick {
            when {
                btn_asset.isSelected -> {
                    PropertyHome.start(context)
                }
                btn_house.isSelected -> {
                    // The house and search tabs both open the same list screen, with a
                    // MainSearchBean whose typeId is "1".
                    var bean = MainSearchBean()
                    bean.typeId = "1"
                    HouseListActivity.start(context, bean)
                }
                btn_search.isSelected -> {
                    var bean = MainSearchBean()
                    bean.typeId = "1"
                    HouseListActivity.start(context, bean)
                }
            }
        }
        recyclerView.setHorizontal()
        // The snap helper is attached once per view, here at construction, not on each refresh.
        attachIndicatorSnapHelper()
    }

    /**
     * Used for XML inflation; the wiring is identical to the single-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_user_data, this, true)
        btn_search.debounceClick {
            if (btn_search.isSelected) return@debounceClick
            selected(btn_search, iv_triangle_search)
            unSelected(btn_house, iv_triangle_house)
            unSelected(btn_asset, iv_triangle_asset)
            refresh()
        }
        btn_house.debounceClick {
            if (btn_house.isSelected) return@debounceClick
            unSelected(btn_search, iv_triangle_search)
            selected(btn_house, iv_triangle_house)
            unSelected(btn_asset, iv_triangle_asset)
            refresh()
        }
        btn_asset.debounceClick {
            if (btn_asset.isSelected) return@debounceClick
            unSelected(btn_search, iv_triangle_search)
            unSelected(btn_house, iv_triangle_house)
            selected(btn_asset, iv_triangle_asset)
            refresh()
        }
        btn_login.debounceClick {
            UserConfig.isLogin(context, LoginActivity::class.java)
        }
        btn_all.debounceClick {
            if (!UserConfig.isLogin()) return@debounceClick
            when {
                btn_asset.isSelected -> {
                    AssetList.start(context)
                }
                btn_house.isSelected -> {
                    MyCollectNew.start(context)
                }
                btn_search.isSelected -> {
                    SubscribeActivity.start(context)
                }
            }
        }
        btn_empty.debounceClick {
            when {
                btn_asset.isSelected -> {
                    PropertyHome.start(context)
                }
                btn_house.isSelected -> {
                    var bean = MainSearchBean()
                    bean.typeId = "1"
                    HouseListActivity.start(context, bean)
                }
                btn_search.isSelected -> {
                    var bean = MainSearchBean()
                    bean.typeId = "1"
                    HouseListActivity.start(context, bean)
                }
            }
        }
        recyclerView.setHorizontal()
        attachIndicatorSnapHelper()
    }

    /**
     * Same wiring as the other two constructors, for a style-attribute inflation.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_user_data, this, true)
        btn_search.debounceClick {
            if (btn_search.isSelected) return@debounceClick
            selected(btn_search, iv_triangle_search)
            unSelected(btn_house, iv_triangle_house)
            unSelected(btn_asset, iv_triangle_asset)
            refresh()
        }
        btn_house.debounceClick {
            if (btn_house.isSelected) return@debounceClick
            unSelected(btn_search, iv_triangle_search)
            selected(btn_house, iv_triangle_house)
            unSelected(btn_asset, iv_triangle_asset)
            refresh()
        }
        btn_asset.debounceClick {
            if (btn_asset.isSelected) return@debounceClick
            unSelected(btn_search, iv_triangle_search)
            unSelected(btn_house, iv_triangle_house)
            selected(btn_asset, iv_triangle_asset)
            refresh()
        }
        btn_login.debounceClick {
            UserConfig.isLogin(context, LoginActivity::class.java)
        }
        btn_all.debounceClick {
            if (!UserConfig.isLogin()) return@debounceClick
            when {
                btn_asset.isSelected -> {
                    AssetList.start(context)
                }
                btn_house.isSelected -> {
                    MyCollectNew.start(context)
                }
                btn_search.isSelected -> {
                    SubscribeActivity.start(context)
                }
            }
        }
        btn_empty.debounceClick {
            when {
                btn_asset.isSelected -> {
                    PropertyHome.start(context)
                }
                btn_house.isSelected -> {
                    var bean = MainSearchBean()
                    bean.typeId = "1"
                    HouseListActivity.start(context, bean)
                }
                btn_search.isSelected -> {
                    var bean = MainSearchBean()
                    bean.typeId = "1"
                    HouseListActivity.start(context, bean)
                }
            }
        }
        recyclerView.setHorizontal()
        attachIndicatorSnapHelper()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // The constructors leave every tab unselected, so the first resume takes the else branch.
        // It clicks the search tab so its handler performs the initial selection and load. Later
        // resumes reload whichever tab is active, which also picks up a login that happened on
        // another screen.
        if (btn_asset.isSelected || btn_house.isSelected || btn_search.isSelected) {
            refresh()
        } else {
            btn_search.performClick()
        }
    }

    /**
     * Each call builds a new adapter and swaps it in, dropping the previous tab's items. When
     * logged out it returns after installing the empty adapter, so the card shows the empty layout
     * and sends no request.
     */
    private fun loadAssetData() {
        val adapter = UserDataAssetAdapter(arrayListOf())
        adapter.setEmptyView(
            LayoutInflater.from(context).inflate(R.layout.view_user_data_empty_asset, null, false)
        )
        adapter.isUseEmpty(true)
        adapter.setOnItemClickListener { _, _, position ->
            PropertyDetails.start(
                context,
                adapter.data[position].id,
                adapter.data[position].address
            )
        }
        recyclerView.adapter = adapter
        if (!UserConfig.isLogin()) return
        progressBar.visibility = View.VISIBLE
        // The response callback captures this call's adapter, so it only ever fills the adapter it
        // created.
        HouseApi.getInstance().houseTrackList(0, "1",
            Array<HouseTrackListBean>::class.java,
            object : HttpListener {
                // On failure only the spinner is hidden. The dots stay cleared and btn_empty keeps
                // the visibility refresh() gave it.
                override fun HttpFail(flag: Int) {
                    progressBar.visibility = View.GONE
                }

                override fun <T> HttpSucceed(flag: Int, data: String?, headers: Headers?, bean: T?) {
                    progressBar.visibility = View.GONE
                    // A null bean, or one that is not an Array<HouseTrackListBean>, leaves the
                    // adapter empty; the lines after it still run and show zero dots and the empty
                    // button.
                    if (bean !=null){
                        (bean as? Array<HouseTrackListBean>)?.let {
                            // take(5) caps the card at five entries: a response of 8 tracks yields
                            // 5 cards and 5 dots.
                            adapter.setNewData(it.take(5))
                        }
                    }
                    // One dot per card, with the first card's dot marked active; this matches the
                    // recycler starting at position 0.
                    resetIndicators(adapter.data.size)
                    // INVISIBLE rather than GONE keeps the button's space in the layout when there
                    // are items.
                    btn_empty.visibility =
                        if (adapter.data.isNullOrEmpty()) View.VISIBLE else View.INVISIBLE
                }
            })
    }

    private fun loadHouseData() {
        val adapter = UserDataHouseAdapter(arrayListOf())
        adapter.setEmptyView(
            LayoutInflater.from(context).inflate(R.layout.view_user_data_empty_house, null, false)
        )
        adapter.isUseEmpty(true)
        // The click position indexes adapter.data directly, which holds only the first five
        // houses.
        adapter.setOnItemClickListener { _, _, position ->
            HouseDetails.start(context, adapter.data[position].id)
        }
        recyclerView.adapter = adapter
        if (!UserConfig.isLogin()) return
        progressBar.visibility = View.VISIBLE
        UserApi.getInstance().collectHouseList(0, 0, "0",
            object : HttpListener {
                override fun HttpFail(flag: Int) {
                    progressBar.visibility = View.GONE
                }

                override fun <T> HttpSucceed(flag: Int, data: String?, headers: Headers?, bean: T?) {
                    progressBar.visibility = View.GONE
                    try {
                        // The house array is nested under the "houses" key of the raw response
                        // text. A null body, malformed JSON or a missing key throws here. That is
                        // caught below, leaving the dots cleared and btn_empty unchanged.
                        val houses = JSONObject(data).getString("houses")
                        AlroLixNewHttpUtils.getBean<Array<HouseListBean>>(
                            houses,
                            Array<HouseListBean>::class.java
                        )?.let { houseBean ->
                            adapter.setNewData(houseBean.take(5))
                        }
                        // Runs only when parsing succeeded; a null result from getBean still
                        // reaches it with an empty adapter, showing zero dots.
                        resetIndicators(adapter.data.size)
                        btn_empty.visibility =
                            if (adapter.data.isNullOrEmpty()) View.VISIBLE else View.INVISIBLE
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    private fun loadSearchData() {
        val adapter = UserDataSearchAdapter(arrayListOf())
        adapter.setEmptyView(
            LayoutInflater.from(context).inflate(R.layout.view_user_data_empty_search, null, false)
        )
        adapter.isUseEmpty(true)
        // A card click opens the list for that entry, using its name and id.
        adapter.setOnItemClickListener { _, _, position ->
            FindHouseSearchList.start(
                context,
                adapter.data.get(position).name,
                adapter.data.get(position).id
            )
        }
        recyclerView.adapter = adapter
        if (!UserConfig.isLogin()) return
        progressBar.visibility = View.VISIBLE
        // Same flow as the asset tab: the spinner is hidden on both outcomes, and a bean of the
        // wrong type leaves the card empty.
        HouseApi.getInstance().findHouseList(0, 0,
            Array<FindHouseListBean>::class.java,
            object : HttpListener {
                override fun HttpFail(flag: Int) {
                    progressBar.visibility = View.GONE
                }

                override fun <T> HttpSucceed(flag: Int, data: String?, headers: Headers?, bean: T?) {
                    progressBar.visibility = View.GONE
                    if (bean !=null){
                        (bean as? Array<FindHouseListBean>)?.let {
                            adapter.setNewData(it.take(5))
                        }
                    }
                    // Rebuilt from the adapter's size after setNewData, so the dots never
                    // outnumber the cards.
                    resetIndicators(adapter.data.size)
                    btn_empty.visibility =
                        if (adapter.data.isNullOrEmpty()) View.VISIBLE else View.INVISIBLE
                }
            })
    }

    private fun refresh() {
        // Clears the dots before the new load starts, so stale dots from the previous tab never
        // show while the request is pending.
        resetIndicators(0)
        // Stops an earlier tab's pending response and hides its spinner before the new load turns
        // the spinner on again.
        cancelHttpRequest()
        // Login state is read fresh on every refresh. While logged out, btn_all and btn_empty are
        // hidden and btn_login is shown; while logged in it is the reverse.
        btn_all.visibility = if (UserConfig.isLogin()) View.VISIBLE else View.INVISIBLE
        btn_empty.visibility = if (UserConfig.isLogin()) View.VISIBLE else View.INVISIBLE
        btn_login.visibility = if (UserConfig.isLogin()) View.INVISIBLE else View.VISIBLE
        when {
            btn_asset.isSelected -> {
                loadAssetData()
                // The label is set right after the load call returns, and the load only finishes
                // in its callback, so the text is already in place when btn_empty becomes visible
                // on an empty result.
                btn_empty.text = "打开估价页面"
            }
            btn_house.isSelected -> {
                loadHouseData()
                btn_empty.text = "开始搜索"
            }
            btn_search.isSelected -> {
                loadSearchData()
                btn_empty.text = "开始搜索"
            }
        }
    }

    /**
     * Rebuilds the dot row from scratch; a size of 0 or less just leaves it empty. All dots share
     * one 10 dp square LayoutParams object. For example, size 3 gives dots active, inactive,
     * inactive.
     */
    private fun resetIndicators(size: Int) {
        indicators.removeAllViews()
        if (size < 1) return
        val params =
            LinearLayout.LayoutParams(ScreenUtil.getPxByDp(10), ScreenUtil.getPxByDp(10))
        // The range runs from 1, so i == 1 is the first dot; it corresponds to recycler position
        // 0.
        for (i in 1..size) {
            val indicator = View(context)
            indicator.layoutParams = params
            if (i == 1) {
                indicator.setBackgroundResource(com.nzme.uikit.R.drawable.indicator_car_yes)
            } else {
                indicator.setBackgroundResource(com.nzme.uikit.R.drawable.indicator_car_no)
            }
            indicators.addView(indicator)
        }
    }

    /**
     * Positions are 0-based, matching the recycler. An index past the last dot (for example 5 when
     * there are 5 dots) or a negative one such as NO_POSITION is ignored. Otherwise it repaints
     * every dot so that only one is active.
     */
    private fun selectIndicator(position: Int) {
        if (position >= indicators.childCount || position < 0) return
        for (i in 0 until indicators.childCount) {
            indicators.getChildAt(i)?.setBackgroundResource(
                if (position == i) com.nzme.uikit.R.drawable.indicator_car_yes
                else com.nzme.uikit.R.drawable.indicator_car_no
            )
        }
    }

    /**
     * Snapping one card per fling keeps the recycler in step with the indicator dots, which are
     * updated here rather than from a scroll listener: on a fling to the target page, and when a
     * drag settles on a page.
     */
    private fun attachIndicatorSnapHelper() {
        object : PagerSnapHelper() {
            override fun findTargetSnapPosition(
                layoutManager: RecyclerView.LayoutManager,
                velocityX: Int,
                velocityY: Int
            ): Int {
                val position =
                    super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
                // A target outside the indicator range (no indicators yet, or NO_POSITION) leaves
                // the dots untouched.
                selectIndicator(position)
                return position
            }

            /**
             * Called when a drag or scroll settles; the snapped child's adapter position picks the
             * active dot, and a null view leaves the dots unchanged.
             */
            override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
                val view = super.findSnapView(layoutManager)
                view?.let { selectIndicator(layoutManager.getPosition(it)) }
                return view
            }
        }.attachToRecyclerView(recyclerView)
    }

    /**
     * Marks a tab as active: its triangle marker is shown, the button is flagged selected, and its
     * text gets the darker color.
     */
    private fun selected(btn: TextView, iv: ImageView) {
        iv.visibility = View.VISIBLE
        btn.isSelected = true
        btn.setTextColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorGrayMore_1a))
    }

    private fun unSelected(btn: TextView, iv: ImageView) {
        // INVISIBLE keeps the triangle's space, so switching tabs does not shift the tab row.
        iv.visibility = View.INVISIBLE
        btn.isSelected = false
        btn.setTextColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorGraySuitable))
    }

    /**
     * Public so a host can stop loading from outside the view. It hides the spinner, then cancels
     * by a tag built from this class's name in both HTTP clients; only requests carrying that tag
     * are affected.
     */
    fun cancelHttpRequest() {
        progressBar.visibility = View.GONE
        val mTag = AlroLixHttpUtils.getClassName(UserDataView::class.java.name)
        EasyHttp.getInstance().cancelTag(mTag)
        OkHttpUtils.getInstance().cancelTag(mTag)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        cancelHttpRequest()
    }

    fun loadData() {}
}
