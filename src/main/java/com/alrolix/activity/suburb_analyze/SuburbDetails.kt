/*
 * Shows one suburb's details on a scrolling screen, starting from a suburb id passed in the
 * launching Intent. loadData fetches the details, and setDetails fills the header with either an
 * image pager or a Mapbox boundary map. It then fills the location and demographics sections and
 * the report, and starts three async requests: a static map image, new listings and sold listings.
 * Each section that loads calls addTabs, which rebuilds the shared tabs list from whichever
 * sections are visible. The tab bar click handler and the scroll listener both read that list by
 * position, to jump to a section or highlight the current one. The lateinit views are only usable
 * after initView has run.
 */
package com.alrolix.activity.suburb_analyze

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.alrolix.activity.account.LoginActivity
import com.alrolix.activity.collect.DialogCollect
import com.alrolix.activity.house.HouseDetails
import com.alrolix.activity.property.PropertyMap
import com.alrolix.activity.suburb_analyze.adapter.SuburbDemographicsEthAdapter
import com.alrolix.activity.utils.StreetView
import com.alrolix.adapter.HouseGridAdapter
import com.alrolix.adapter.HouseListAdapter
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.api.SuburbApi
import com.alrolix.baseutils.bean.HouseListBean
import com.alrolix.baseutils.bean.MainHomeHouseBean
import com.alrolix.baseutils.bean.SuburbDetailsBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpListener
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.SuburbTabs
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.repository.HouseInfoRepository
import com.alrolix.baseutils.utils.ObservableScrollView
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.dialog.DialogShare
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.recyclerview.GridDecoration
import com.alrolix.utils.MapBoxUtils
import com.alrolix.view.CycleImageRecyclerPager
import com.alrolix.view.HouseTabBean
import com.alrolix.view.HouseTabView
import com.alrolix.view.SuburbDemographicsView
import com.alrolix.view.SuburbDetailsReportView
import com.mapbox.mapboxsdk.annotations.PolygonOptions
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.MapboxMapOptions
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.maps.SupportMapFragment

import okhttp3.Headers

import org.json.JSONObject

/**
 * Activity that holds the loaded SuburbDetailsBean and the derived tab list, and keeps the sticky
 * tab bar and the scroll position in step through listeners set up in viewLoaded.
 */
class SuburbDetails : BaseActivity() {
    companion object {
        /**
         * Launches the screen with the id as the "suburbId" extra; a null context launches
         * nothing, and the transition animation only runs when the context is a BaseActivity.
         */
        fun start(mContext: Context?, suburbId: String) {
            mContext?.run {
                val intent = Intent(this, SuburbDetails::class.java).apply {
                    putExtra("suburbId", suburbId)
                }
                startActivity(intent)
            }
            (mContext as? BaseActivity)?.openActivityAnim()
        }
    }

    /**
     * Rebuilt by addTabs from the sections that are currently visible, and passed to tabLayout, so
     * an index here is the same as a tab position in the click and scroll listeners.
     */
    private val tabs: ArrayList<HouseTabBean> = arrayListOf()
    /**
     * Null until the details request succeeds; the share, map and street view clicks return early
     * while it is null.
     */
    private var bean: SuburbDetailsBean? = null
    /**
     * Empty until loadData reads the extra; it is sent with both listing requests and the "see
     * all" navigation.
     */
    private var suburbId: String = ""
    /**
     * Copy of the details' image URLs; whether it is empty decides between the image pager and the
     * boundary map, and it gates both pager listeners.
     */
    private val list_images: ArrayList<String> = arrayListOf()
    /**
     * Last tab index pushed to tabLayout, so the scroll listener only calls setSelectTab when the
     * section under the top changes.
     */
    private var lastSelectItem: Int = 0

    private lateinit var tabLayout: HouseTabView
    private lateinit var scrollView: ObservableScrollView
    private lateinit var cycleImagePager: CycleImageRecyclerPager
    private lateinit var tv_cycleImageNum: TextView
    private lateinit var btn_right: ImageView
    private lateinit var pic_map: ImageView
    private lateinit var recyclerView_sold: com.alrolix.pulltorefresh.MyRecyclerView
    private lateinit var recyclerView_house: com.alrolix.pulltorefresh.MyRecyclerView

    /**
     * Scroll distance over which the tab bar fades from invisible to opaque.
     */
    private val scrollHeight: Int = ScreenUtil.getPxByDp(100)

    override fun getContentViewId(): Int = R.layout.activity_suburb_details

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
            titleColorResId = com.nzme.uikit.R.color.colorGrayMore
            toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white
            backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
            statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
            isChangeStatusBarTextColor = true
        }
    }

    /**
     * Binds every lateinit view; reaching any of them before this runs throws
     * UninitializedPropertyAccessException.
     */
    override fun initView() {
        tabLayout = findViewById(R.id.tabLayout)
        scrollView = findViewById(R.id.scrollView)
        pic_map = findViewById(R.id.houseDetails_img_map)
        btn_right = findViewById(R.id.toolbar_common_img_right)
        cycleImagePager = findViewById(R.id.houseDetails_cycleImagePager)
        tv_cycleImageNum = findViewById(R.id.houseDetails_tv_cycleImageNum)
        recyclerView_sold = findViewById(R.id.houseInfo_details_recyclerView_nearby_rent)
        recyclerView_house = findViewById(R.id.houseInfo_details_recyclerView_nearby_buy)
    }

    /**
     * Sets up views and listeners before any data exists; the handlers read bean, tabs and
     * list_images later, when they fire.
     */
    override fun viewLoaded() {
        addLifecycleObserver()
        btn_right.setImageResource(com.nzme.uikit.R.mipmap.icon_share_gray)
        setText(R.id.houseInfo_details_tv_nearby_buy, "新上市房源")
        setText(R.id.houseInfo_details_btn_nearby_buy, "查看全部")
        setText(R.id.houseInfo_details_tv_nearby_rent, "最近成交")
        setText(R.id.houseInfo_details_btn_nearby_rent, "查看全部")
        // Nested scrolling is turned off on both lists so they lay out at full height and move
        // with the outer scroll view; the new-listing list is a two-column grid with a 5dp gap.
        recyclerView_sold.setVertical()
        recyclerView_sold.setNestedScrollingEnabled(false)
        recyclerView_house.setGridLayout(2)
        recyclerView_house.setNestedScrollingEnabled(false)
        val totalDecoration = GridDecoration(ScreenUtil.getPxByDp(5))
        recyclerView_house.addItemDecoration(totalDecoration)

        //图片滚动
        cycleImagePager.run {
            // Shows a 1-based counter, e.g. currentItem 0 with 3 images gives "1/3".
            setListener { currentItem ->
                if (list_images.isEmpty()) return@setListener
                tv_cycleImageNum.text = String.format("%d/%d", currentItem + 1, list_images.size)
            }
            // With images present, the parent is told not to intercept, so horizontal swipes stay
            // with the pager and do not scroll the page; returning false still lets the pager
            // handle the touch.
            setOnTouchListener(View.OnTouchListener { _, _ ->
                if (list_images.isEmpty()) return@OnTouchListener false
                cycleImagePager.requestDisallowInterceptTouchEvent(true)
                false
            })
        }

        //分享
        btn_right.debounceClick {
            // The share teaser is passed for both of the first two dialog arguments, together with
            // the cover image and the share link.
            bean?:return@debounceClick
            val shareDialog = DialogShare(context,
                bean!!.shareTeaser,
                bean!!.shareTeaser,
                bean!!.cover,
                bean!!.shareLink,
                null)
            shareDialog.show()
        }

        //地图
        findViewById<View>(R.id.houseDetails_btn_map)?.debounceClick{
            bean?: return@debounceClick
            // Opens the property map for this suburb, using the bean's coordinates and name and
            // the "suburb" and "location" arguments.
            PropertyMap.start(context, suburbId, bean!!.lat, bean!!.lng, bean!!.suburbName, "suburb", "location")
        }
        //地图Street
        findViewById<View>(R.id.houseDetails_btn_mapLive)?.debounceClick{
            bean?: return@debounceClick
            // Street view gets the raw coordinate strings from the bean, with a vertical
            // transition.
            startActivity(Intent(this@SuburbDetails, StreetView::class.java)
                .putExtra("lat", bean!!.lat)
                .putExtra("lng", bean!!.lng))
            openActivityAnimVertical()
        }

        // The same list screen is reused for both sections: false opens new listings, true opens
        // sold.
        findViewById<View>(R.id.houseInfo_details_btn_nearby_buy)?.debounceClick{
            SuburbHouseList.start(context, suburbId, false)
        }

        findViewById<View>(R.id.houseInfo_details_btn_nearby_rent)?.debounceClick{
            SuburbHouseList.start(context, suburbId, true)
        }


        // Position 0 returns to the top; any other tab scrolls so its section's top lands just
        // under the tab bar, hence the subtraction of tabLayout.height.
        tabLayout.setOnItemClickListener { position ->
            scrollView.stopNestedScroll()
            when (position) {
                0 -> scrollView.scrollTo(0, 0)
                else -> {
                    val view = findViewById<View>(tabs[position].viewId)
                        ?: return@setOnItemClickListener
                    scrollView.scrollTo(0, view.top - tabLayout.height)
                }
            }
        }
        // Alpha grows linearly with scroll, e.g. with scrollHeight 300px a y of 150 gives 0.5, and
        // y of 300 or more gives 1.
        scrollView.setScrollViewListener { _, _, y, _, _ ->
            if (y >= scrollHeight) {
                tabLayout.alpha = 1f
            } else if (y <= 0) {
                tabLayout.alpha = 0f
            } else {
                tabLayout.alpha = y.toFloat() / scrollHeight
            }

            if (tabs.isEmpty()) return@setScrollViewListener
            // Picks the first tab whose section top is at or below the scroll offset; e.g. with
            // tops 0, 800 and 1600 and y 900, index becomes 2. If no section matches, index stays
            // 0.
            var index = 0
            for (t in tabs) {
                t ?: continue
                val view = findViewById<View>(t.viewId)
                if (view != null && view.top >= y) {
                    index = tabs.indexOf(t)
                    break
                }
            }
            // The last section may be too short to reach the top, so once y passes its top the
            // last tab is forced.
            val lastView = findViewById<View>(tabs[tabs.size - 1].viewId)
            if (lastView != null && y >= lastView.top) {
                index = tabs.size - 1
            }
            if (lastSelectItem != index) {
                lastSelectItem = index
                tabLayout.setSelectTab(lastSelectItem)
            }
        }


        // Tapping a grid card opens that house, using its id, type_id and property_id; a position
        // beyond the adapter's data is ignored.
        recyclerView_house.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                if (adapter?.data == null || position >= adapter.data.size) return
                (adapter as? HouseGridAdapter)?.run {
                    val bean = data?.get(position)
                    bean ?: return
                    HouseDetails.start(this@SuburbDetails.context, bean.id, bean.type_id, bean.property_id)
                }
            }
        })


        // Only the collect button inside a card is handled here, and only when UserConfig.isLogin
        // returns true for this context.
        recyclerView_house.addOnItemTouchListener(object : OnItemChildClickListener() {
            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                when (view.id) {
                    R.id.house_item_btn_collect -> {
                        if (adapter?.data == null || position >= adapter.data.size) return
                        if (!UserConfig.isLogin(context, LoginActivity::class.java)) {
                            return
                        }
                        (adapter as? HouseGridAdapter)?.run {
                            val bean = data?.get(position)
                            bean ?: return
                            val bundle = Bundle().apply {
                                putString("houseId", bean.id)
                                putString("houseType", bean.type_id)
                            }
                            // The dialog gets the house id and type; when it reports a result, the
                            // bean's favourite flag is updated in place and only that row is
                            // redrawn.
                            DialogCollect.newInstance(false, bundle)
                                .apply {
                                    setCollectListener {
                                        bean.setIs_favourite(it)
                                        adapter.notifyItemChanged(position)
                                    }
                                }
                                .show(supportFragmentManager, "dialog_collect")
                        }
                    }
                }
            }
        })
    }

    /**
     * An empty or missing id shows the error state without a request; otherwise the loading
     * indicator is dismissed on both outcomes before showing the error state or the details.
     */
    override fun loadData() {
        suburbId = intent.getStringExtra("suburbId") ?: ""
        if (TextUtils.isEmpty(suburbId)) {
            error()
            return
        }

        showLoading()
        SuburbApi.details(suburbId, object : HttpNewListener<SuburbDetailsBean> {
            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
                error()
            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: SuburbDetailsBean) {
                dismissLoading()
                setDetails(bean)
            }

        })
    }

    /**
     * The order matters: sub-sections set their visibility first, then the location container is
     * decided from them, and only then does addTabs read the final visibility to build the tabs.
     */
    private fun setDetails(bean: SuburbDetailsBean) {
        this.bean = bean

        //图片
        list_images.clear()
        bean.images ?.run{
            list_images.addAll(this)
        }
        // Header choice: images win, then the boundary map if boundaries exist, otherwise the
        // whole header is hidden.
        if (list_images.isNotEmpty()) {
            setVisibility(R.id.houseDetails_layout_img, View.VISIBLE)
            setVisibility(R.id.houseDetails_fragment_map, View.GONE)
            cycleImagePager.setBannerList(list_images)
            tv_cycleImageNum.text = String.format("%d/%d", 1, list_images.size)
        } else if (!bean.boundaries.isNullOrEmpty()) {
            addMap()
            setVisibility(R.id.houseDetails_layout_img, View.VISIBLE)
            setVisibility(R.id.houseDetails_fragment_map, View.VISIBLE)
        } else {
            setVisibility(R.id.houseDetails_layout_img, View.GONE)
        }

        //地理位置
        setVisibility(R.id.houseDetails_layout_location, View.VISIBLE)

        //附近地图
        if (!TextUtils.isEmpty(bean.lat) && !TextUtils.equals(bean.lat, "0")
            && !TextUtils.isEmpty(bean.lng) && !TextUtils.equals(bean.lng, "0")
        ) {
            // The map section stays hidden until its image request returns a link.
            setVisibility(R.id.houseDetails_layout_map, View.GONE)
            //附近地图图片
            HouseApi.getInstance()
                .getMapImage("14", bean.lng, bean.lat, "690", "160", object : HttpNewListener<Any> {
                    override fun HttpFail(apiException: ApiException) {
                        setVisibility(R.id.houseDetails_layout_map, View.GONE)
                    }

                    // The map layout becomes visible only here, asynchronously, after the location
                    // check and addTabs below have run, so the location container and tabs are
                    // updated here too.
                    override fun HttpSucceed(data: String, headers: Headers, bean: Any?) {
                        try {
                            val obj = JSONObject(data)
                            // A response without a "link", or one that fails to parse, leaves the
                            // map section hidden; parse errors are only logged.
                            if (!obj.isNull("link")) {
                                GlideLoadUtils.getInstance().load(context, obj.getString("link"), pic_map)
                                setVisibility(R.id.houseDetails_layout_map, View.VISIBLE)
                                setVisibility(R.id.houseDetails_layout_location, View.VISIBLE)
                                addTabs()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                })

        } else {
            setVisibility(R.id.houseDetails_layout_map, View.GONE)
        }

        //人口统计 sex
        if (bean.demographicsSex != null && bean.demographicsSex!!.size >= 2) {
            setVisibility(R.id.layout_demographics_sex, View.VISIBLE)

            val bean1 = bean.demographicsSex!![0]
            val text1 = String.format("%s：%s%%", bean1.label?: "", bean1.percent?: "0")
            setText(R.id.tv_demographics_sex_1, text1)

            val bean2 = bean.demographicsSex!![1]
            val text2 = String.format("%s：%s%%", bean2.label?: "", bean2.percent?: "0")
            setText(R.id.tv_demographics_sex_2, text2)

            //progressBar
            findViewById<ProgressBar>(R.id.pro_demographics_sex)?.progress = (bean.demographicsSex!![0] .percent?:"50") .toIntOrNull() ?: 50
        }else{
            setVisibility(R.id.layout_demographics_sex, View.GONE)
        }

        //人口统计 age
        if (!bean.demographicsAge.isNullOrEmpty()) {
            // The age and property charts use the same view type with a different second argument,
            // 2 here and 1 below.
            findViewById<SuburbDemographicsView>(R.id.demographics_age)?.setChart(bean.demographicsAge, 2)
            setVisibility(R.id.layout_demographics_age, View.VISIBLE)
        }else{
            setVisibility(R.id.layout_demographics_age, View.GONE)
        }

        //人口统计 property type
        if (!bean.demographicsPropertyTitle.isNullOrEmpty()) {
            findViewById<SuburbDemographicsView>(R.id.demographics_property)?.setChart(bean.demographicsPropertyTitle, 1)
            setVisibility(R.id.layout_demographics_property, View.VISIBLE)
        }else{
            setVisibility(R.id.layout_demographics_property, View.GONE)
        }

        //eth
        if (!bean.demographicsEth.isNullOrEmpty()) {
            findViewById<MyRecyclerView>(R.id.recyclerView_demographics_eth)?.run {
                setVertical()
                // The adapter gets its own mutable copy of the ethnicity list.
                setAdapter(SuburbDemographicsEthAdapter(bean.demographicsEth!!.toMutableList()))
            }

            setVisibility(R.id.layout_demographics_eth, View.VISIBLE)
        }else{
            setVisibility(R.id.layout_demographics_eth, View.GONE)
        }

        //地理位置：没有任何内容时隐藏
        if (getVisibility(R.id.houseDetails_layout_map) == View.VISIBLE ||
            getVisibility(R.id.layout_demographics_sex) == View.VISIBLE ||
            getVisibility(R.id.layout_demographics_age) == View.VISIBLE ||
            getVisibility(R.id.layout_demographics_property) == View.VISIBLE ||
            getVisibility(R.id.layout_demographics_eth) == View.VISIBLE
        ) {
            setVisibility(R.id.houseDetails_layout_location, View.VISIBLE)
        }else{
            setVisibility(R.id.houseDetails_layout_location, View.GONE)
        }

        //suburb report
        if (!bean.reports.isNullOrEmpty()) {
            findViewById<SuburbDetailsReportView>(R.id.suburbReportView)?.run {
                visibility = View.VISIBLE
                // The reports are serialized back to JSON with the app's Gson instance, and the
                // view takes them as a string.
                val json = BaseApplication.getGson().toJson(bean.reports)
                setData(json)
            }
        }else{
            setVisibility(R.id.suburbReportView, View.GONE)
        }


        setToolTitle(bean.suburbName)
        // Tabs are built here from what is visible now; each listing request and the map image
        // success rebuild them again once their section appears.
        addTabs()
        getHouse()
        getSold()
    }

    /**
     * Only acts when there are no header images and both coordinates are non-empty and not "0";
     * the camera starts at zoom 18 on those coordinates before being fitted to the boundary.
     */
    private fun addMap() {
        val bean = this.bean ?: return
        if (!list_images.isEmpty() ||
            TextUtils.isEmpty(bean.lat) || TextUtils.isEmpty(bean.lng)
            || TextUtils.equals(bean.lat, "0") || TextUtils.equals(bean.lng, "0")
        ) {
            return
        }

        val lat = bean.lat?.toDoubleOrNull()?: 0.0
        val lng = bean.lng?.toDoubleOrNull()?: 0.0
        val center = LatLng(lat, lng)
        val options = MapboxMapOptions()
        options.camera(CameraPosition.Builder()
            .zoom(18.0)
            .target(center)
            .build())
        val tag = "mapbox"
        // Reuses a fragment already tagged "mapbox" if there is one, so a repeated call does not
        // stack map fragments. commitAllowingStateLoss does not throw if the state has already
        // been saved.
        val mapBoxFragment: SupportMapFragment = (supportFragmentManager
            .findFragmentByTag(tag) as? SupportMapFragment)
            ?: SupportMapFragment.newInstance(options)

        supportFragmentManager
            .beginTransaction()
            .replace(R.id.houseDetails_fragment_map, mapBoxFragment, tag)
            .commitAllowingStateLoss()
        // Runs once the map is ready: it hides the logo and attribution, turns off tilt and
        // rotation, draws the boundary, fits the camera, and only then applies the style.
        mapBoxFragment.getMapAsync { mapboxMap ->

            //隐藏地图logo
            mapboxMap.uiSettings.isLogoEnabled = false
            mapboxMap.uiSettings.isAttributionEnabled = false
            //取消地图的3D视图
            mapboxMap.uiSettings.isTiltGesturesEnabled = false
            //取消地图旋转功能
            mapboxMap.uiSettings.isRotateGesturesEnabled = false
            //添加范围
            val listLatLng: ArrayList<LatLng> = arrayListOf()
            bean.boundaries?.run {
                forEach {
                    listLatLng.add(LatLng(it.lat, it.lng))
                }
            }
            drawOval(mapboxMap, listLatLng)
            val mixLatLng = MapBoxUtils.getMixLatlng(listLatLng)
            val maxLatLng = MapBoxUtils.getMaxLatlng(listLatLng)
            // set camera
            if (mixLatLng != null && maxLatLng != null) {
                val area = LatLngBounds.from(maxLatLng.latitude, maxLatLng.longitude,
                    mixLatLng.latitude, mixLatLng.longitude)
                mapboxMap.animateCamera(CameraUpdateFactory.newLatLngBounds(area, 120),
                    800,
                    null)
            }
            setMapStyle(mapboxMap)
        }
    }
    private fun setMapStyle(mMap: MapboxMap) {
        // Loads the map style from a Mapbox style URI.
        mMap.setStyle(
            Style.Builder().fromUri("mapbox://styles/example-account/placeholder-style-id"))
    }
    /**
     * Adds one polygon through the points in the given order, with the same color for stroke and
     * fill at 0.25 alpha; an empty list adds nothing.
     */
    fun drawOval(mMap: MapboxMap, latLngs: List<LatLng?>) {
        if (latLngs.isEmpty()) return
        val polygonArea = PolygonOptions()
        polygonArea.alpha(0.25f)
        polygonArea.strokeColor(BaseApplication.getResColor(
            com.nzme.uikit.R.color.colorRed))
        polygonArea.fillColor(BaseApplication.getResColor(
            com.nzme.uikit.R.color.colorRed))
        polygonArea.addAll(latLngs)
        mMap.addPolygon(polygonArea)
    }
    /**
     * These custom views are registered as lifecycle observers of the activity, so they receive
     * its lifecycle events.
     */
    private fun addLifecycleObserver(){
        findViewById<SuburbDetailsReportView>(R.id.suburbReportView)?.run {
            lifecycle.addObserver(this)
        }

        findViewById<SuburbDemographicsView>(R.id.demographics_property)?.run {
            lifecycle.addObserver(this)
        }

        findViewById<SuburbDemographicsView>(R.id.demographics_age)?.run {
            lifecycle.addObserver(this)
        }
    }


    /**
     * Requests up to 10 listings for the suburb with sort "0" and reads the "houses" array from
     * the response. A failure, an empty array or a parse error hides the section. The results are
     * converted by HouseInfoRepository for the grid adapter.
     */
    private fun getHouse() {
        val params = linkedMapOf<String, String>().apply {
            put("suburbId", suburbId)
            put("sort", "0")
            put("limit", "10")
        }
        HouseApi.getInstance().houseList(0, params, object : HttpListener {
            override fun HttpFail(flag: Int) {
                setVisibility(R.id.houseInfo_details_layout_nearby_buy, View.GONE)
            }

            override fun <T : Any?> HttpSucceed(flag: Int, data: String?, headers: Headers?, b: T) {
                try {
                    val houses = AlroLixNewHttpUtils.getBean(JSONObject(data).getString("houses"),
                        Array<HouseListBean?>::class.java) as? Array<HouseListBean?>
                    if (houses.isNullOrEmpty()) {
                        setVisibility(R.id.houseInfo_details_layout_nearby_buy, View.GONE)
                        return
                    }
                    setVisibility(R.id.houseInfo_details_layout_nearby_buy, View.VISIBLE)
                    val beans = HouseInfoRepository.HouseListBeansToBuyBeans(houses)
                    recyclerView_house.adapter = HouseGridAdapter(beans)
                    // "See all" appears only when a full page of 10 came back, e.g. 7 results hide
                    // it.
                    setVisibility(R.id.houseInfo_details_btn_nearby_buy,
                        if (beans.size < 10) View.GONE else View.VISIBLE)
                    addTabs()
                } catch (e: Exception) {
                    e.printStackTrace()
                    setVisibility(R.id.houseInfo_details_layout_nearby_buy, View.GONE)
                }
            }
        })
    }

    /**
     * Same request as getHouse plus typeId "-99", shown with HouseListAdapter directly on the
     * parsed beans; the same hide rules and the same "see all" rule of 10 apply.
     */
    private fun getSold() {
        val params = linkedMapOf<String, String>().apply {
            put("suburbId", suburbId)
            put("sort", "0")
            put("typeId", "-99")
            put("limit", "10")
        }
        HouseApi.getInstance().houseList(0, params, object : HttpListener {
            override fun HttpFail(flag: Int) {
                setVisibility(R.id.houseInfo_details_layout_nearby_rent, View.GONE)
            }

            override fun <T : Any?> HttpSucceed(flag: Int, data: String?, headers: Headers?, b: T) {
                try {
                    val houses = AlroLixNewHttpUtils.getBean(JSONObject(data)
                        .getString("houses"),
                        Array<HouseListBean?>::class.java)
                            as? Array<HouseListBean?>
                    if (houses.isNullOrEmpty()) {
                        setVisibility(R.id.houseInfo_details_layout_nearby_rent,
                            View.GONE)
                        return
                    }
                    setVisibility(R.id.houseInfo_details_layout_nearby_rent, View.VISIBLE)
                    val list = houses.toMutableList()
                    recyclerView_sold.adapter =
                        HouseListAdapter(list)
                    setVisibility(R.id.houseInfo_details_btn_nearby_rent,
                        if (list.size < 10) View.GONE else View.VISIBLE)
                    addTabs()
                } catch (e: Exception) {
                    e.printStackTrace()
                    setVisibility(R.id.houseInfo_details_layout_nearby_rent,
                        View.GONE)
                }
            }
        })
    }

    /**
     * Rebuilds the tabs from scratch in section order: location, report, new listings and sold,
     * each added only if its view is currently visible. Each tab stores the section's view id with
     * the SuburbTabs ordinal, label and statistics name. The list is then sorted by HouseTabBean's
     * own ordering before being handed to tabLayout. lastSelectItem is not reset here.
     */
    private fun addTabs() {
        tabs.clear()
        findViewById<View>(R.id.houseDetails_layout_location)?.run {
            if (visibility == View.VISIBLE) {
                tabs.add(HouseTabBean(id,
                    SuburbTabs.MAP.ordinal,
                    SuburbTabs.MAP.label,
                    SuburbTabs.MAP.statisticsName))
            }
        }
        findViewById<View>(R.id.suburbReportView)?.run {
            if (visibility == View.VISIBLE) {
                tabs.add(HouseTabBean(id,
                    SuburbTabs.PROPERTY_ANALYZE.ordinal,
                    SuburbTabs.PROPERTY_ANALYZE.label,
                    SuburbTabs.PROPERTY_ANALYZE.statisticsName))
            }
        }
        findViewById<View>(R.id.houseInfo_details_layout_nearby_buy)?.run {
            if (visibility == View.VISIBLE) {
                tabs.add(HouseTabBean(id,
                    SuburbTabs.HOUSE.ordinal,
                    SuburbTabs.HOUSE.label,
                    SuburbTabs.HOUSE.statisticsName))
            }
        }
        findViewById<View>(R.id.houseInfo_details_layout_nearby_rent)?.run {
            if (visibility == View.VISIBLE) {
                tabs.add(HouseTabBean(id,
                    SuburbTabs.SOLD.ordinal,
                    SuburbTabs.SOLD.label,
                    SuburbTabs.SOLD.statisticsName))
            }
        }
        tabs.sort()
        tabLayout.setTabs(tabs)
    }
}
