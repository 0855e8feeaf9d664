/*
 * Lets the user choose a shipping address and hands the choice back to whoever opened this screen.
 * Logged-in users see a server address list, filtered by the shared countryCode and loaded through
 * pull-to-refresh; guests who came from home see only a local search history instead. Tapping an
 * entry, or receiving an ADDRESS_SEARCH result from a child screen, returns the bean via setResult
 * and closes; ADDRESS_CREATE only reloads the list. When no location is stored yet, the
 * lifecycle-bound LocationHelper gets a fix, and the first reverse-lookup result becomes the
 * stored location. initView must assign the lateinit views before viewLoaded and loadData touch
 * them.
 */
package com.alrolix.activity.fresh

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.alrolix.activity.account.LoginActivity
import com.alrolix.activity.fresh.adapter.FreshAddressAdapter
import com.alrolix.activity.fresh.adapter.FreshAddressSearchAdapter
import com.alrolix.activity.fresh.utils.FreshLocationHistoryHelper
import com.alrolix.activity.fresh.utils.FreshResultCode
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.bean.FreshLocationBean
import com.alrolix.baseutils.listener.AlrolixLocationListener
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.FreshLocationHelper
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.utils.MapUtils
import com.alrolix.view.LocationHelper
import okhttp3.Headers

class FreshAddressList : BaseActivity() {
    /**
     * Read from the "isFromHome" extra in loadData; it decides whether the top layout is shown and
     * whether a guest sees history or the address label.
     */
    private var isFromHome: Boolean = false
    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    /**
     * Sent unchanged to userAddressList on every refresh; the three radio buttons overwrite it
     * before asking for a reload.
     */
    private var countryCode: String = ""
    /**
     * Bound to this activity's lifecycle in viewLoaded, but started in loadData only while no
     * location is stored.
     */
    private var helper = LocationHelper()
    /**
     * Holds history entries parsed from stored JSON; it is emptied and refilled each time
     * notifyHistoryData runs.
     */
    private val adapter_history = FreshAddressSearchAdapter(ArrayList())

    /**
     * Runs on every onResume, so history saved by a child search screen shows up when the user
     * returns. History is shown only for a from-home guest; otherwise the label switches to the
     * address title.
     */
    private fun notifyHistoryData() {
        if (isFromHome && !UserConfig.isLogin()) {
            findViewById<TextView>(R.id.tips_address).text = "搜索记录"
            findViewById<MyRecyclerView>(R.id.recyclerView_history).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tips_address).text = "我的收货地址"
            findViewById<MyRecyclerView>(R.id.recyclerView_history).visibility = View.GONE
        }

        // These three visibilities key off the label text set just above. For a from-home guest
        // the label holds the history text, so all filter buttons hide; in every other case they
        // show.
        findViewById<RadioButton>(R.id.btn_type_all).visibility = if (TextUtils.equals(
                findViewById<TextView>(
                    R.id.tips_address
                ).text, "我的收货地址"
            )
        ) View.VISIBLE else View.GONE
        findViewById<RadioButton>(R.id.btn_type_nz).visibility = if (TextUtils.equals(
                findViewById<TextView>(
                    R.id.tips_address
                ).text, "我的收货地址"
            )
        ) View.VISIBLE else View.GONE
        findViewById<RadioButton>(R.id.btn_type_cn).visibility = if (TextUtils.equals(
                findViewById<TextView>(
                    R.id.tips_address
                ).text, "我的收货地址"
            )
        ) View.VISIBLE else View.GONE
        //返回历史
        adapter_history.data.clear()
        // A null history leaves the list empty; entries whose JSON getBean cannot turn into a bean
        // (null result) are skipped rather than failing the whole load.
        FreshLocationHistoryHelper.getSearchHistory()?.forEach {
            val json = it.searchJson
            AlroLixNewHttpUtils.getBean(
                json,
                FreshLocationBean::class.java,
                false
            )?.let { bean ->
                adapter_history.data.add(bean)
            }
        }
        // Needed because the backing list was changed in place instead of through adapter methods.
        adapter_history.notifyDataSetChanged()
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            title = "选择收货地址"
            titleColorResId = com.nzme.uikit.R.color.colorGrayMore_1a
            isChangeStatusBarTextColor = true
            navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
            toolBarBackgroundColor = com.nzme.uikit.R.color.colorWhite
            statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
            backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
        }
    }


    /**
     * Read from the "isClickReturn" extra; when false, tapping an address does nothing and the
     * title changes, so the screen only manages addresses.
     */
    private var isClickReturn: Boolean = true

    /**
     * Wires every listener; the list is not filled here but by the refresh listener once loadData
     * or onResume triggers a refresh.
     */
    override fun viewLoaded() {
        lifecycle.addObserver(helper)
        recyclerView.setVertical()
        findViewById<MyRecyclerView>(R.id.recyclerView_history).setVertical()
        findViewById<MyRecyclerView>(R.id.recyclerView_history).addVerticalItemDecoration()
        findViewById<MyRecyclerView>(R.id.recyclerView_history).adapter = adapter_history.apply {
            // Choosing a history entry records it again through addSearch before returning it,
            // then closes with ADDRESS_SEARCH as the result code.
            setOnItemClickListener { adapter, view, position ->
                //选中
                val bean = getData()[position]
                //记录历史
                FreshLocationHistoryHelper.addSearch(bean)
                val intent = Intent()
                intent.putExtra("bean", bean)
                setResult(FreshResultCode.ADDRESS_SEARCH, intent)
                closeActivity()
            }
        }
        // Server address list. A tap selects an address and returns it, a child-view click edits
        // it, and a long press deletes it.
        recyclerView.adapter = FreshAddressAdapter(true, ArrayList()).apply {
            //点击地址设为默认,并且返回上一页
            setOnItemClickListener { adapter, view, position ->
                if (!isClickReturn) return@setOnItemClickListener
                //设置默认地址
                FreshApi.userDefaultAddressSet(getData()[position].id ?: "")
                // The local shipping address is switched to the tapped entry at once, without
                // waiting on the default-address request, so it matches the bean put into the
                // result.
                FreshLocationHelper.updateShippingAddress(getData()[position])
                val intent = Intent()
                intent.putExtra("bean", getData()[position])
                setResult(FreshResultCode.ADDRESS_SEARCH, intent)
                closeActivity()
            }
            //编辑此地址
            setOnItemChildClickListener { adapter, view, position ->
                if (UserConfig.isLogin(context, LoginActivity::class.java)) {
                    // Opens the editor only when the login check returns true; the result comes
                    // back as ADDRESS_CREATE and reloads the list.
                    FreshAddressCreate.start(context, getData()[position])
                }
            }
            //删除此地址
            setOnItemLongClickListener { mAdapter, view, position ->
                val bean = getData()[position]
                // Default addresses cannot be deleted; returning true still marks the long press
                // as handled.
                if (bean.isDefault) {
                    ToastUtil.show("无法删除默认收货地址")
                    return@setOnItemLongClickListener true
                }
                AlertDialog.Builder(context).setTitle("确定删除此收货地址？")
                    .setMessage("此操作将不可逆，删除后将无法恢复！").setCancelable(true)
                    .setPositiveButton("确定") { _, _ ->
                        showLoading()
                        // On success the row at the position captured at long-press time is
                        // removed locally; on failure only the loading dialog closes and the row
                        // stays.
                        FreshApi.userAddressDelete(bean.id ?: "", object : HttpNewListener<Any?> {
                            override fun HttpSucceed(
                                data: String,
                                headers: Headers?,
                                bean: Any?
                            ) {
                                dismissLoading()
                                // this@apply is the FreshAddressAdapter, not the listener object.
                                this@apply.remove(position)
                            }

                            override fun HttpFail(e: ApiException?) {
                                dismissLoading()
                            }
                        })
                    }
                    .setNegativeButton("我再想想", null).show()
                // Returning true marks the long press as handled even while the dialog is still
                // open.
                true
            }
        }
        //新增地址
        findViewById<TextView>(R.id.btn_ok).debounceClick {
            // Opens the create screen with no address only after the login check passes.
            if (UserConfig.isLogin(context, LoginActivity::class.java)) {
                FreshAddressCreate.start(context, null)
            }
        }
        //搜索地址
        findViewById<TextView>(R.id.btn_search).debounceClick {
            FreshAddressSearch.start(context)
        }
        //使用当前地址
        findViewById<TextView>(R.id.btn_currentLocation).debounceClick {
            FreshAddressMap.start(context)
        }
        // Loads addresses for the current countryCode and replaces the adapter data. If the list
        // is non-empty and none is flagged default, the first is flagged in place. Example: three
        // addresses, none default, so beans[0] becomes default and is then passed to
        // updateShippingAddress. A failed request only stops the spinner.
        refreshLayout.setOnRefreshListener {
            FreshApi.userAddressList(countryCode, object : HttpNewListener<List<FreshLocationBean>?> {
                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    beans: List<FreshLocationBean>?
                ) {
                    refreshLayout.isRefreshing = false
                    (recyclerView.adapter as? FreshAddressAdapter)?.setNewData(beans)

                    //用户存在但是没有默认地址
                    if(!beans.isNullOrEmpty()){
                        //查询默认为1的地址
                        val defaultCount = beans.count { it.isDefault }
                        if(defaultCount == 0){
                            // This changes the same bean objects just given to the adapter; it
                            // does not call the server.
                            beans[0].isDefault = true
                        }
                    }
                    //更新商品默认地址
                    beans?.filter { it.isDefault }?.forEach {
                        // Called once for each default entry, in list order.
                        FreshLocationHelper.updateShippingAddress(it)
                    }
                }

                override fun HttpFail(e: ApiException?) {
                    refreshLayout.isRefreshing = false
                }
            })
        }

        // Turns a location fix into a stored location by reverse lookup, but only while none is
        // set.
        helper.setLocationListener(object : AlrolixLocationListener {
            // Both coordinates are force-unwrapped before the lookup.
            override fun succeed(latitude: Double?, longitude: Double?) {
                //获取定位成功的经纬度
                //根据经纬度请求当前地址的详细街道信息
                getCurrentLocation(latitude!!, longitude!!)
            }

            private fun getCurrentLocation(latitude: Double, longitude: Double) {
                // When MapUtils.inNewZealand accepts the fix, its own coordinates are looked up;
                // otherwise the fixed pair in the else branch is sent instead.
                if (MapUtils.inNewZealand(latitude, longitude)) {
                    FreshApi.locationInfo(
                        latitude.toString(),
                        longitude.toString(),
                        object : HttpNewListener<List<FreshLocationBean>?> {
                            override fun HttpSucceed(
                                data: String,
                                headers: Headers?,
                                beans: List<FreshLocationBean>?
                            ) {
                                // isSetLocation is checked again when the response arrives, so a
                                // location stored while the request was running is not
                                // overwritten.
                                if (!FreshLocationHelper.isSetLocation()) {
                                    if (!beans.isNullOrEmpty()) {
                                        // Only the first result is used. A null or empty list
                                        // leaves the location unset.
                                        beans[0]?.let {
                                            FreshLocationHelper.updateLocation(it)
                                        }
                                    }
                                }
                            }

                            override fun HttpFail(e: ApiException?) {}
                        })
                } else {
                    // Fallback lookup with a fixed coordinate pair; the result is handled exactly
                    // like the branch above.
                    FreshApi.locationInfo(
                        "-36.8492847",
                        "174.7583339",
                        object : HttpNewListener<List<FreshLocationBean>?> {
                            override fun HttpSucceed(
                                data: String,
                                headers: Headers?,
                                beans: List<FreshLocationBean>?
                            ) {
                                // Same guard as above: only the first non-null result is stored,
                                // and only while no location exists.
                                if (!FreshLocationHelper.isSetLocation()) {
                                    if (!beans.isNullOrEmpty()) {
                                        beans[0]?.let {
                                            FreshLocationHelper.updateLocation(it)
                                        }
                                    }
                                }
                            }

                            // A failed fallback lookup is ignored, so the location simply stays
                            // unset.
                            override fun HttpFail(e: ApiException?) {}
                        })
                }
            }

            // A failed fix is ignored; no lookup is made and the location stays unset.
            override fun fail() {
            }
        })

        // Each filter button sets countryCode and then asks for a refresh, so the next list
        // request uses the new code.
        findViewById<RadioButton>(R.id.btn_type_all).debounceClick {
            countryCode = ""
            refreshLayout.autoRefresh()
        }
        findViewById<RadioButton>(R.id.btn_type_nz).debounceClick {
            countryCode = "NZ"
            refreshLayout.autoRefresh()
        }
        findViewById<RadioButton>(R.id.btn_type_cn).debounceClick {
            countryCode = "CN"
            refreshLayout.autoRefresh()
        }
    }


    /**
     * Both views use ids from the shared uikit pull-to-refresh layout, not this screen's own
     * layout.
     */
    override fun initView() {
        recyclerView = findViewById<MyRecyclerView>(com.nzme.uikit.R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById<MySwipeRefreshLayout>(com.nzme.uikit.R.id.pullToRefresh_swipeLayout)
    }


    /**
     * Each extra falls back to the field's current value, so isFromHome defaults to false and
     * isClickReturn to true. Guests get a hidden list and no refresh.
     */
    override fun loadData() {
        isFromHome = intent.getBooleanExtra("isFromHome", isFromHome)
        isClickReturn = intent.getBooleanExtra("isClickReturn", isClickReturn)
        //是否由首页跳转来的
        findViewById<LinearLayout>(R.id.layout_top).visibility =
            if (isFromHome) View.VISIBLE else View.GONE
        //未登录,直接显示历史
        if (UserConfig.isLogin()) {
            refreshLayout.visibility = View.VISIBLE
            refreshLayout.autoRefresh()
        } else {
            refreshLayout.visibility = View.GONE
        }

        if (!FreshLocationHelper.isSetLocation()) {
            helper.start()
        }
        //更换标题
        if (!isClickReturn) {
            // Replaces the picker title when selection is turned off.
            setToolTitle("我的收货地址")
        }
    }

    /**
     * Branches on resultCode only; requestCode is ignored. An ADDRESS_SEARCH from any child is
     * passed on with the same data, ADDRESS_CREATE reloads the list, and other codes do nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            FreshResultCode.ADDRESS_SEARCH -> {
                setResult(resultCode, data)
                closeActivity()
            }
            FreshResultCode.ADDRESS_CREATE -> {
                refreshLayout.autoRefresh()
            }
            else -> {
            }
        }
    }

    /**
     * Covers logging in from a child screen: a list hidden in loadData is shown and refreshed
     * once. The visibility check stops a refresh on every later resume.
     */
    override fun onResume() {
        super.onResume()
        //已登录且列表未显示时,显示并刷新
        if (UserConfig.isLogin()) {
            if (refreshLayout.visibility != View.VISIBLE) {
                refreshLayout.visibility = View.VISIBLE
                refreshLayout.autoRefresh()
            }
        }
        notifyHistoryData()
    }

    companion object {
        /**
         * Without a fragment the screen opens from the activity with isFromHome false; with one it
         * opens through startActivityFromFragment with isFromHome true. If the context is not a
         * BaseActivity, nothing starts and no animation runs. Request code 0 is used in both
         * cases.
         */
        fun start(
            mContext: Context,
            fragment: BaseFragment?,
            isClickReturn: Boolean = true
        ) {
            val mActivity = mContext as? BaseActivity
            if (null == fragment) {
                mActivity?.run {
                    val intent = Intent(mContext, FreshAddressList::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.putExtra("isFromHome", false)
                    intent.putExtra("isClickReturn", isClickReturn)
                    startActivityForResult(intent, 0)
                }
            } else {
                mActivity?.run {
                    val intent = Intent(mContext, FreshAddressList::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.putExtra("isFromHome", true)
                    intent.putExtra("isClickReturn", isClickReturn)
                    startActivityFromFragment(fragment, intent, 0)
                }
            }
            mActivity?.openActivityAnim()
        }
    }

    /**
     * Layout that must contain every id looked up by findViewById in this screen.
     */
    override fun getContentViewId(): Int = R.layout.activity_fresh_address_list
}
