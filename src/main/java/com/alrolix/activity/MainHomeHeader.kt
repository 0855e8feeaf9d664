/*
 * Builds the home-screen header: a feature grid, shortcut buttons, banner and ad views, and the
 * flow that picks the user's region. initData asks for location permission or loads the global
 * area list through SelectGlobalAreaVM, then observes it. If no "area_id" is saved in the default
 * SharedPreferences, the user picks an area; otherwise the saved area is applied and location
 * tracking starts. Applying an area stores it, fetches ads and rebuilds the grid from the saved
 * "features" set. Reverse-geocoded location that differs from the saved area reopens the picker
 * once, gated by the "isTipsAreaChange" flag.
 */
package com.alrolix.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.preference.PreferenceManager
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.agent.AgentMain
import com.alrolix.activity.fresh.FreshMain
import com.alrolix.activity.fresh.FreshSpecials
import com.alrolix.activity.fresh.adapter.FreshSpecialGridAdapter
import com.alrolix.activity.fresh.anim.SpecialCountDownView
import com.alrolix.activity.fresh.bean.FreshSpecialAdBean
import com.alrolix.activity.fresh.bean.FreshSpecialBean
import com.alrolix.activity.fresh.utils.FreshSpecialType
import com.alrolix.activity.house.HouseListActivity
import com.alrolix.activity.news.Information
import com.alrolix.activity.property.PropertyHome
import com.alrolix.activity.search.SearchHouse
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils
import com.alrolix.baseutils.api.EventApi
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.api.NewApi
import com.alrolix.baseutils.bean.ADBean
import com.alrolix.baseutils.bean.ADLiveBean
import com.alrolix.baseutils.bean.LocationBean
import com.alrolix.baseutils.bean.MainSearchBean
import com.alrolix.baseutils.bean.NewsUpdateNumBean
import com.alrolix.baseutils.listener.AlrolixLocationListener
import com.alrolix.baseutils.listener.HttpListener
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.utils.ConfigManager
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.ReminderSettings
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.house.R
import com.alrolix.house.buycar.base.BaseSupportedFragment
import com.alrolix.house.buycar.buycarhome.home.BuyCarHomeActivity
import com.alrolix.house.buycar.carlist.search.BuyCarCarListActivity
import com.alrolix.house.buycar.carnew.NewCarListActivity
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.idles.page.mall.IdleMallActivity
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.recyclerview.GridAllDecoration
import com.alrolix.view.ADEventView
import com.alrolix.view.ADLiveView
import com.alrolix.view.ADPlayerView
import com.alrolix.view.LocationHelper
import com.alrolix.view.SearchAdPager
import io.reactivex.functions.Consumer
import okhttp3.Headers

/**
 * Fragment bound to SelectGlobalAreaVM; viewModel, findViewById, setVisibility and setText come
 * from BaseSupportedFragment. initView must run before initData, because promotion reads
 * adEventView and showAreaDialog reads selectAreaDialog, both lateinit and assigned in initView.
 */
class MainHomeHeader : BaseSupportedFragment<SelectGlobalAreaVM>() {
    /**
     * The list holds a single comma-separated string, so joinToString in updateAreaConfig returns
     * that string unchanged and getAds receives it as is.
     */
    private val locationIds = listOf("1005,1006,1007,1008,1009,1010,1011,1012,1013")

    /**
     * Shared by initIndex, which loads four default entries, and updateAreaConfig, which loads a
     * filtered set; setNewData replaces the whole list each time.
     */
    private val adapter_index = MainHomeIndexAdapter(ArrayList())
    lateinit var adEventView: ADEventView
    /**
     * Keeps every ad from the latest ads response, while the banner only receives the items whose
     * type is "1".
     */
    val topImages = mutableListOf<ADBean>()
    /**
     * Registered as a lifecycle observer in initView, but start() is only called from the areas
     * observer once a saved area exists.
     */
    private val helper = LocationHelper()
    /**
     * Last non-null area list; the location callback can only reopen the picker after this has
     * been set.
     */
    private var areaData: List<GlobalAreaBean>? = null
    /**
     * Empty until a special ad arrives; passed to FreshSpecials when a special button or grid item
     * is tapped.
     */
    internal var specialsEventId = ""
    private lateinit var recyclerView_special: MyRecyclerView
    /**
     * These two grids only get a two-column layout and spacing in initEvent; this class assigns
     * them no adapter.
     */
    lateinit var recyclerView_fresh_group: MyRecyclerView
    lateinit var recyclerView_fresh_voucher: MyRecyclerView

    /**
     * 初始化功能列表
     */
    private fun initIndex() {
        // Two-column grid with 15dp spacing between cells.
        requireView().findViewById<MyRecyclerView>(R.id.recyclerView_index).setGridLayout(2)
        requireView().findViewById<MyRecyclerView>(R.id.recyclerView_index).addItemDecoration(
            GridAllDecoration(ScreenUtil.getPxByDp(15))
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerView_index).adapter = adapter_index
        // Items are dispatched by comparing their title with each Feature's nameStr; a title
        // matching none of the four checked features only shows a toast with that title.
        adapter_index.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                val item = adapter.getItem(position) as MainHomeIndexBean
                if (item.title == Feature.BUY_HOUSE.nameStr) {
                    HouseListActivity.start(context, MainSearchBean().apply {
                        typeId = "1"
                    })
                } else if (item.title == Feature.CAR.nameStr) {
                    startActivity(Intent(context, BuyCarHomeActivity::class.java))
                } else if (item.title == Feature.FRESH.nameStr) {
                    FreshMain.start(activity)
                } else if (item.title == Feature.USED.nameStr) {
                    IdleMallActivity.start(activity)
                } else {
                    ToastUtil.show(item.title)
                }
            }

        // Default grid of four entries, shown until updateAreaConfig rebuilds it from the saved
        // "features" set.
        val datas = mutableListOf<MainHomeIndexBean>()
        datas.add(
            MainHomeIndexBean(
                icon = com.nzme.uikit.R.mipmap.icon_main_home_bg_house,
                title = Feature.BUY_HOUSE.nameStr,
                subtitle = "找房通",
                content = "买房 · 租房 · 房屋估价",
                bgColor = "#E8FEEE"
            )
        )
        datas.add(
            MainHomeIndexBean(
                icon = com.nzme.uikit.R.mipmap.icon_main_home_bg_car,
                title = Feature.CAR.nameStr,
                subtitle = "车市场",
                content = "二手车 · 新车 · 车估价",
                bgColor = "#E8FEEE"
            )
        )
        datas.add(
            MainHomeIndexBean(
                icon = com.nzme.uikit.R.mipmap.icon_main_home_bg_fresh,
                title = Feature.FRESH.nameStr,
                subtitle = "生活汇",
                content = "生鲜达 · 美食 · 家居 · 母婴",
                bgColor = "#FFBFBF"
            )
        )
        datas.add(
            MainHomeIndexBean(
                icon = com.nzme.uikit.R.mipmap.icon_main_home_bg_used,
                title = Feature.USED.nameStr,
                subtitle = "闲置品",
                content = "买卖闲置品",
                bgColor = "#FFBFBF"
            )
        )
        adapter_index.setNewData(datas)
    }

    /**
     * Sizes the tiles, loads the promotion ad (needs adEventView from initView), ties the live and
     * video ad views to the lifecycle, then starts the area flow.
     */
    override fun initData() {
        initWidth()
        promotion()
        //直播
        lifecycle.addObserver(requireView().findViewById<ADLiveView>(R.id.adLiveView))
        //视频广告
        lifecycle.addObserver(requireView().findViewById<ADPlayerView>(R.id.adPlayerView))
        // viewModel must be assigned here, before the permission branch and the observers below
        // dereference it.
        val model = ViewModelProviders.of(this).get(SelectGlobalAreaVM::class.java)
        viewModel = model
        //确认当前的地区
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        ) {
            // The permission is requested through the parent fragment with request code 1, and
            // this branch does not load areas itself; onRequestPermissionsResult below calls
            // getGlobalAreas.
            parentFragment?.requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 1)
        } else {
            viewModel.getGlobalAreas()
        }
        viewModel.getGlobalAreasResponse().observe(this,
            androidx.lifecycle.Observer {
                // First callback gets the area list; a null list is ignored.
                if (it != null) {
                    areaData = it
                    val mPreferences = PreferenceManager.getDefaultSharedPreferences(activity)
                    val areaId = mPreferences.getInt("area_id", -1)
                    // The default of -1 means no area has been saved yet, so the user must pick
                    // one. Otherwise each area whose id equals the saved id is applied; if the
                    // saved id is no longer in the list, nothing is applied but location tracking
                    // still starts.
                    if (areaId < 0) {
                        showAreaDialog(it)
                    } else {
                        for (bean in it.filter {
                            areaId == it.areaId
                        }) {
                            updateArea(bean)
                            updateAreaConfig()
                        }
                        // Location tracking starts only on this saved-area branch; the first-run
                        // picker path does not start it here.
                        helper.start()
                    }
                }
            },
            androidx.lifecycle.Observer {

                // This callback shows a retry dialog only while no area is saved; with a saved
                // area it does nothing. Confirm requests the areas again, Cancel finishes the host
                // activity.
                val mPreferences = PreferenceManager.getDefaultSharedPreferences(activity)
                val areaId = mPreferences.getInt("area_id", -1)
                if (areaId < 0) {
                    activity?.let { context ->
                        AlertDialog.Builder(context)
                            .setTitle(BaseApplication.getResString(com.nzme.uikit.R.string.warn))
                            .setMessage("网络请求出错了，是否重试")
                            .setPositiveButton(
                                BaseApplication.getResString(com.nzme.uikit.R.string.Confirm)
                            ) { _, _ -> viewModel.getGlobalAreas() }
                            .setNegativeButton(
                                BaseApplication.getResString(com.nzme.uikit.R.string.Cancel)
                            ) { _, _ -> context.finish() }
                            .show()
                    }
                }
            },
            io.reactivex.functions.Action {
                // Likewise, this callback only acts when no area is saved: it shows an error toast
                // and closes the host activity, since the home screen cannot proceed without an
                // area.
                val mPreferences = PreferenceManager.getDefaultSharedPreferences(activity)
                val areaId = mPreferences.getInt("area_id", -1)
                if (areaId < 0) {
                    ToastUtil.show(com.nzme.uikit.R.string.tips_Error)
                    activity?.finish()
                }
            })
        viewModel.getAdsResponse()
            .observe(this,
                Observer {
                    // topImages is cleared and refilled in place, so other code holding this list
                    // sees the new ads.
                    if (it != null) {
                        topImages.let { list ->
                            list.clear()
                            list.addAll(it)
                            (requireView().findViewById<SearchAdPager>(R.id.banner)).setData(
                                it.filter { ADbean -> ADbean.type == "1" })
                        }
                    }
                },
                null,
                io.reactivex.functions.Action {
                    // The third callback of the ads observer hides the choiceness section.
                    requireView().findViewById<View>(R.id.choiceness_view).visibility = View.GONE
                })
        // Shows the first live ad, or passes null on failure or an empty list. view? is used
        // because the response can arrive after the view is gone.
        EventApi.liveAD(object : HttpNewListener<List<ADLiveBean>> {
            override fun HttpFail(e: ApiException?) {
                view?.findViewById<ADLiveView>(R.id.adLiveView)?.setData(null)
            }

            override fun HttpSucceed(data: String?, header: Headers?, bean: List<ADLiveBean>?) {
                if (bean.isNullOrEmpty()) {
                    view?.findViewById<ADLiveView>(R.id.adLiveView)?.setData(null)
                } else {
                    view?.findViewById<ADLiveView>(R.id.adLiveView)?.setData(bean[0])
                }
            }
        })
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_main_home_header
    }

    /**
     * Binds the lateinit views with !!, so a layout missing any of these ids crashes here. It also
     * registers the banner, location helper and event ad view as lifecycle observers and creates
     * the area dialog.
     */
    override fun initView() {
        adEventView = findViewById<ADEventView>(R.id.adEventView)!!
        recyclerView_special = findViewById<MyRecyclerView>(R.id.recyclerView_special)!!
        recyclerView_fresh_group = findViewById<MyRecyclerView>(R.id.recyclerView_fresh_group)!!
        recyclerView_fresh_voucher = findViewById<MyRecyclerView>(R.id.recyclerView_fresh_voucher)!!
        requireView().findViewById<SearchAdPager>(R.id.banner)
            .setIndicatorLayout(requireView().findViewById(R.id.view_group))
        lifecycle.addObserver(requireView().findViewById<SearchAdPager>(R.id.banner))
        val observer = helper
        lifecycle.addObserver(observer)
        lifecycle.addObserver(adEventView)
        selectAreaDialog = HomeSelectAreaDialog(requireContext())
        observer.setLocationListener(object : AlrolixLocationListener {
            override fun succeed(lat: Double, lon: Double) {
                // Reverse-geocodes the fix with tag 0 and the "region" level, parsed into
                // LocationBean.
                HouseApi.getInstance().locationToAddress(
                    0,
                    lat.toString(),
                    lon.toString(),
                    "region", LocationBean::class.java,
                    object : HttpListener {
                        override fun <T : Any?> HttpSucceed(tag: Int, data: String?, header: Headers?, bean: T?) {
                            // The response can arrive after the fragment is detached or its view
                            // destroyed; both are checked before touching preferences or showing a
                            // dialog.
                            if (activity != null && view != null) {
                                (bean as? LocationBean)?.let {
                                    val mPreferences = PreferenceManager.getDefaultSharedPreferences(activity)
                                    // The saved id is compared as text with LocationBean.id. For
                                    // example, a saved 3 and id "3" match, so no prompt appears;
                                    // with no saved area the text is "-1", which differs from any
                                    // real id.
                                    val areaId = mPreferences.getInt("area_id", -1).toString()
                                    if (!TextUtils.equals(areaId, it.id)) {
                                        // The flag defaults to true and is cleared before the
                                        // dialog shows, so later fixes don't prompt again until
                                        // the user confirms an area in the dialog, which sets it
                                        // back to true.
                                        if (isTipsAreaChange()) {
                                            //地区变更只提示一次
                                            areaChange(false)
                                            areaData?.let { list ->
                                                showAreaDialog(list)
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        override fun HttpFail(tag: Int) {
                        }
                    })
            }

            override fun fail() {
            }
        })
    }

    /**
     * Gives the three grids two columns with 10dp spacing, fills the feature grid, and wires every
     * shortcut with debounceClick so rapid taps open one screen.
     */
    override fun initEvent() {
        val spacing = ScreenUtil.getPxByDp(10)
        recyclerView_special.run {
            setGridLayout(2)
            addItemDecoration(GridAllDecoration(spacing))
        }
        recyclerView_fresh_group.run {
            setGridLayout(2)
            addItemDecoration(GridAllDecoration(spacing))
        }
        recyclerView_fresh_voucher.run {
            setGridLayout(2)
            addItemDecoration(GridAllDecoration(spacing))
        }
        initIndex()
        // The listing shortcuts below differ only in the typeId passed to HouseListActivity ("1",
        // "-99", "5", "3") and the isProject flag; most also log a navigation event first.
        requireView().findViewById<View>(R.id.main_home_header_btn_search).debounceClick(Consumer<Any> {
            logNavigationEvent("home_residential")
            SearchHouse.start(context, "1")
        })
        requireView().findViewById<View>(R.id.main_home_header_btn_estimate).debounceClick(Consumer<Any> {
            logNavigationEvent("home_estimate")
            PropertyHome.start(context)
        })
        // Opens the same list as the buy-house grid item, and unlike most shortcuts logs no event.
        requireView().findViewById<View>(R.id.main_home_header_btn_buy_list).debounceClick(Consumer<Any> {
            HouseListActivity.start(context, MainSearchBean().apply {
                typeId = "1"
            })
        })
        requireView().findViewById<View>(R.id.main_home_header_btn_sold).debounceClick(Consumer<Any> {
            logNavigationEvent("home_transaction")
            HouseListActivity.start(activity, MainSearchBean().apply {
                typeId = "-99"
            })
        })
        requireView().findViewById<View>(R.id.main_home_header_btn_rent).debounceClick(Consumer<Any> {
            logNavigationEvent("home_rent")
            HouseListActivity.start(context, MainSearchBean().apply {
                typeId = "5"
            })
        })
        requireView().findViewById<View>(R.id.main_home_header_btn_newCar).debounceClick(Consumer<Any> {
            NewCarListActivity.start(context, null)
        })
        requireView().findViewById<View>(R.id.main_home_header_btn_buy_car).debounceClick(Consumer<Any> {
            logNavigationEvent("home_buy_car")
            startActivity(Intent(context, BuyCarHomeActivity::class.java))
        })
        // Uses activity rather than context, so the tap does nothing when the fragment is
        // detached.
        requireView().findViewById<View>(R.id.main_home_header_btn_car_list).debounceClick(Consumer<Any> {
            activity?.run {
                startActivity(Intent(this, BuyCarCarListActivity::class.java))
            }
        })
        requireView().findViewById<TextView>(R.id.rural_view).debounceClick(Consumer<Any> {
            logNavigationEvent("home_rural")
            HouseListActivity.start(activity, MainSearchBean().apply {
                typeId = "3"
            })
        })
        requireView().findViewById<TextView>(R.id.development_view).debounceClick(Consumer<Any> {
            logNavigationEvent("home_new_development")
            HouseListActivity.start(context, MainSearchBean().apply {
                typeId = "1"
                isProject = true
            })

        })
        requireView().findViewById<TextView>(R.id.agent_view).debounceClick(Consumer<Any> {
            logNavigationEvent("home_agents")
            AgentMain.start(activity)
        })
        requireView().findViewById<ConstraintLayout>(R.id.idles_view).debounceClick(Consumer<Any> {
            //闲置品
            IdleMallActivity.start(activity)
        })
        requireView().findViewById<ConstraintLayout>(R.id.fresh_view).debounceClick(Consumer<Any> {
            //生鲜
            FreshMain.start(activity)
        })
        // Switching to the category tab works only when the host is MainActivity; otherwise the
        // tap is ignored.
        requireView().findViewById<TextView>(R.id.more_view).debounceClick(Consumer<Any> {
            if (activity is MainActivity) {
                (activity as MainActivity).toCategory()
            }
        })
        // The six buttons below open Information on different tabs.
        requireView().findViewById<TextView>(R.id.btn_news).debounceClick(Consumer<Any> {
            Information.start(activity, Information.TAB_TAG.NEWS)
        })
        requireView().findViewById<TextView>(R.id.btn_fm).debounceClick(Consumer<Any> {
            Information.start(activity, Information.TAB_TAG.FM)
        })
        requireView().findViewById<TextView>(R.id.btn_know_ledge).debounceClick(Consumer<Any> {
            Information.start(activity, Information.TAB_TAG.KNOWLEDGE)
        })
        requireView().findViewById<TextView>(R.id.btn_topic).debounceClick(Consumer<Any> {
            Information.start(activity, Information.TAB_TAG.TOPIC)
        })
        requireView().findViewById<TextView>(R.id.btn_feed).debounceClick(Consumer<Any> {
            Information.start(activity, Information.TAB_TAG.FEED)
        })
        requireView().findViewById<TextView>(R.id.btn_live).debounceClick(Consumer<Any> {
            Information.start(activity, Information.TAB_TAG.LIVE)
        })
    }

    /**
     * Forwards the hidden state to the live and video ad views, which are not told about it
     * otherwise when the fragment is hidden or shown.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        requireView().findViewById<ADLiveView>(R.id.adLiveView)?.onHiddenChanged(hidden)
        requireView().findViewById<ADPlayerView>(R.id.adPlayerView)?.onHiddenChanged(hidden)
    }

    /**
     * Every navigation event from this header is logged with "home" as its screen.
     */
    fun logNavigationEvent(type: String) {
        GoogleAnalyticsUtils.logNavigation(type, "home")
    }

    /**
     * Ignores the request code and the grant result, so the area list is loaded even when location
     * is denied.
     */
    @SuppressLint("MissingPermission")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        val granted = if (grantResults.size == 1) {
            grantResults[0] == PackageManager.PERMISSION_GRANTED
        } else {
            false
        }
        // The area flow continues in the observers set up in initData.
        viewModel.getGlobalAreas()
    }

    /**
     * Created in initView; showAreaDialog crashes if it runs earlier.
     */
    private lateinit var selectAreaDialog: HomeSelectAreaDialog
    /**
     * On confirm: re-enables the location mismatch prompt, saves and shows the chosen area, closes
     * the dialog, then reloads ads and features for it.
     */
    private fun showAreaDialog(areaData: List<GlobalAreaBean>) {
        selectAreaDialog.show(areaData, object : View.OnClickListener {
            override fun onClick(v: View?) {
                areaChange(true)
                updateArea(selectAreaDialog.selectedItem)
                selectAreaDialog.dismiss()
                updateAreaConfig()
            }
        })
    }

    /**
     * Persists the area through updateAreaSP, then updates the address label of the fragment
     * tagged "mainHome". The label step is skipped when the host is not MainActivity or that
     * fragment is absent.
     */
    private fun updateArea(bean: GlobalAreaBean) {
        activity?.let { updateAreaSP(it, bean) }
        (activity as? MainActivity)?.run {
            val home = supportFragmentManager.findFragmentByTag("mainHome") as? MainHome
            home?.setAddressTv(bean.areaName)
        }
    }

    /**
     * Requests the area's ads, then rebuilds the tiles and grid from the "features" set saved in
     * default preferences.
     */
    private fun updateAreaConfig() {
        viewModel.getAds(locationIds.joinToString())
        //功能列表
        val mSettings = PreferenceManager.getDefaultSharedPreferences(activity)

        val key = "features"

        // With no saved set, tiles and grid stay as they were. With an empty set, all three tiles
        // are hidden and the grid holds only the used-goods entry.
        val features = mSettings.getStringSet(key, null)
        if (features != null) {
            requireView().findViewById<ConstraintLayout>(R.id.main_home_header_btn_buy).visibility =
                if (features.contains(Feature.BUY_HOUSE.nameStr)) {
                    View.VISIBLE
                } else View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.main_home_header_btn_buyCar).visibility =
                if (features.contains(Feature.CAR.nameStr)) {
                    View.VISIBLE
                } else View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.fresh_view).visibility =
                if (features.contains(Feature.FRESH.nameStr)) {
                    View.VISIBLE
                } else View.GONE
            val datas = mutableListOf<MainHomeIndexBean>()
            if (features.contains(Feature.BUY_HOUSE.nameStr))
                datas.add(
                    MainHomeIndexBean(
                        icon = com.nzme.uikit.R.mipmap.icon_main_home_bg_house,
                        title = Feature.BUY_HOUSE.nameStr,
                        subtitle = "找房通",
                        content = "买房 · 租房 · 房屋估价",
                        bgColor = "#E8FEEE"
                    )
                )
            if (features.contains(Feature.CAR.nameStr))
                datas.add(
                    MainHomeIndexBean(
                        icon = com.nzme.uikit.R.mipmap.icon_main_home_bg_car,
                        title = Feature.CAR.nameStr,
                        subtitle = "车市场",
                        content = "二手车 · 新车 · 车估价",
                        bgColor = "#E8FEEE"
                    )
                )
            if (features.contains(Feature.FRESH.nameStr))
                datas.add(
                    MainHomeIndexBean(
                        icon = com.nzme.uikit.R.mipmap.icon_main_home_bg_fresh,
                        title = Feature.FRESH.nameStr,
                        subtitle = "生活汇",
                        content = "生鲜达 · 美食 · 家居 · 母婴",
                        bgColor = "#FFBFBF"
                    )
                )
            // The used-goods entry is always appended, whatever the saved set contains.
            datas.add(
                MainHomeIndexBean(
                    icon = com.nzme.uikit.R.mipmap.icon_main_home_bg_used,
                    title = Feature.USED.nameStr,
                    subtitle = "闲置品",
                    content = "买卖闲置品",
                    bgColor = "#FFBFBF"
                )
            )
            adapter_index.setNewData(datas)
        }
    }

    /**
     * Two tiles per row, sharing what remains after three 10dp gaps. For example, if getPxByDp(10)
     * returns 30 on a 1080px screen, each tile is (1080 - 90) / 2 = 495px wide; integer division
     * drops odd pixels.
     */
    private fun initWidth() {
        //两列平分屏幕宽度
        val width = (ScreenUtil.getScreenWidth() - ScreenUtil.getPxByDp(10) * 3) / 2

        // Assigning layoutParams back makes the view request a new layout, so the changed width
        // takes effect.
        requireView().findViewById<ConstraintLayout>(R.id.main_home_header_btn_buy).layoutParams?.let {
            it.width = width
            requireView().findViewById<ConstraintLayout>(R.id.main_home_header_btn_buy).layoutParams =
                it
        }
        requireView().findViewById<ConstraintLayout>(R.id.main_home_header_btn_buyCar).layoutParams?.let {
            it.width = width
            requireView().findViewById<ConstraintLayout>(R.id.main_home_header_btn_buyCar).layoutParams =
                it
        }
        requireView().findViewById<ConstraintLayout>(R.id.fresh_view).layoutParams?.let {
            it.width = width
            requireView().findViewById<ConstraintLayout>(R.id.fresh_view).layoutParams = it
        }
        requireView().findViewById<ConstraintLayout>(R.id.idles_view).layoutParams?.let {
            it.width = width
            requireView().findViewById<ConstraintLayout>(R.id.idles_view).layoutParams = it
        }
    }

    /**
     * Stored in ConfigManager, so the choice survives restarts.
     */
    private fun areaChange(show: Boolean) {
        ConfigManager.getInstance().putBoolean("isTipsAreaChange", show)
    }

    /**
     * Defaults to true, so the first location mismatch always prompts.
     */
    private fun isTipsAreaChange(): Boolean {
        return ConfigManager.getInstance().loadBoolean("isTipsAreaChange", true)
    }

    /**
     * Loads ads for these ids with "2" as the second argument and shows only the first one, or
     * null on failure or no data.
     */
    private fun promotion() {
        HouseApi.getInstance().adList("1056,1057,1058,1059",
            "2",
            object : HttpNewListener<List<ADBean>> {
                override fun HttpFail(e: ApiException?) {
                    adEventView.setData(null)
                }

                override fun HttpSucceed(data: String?, header: Headers?, bean: List<ADBean>?) {
                    adEventView.setData(bean?.firstOrNull())
                }
            })
    }

    private fun special() {
        setVisibility(R.id.line_special, View.INVISIBLE)
        findViewById<View>(R.id.btn_special)?.run {
            debounceClick(Consumer<Any> {
                activity?.run {
                    FreshSpecials.start(this, specialsEventId)
                }
            })
        }
        HouseApi.getInstance().adDetails("1053",
            false,
            object : HttpNewListener<List<FreshSpecialAdBean>> {
                override fun HttpFail(e: ApiException?) {
                    setVisibility(R.id.layout_special, View.GONE)
                }

                override fun HttpSucceed(
                    data: String?,
                    header: Headers?,
                    bean: List<FreshSpecialAdBean>?
                ) {
                    setVisibility(R.id.layout_special, View.GONE)
                    if (bean.isNullOrEmpty().not()) {
                        bean?.get(0)?.run {
                            setText(R.id.tv_special_title, title)
                            specialsEventId = id
                            specialEventGrid?.run {
                                val llist = mutableListOf<FreshSpecialBean>()
                                forEach {
                                    if (it.type == FreshSpecialType.ING || it.type == FreshSpecialType.PREPARE) {
                                        llist.add(it)
                                    }
                                }
                                llist.firstOrNull()?.run {
                                    var nextTime: String? = null

                                    if (FreshSpecialType.PREPARE == type) {
                                        nextTime = startAt.toString()
                                    } else {

                                        indexOf(this).let {
                                            if (it >= 0 && it + 1 < size) {
                                                nextTime = get(it + 1).startAt.toString()
                                            }
                                        }
                                    }
                                    setSpecial(this, nextTime)
                                }
                            }
                        }
                    }
                }
            })
    }

    /**
     * Shows the special section with a countdown and the first two listings of the given special;
     * nextTime drives the "next session" label.
     */
    internal fun setSpecial(
        bean: FreshSpecialBean,
        nextTime: String?
    ) {
        setVisibility(R.id.layout_special, View.VISIBLE)
        setVisibility(
            R.id.tv_special_next,
            if (nextTime.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        )
        // Label text stays null when there is no next time; the label is already hidden in that
        // case.
        var text: String? = null
        if (nextTime.isNullOrEmpty().not()) {
            // nextTime is formatted as "HH:mm" by DateUtils.getRuleTime.
            text = "下一场 ${DateUtils.getRuleTime(nextTime, "HH:mm")}开始"
        }
        setText(R.id.tv_special_next, text)

        (findViewById<SpecialCountDownView>(R.id.view_countdown))?.run {
            // The countdown view is tied to this fragment's lifecycle before receiving its data.
            lifecycle.addObserver(this)
            setData(bean.countDown)
        }
        // The listing beans are changed in place: every item's type becomes "normal" before they
        // reach the adapter.
        bean.listings?.forEach {
            it.type = "normal"
        }
        recyclerView_special.run {
            // At most two listings are shown; a null list gives an empty grid.
            adapter = FreshSpecialGridAdapter(
                bean.listings?.take(2)?.toMutableList() ?: ArrayList(),
                true
            ).apply {
                setOnItemClickListener { _, _, _ ->
                    activity?.run {
                        FreshSpecials.start(this, specialsEventId)
                    }
                }
            }
        }
    }

    /**
     * Each resume reapplies the area config when an area is saved, so changes to "features" take
     * effect. It then refreshes the news badge.
     */
    override fun onResume() {
        super.onResume()
        val mPreferences = PreferenceManager.getDefaultSharedPreferences(activity)
        if (mPreferences.getInt("area_id", -1) >= 0) {
            updateAreaConfig()
        }
        NewApi.getInstance()
            .getNewsUpdateNum(object : HttpNewListener<NewsUpdateNumBean> {
                override fun HttpSucceed(
                    data: String?,
                    header: Headers?,
                    bean: NewsUpdateNumBean?
                ) {
                    view?.findViewById<TextView>(R.id.tv_news_num)?.run {
                        // The count arrives as text. For example, "5" shows the badge, while null
                        // or "abc" becomes 0 and hides it.
                        val count = bean?.count?.toIntOrNull() ?: 0
                        text = ReminderSettings.unreadMessageShowRuleToString(count)
                        view?.findViewById<View?>(R.id.tv_news_num)?.visibility =
                            if (count <= 0) View.GONE else View.VISIBLE
                    }
                }

                override fun HttpFail(e: ApiException?) {
                    // On failure the badge is hidden rather than left with a stale count.
                    view?.findViewById<View?>(R.id.tv_news_num)?.visibility = View.GONE
                }
            })

    }

}
