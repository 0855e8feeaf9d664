/*
 * Lists the houses, sold records and properties behind one map marker. start() sends the marker
 * bean as JSON in the "beanJson" extra; loadData parses it and starts a refresh, or calls error()
 * if it is missing. Each refresh clears the adapter and runs one request chain, loadHouse, then
 * loadSold, then loadProperty, then loadEnd. Each step moves on to the next when its id string is
 * empty or its request fails, and otherwise appends its results as HouseListBean items first.
 * setLabel fills the toolbar title once, from the first item's address.
 */
package com.alrolix.activity.house

import android.content.Context
import android.content.Intent
import android.text.Html
import android.text.TextUtils
import android.widget.TextView
import com.alrolix.adapter.HouseListAdapter
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.bean.BargainListBean
import com.alrolix.baseutils.bean.HouseListBean
import com.alrolix.baseutils.bean.HouseMarkerBean
import com.alrolix.baseutils.bean.PropertyListBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.BeanTransformUtils
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.nzme.uikit.R
import okhttp3.Headers

class HouseMapList : BaseActivity() {

    companion object {
        /**
         * A null context starts nothing; a null bean starts the screen without the extra, and
         * loadData then calls error().
         */
        fun start(mContext: Context?, bean: HouseMarkerBean?) {
            if (mContext != null) {
                val intent = Intent(mContext, HouseMapList::class.java)
                if (bean != null) {
                    intent.putExtra("beanJson", BaseApplication.getGson().toJson(bean))
                }
                mContext.startActivity(intent)
                // The open animation only runs when the caller is a BaseActivity.
                if (mContext is BaseActivity) {
                    mContext.openActivityAnim()
                }
            }
        }
    }

    private var bean: HouseMarkerBean? = null

    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    private val adapter: HouseListAdapter by lazy {
        HouseListAdapter(ArrayList())
    }

    /**
     * The end of every chain. The empty view is enabled only here, so it can only appear after all
     * three steps have finished and nothing was added.
     */
    private fun loadEnd() {
        refreshLayout.isRefreshing = false
        adapter.isUseEmpty(true)
    }

    private fun loadHouse() {
        var houseIds = bean?.houseIds
        // Houses load first, so their rows come before sold records and properties, because each
        // step appends to the same list.
        if (TextUtils.isEmpty(houseIds)) {
            loadSold()
            return
        }
        HouseApi.getInstance().houseList(houseIds, object :
            HttpNewListener<List<HouseListBean>> {
            override fun HttpFail(e: ApiException?) {
                loadSold()
            }

            override fun HttpSucceed(
                data: String,
                headers: Headers?,
                beans: List<HouseListBean>?
            ) {
                // A null result list still goes on to set the label and continue the chain.
                if (beans != null) adapter.addData(beans)
                setLabel()
                loadSold()
            }
        })
    }

    private fun loadProperty() {
        var propertyIds = bean?.propertyIds
        if (TextUtils.isEmpty(propertyIds)) {
            loadEnd()
            return
        }
        HouseApi.getInstance().propertyList(propertyIds, object :
            HttpNewListener<List<PropertyListBean>> {
            override fun HttpFail(e: ApiException?) {
                loadEnd()
            }

            override fun HttpSucceed(
                data: String,
                headers: Headers?,
                beans: List<PropertyListBean>?
            ) {
                val list: MutableList<HouseListBean> = mutableListOf()
                beans?.forEach {
                    // Wraps each property in a HouseListBean that has only propertyBean set, so
                    // the adapter works with one item type.
                    list.add(HouseListBean()
                        .apply {
                            propertyBean = it
                        })
                }
                adapter.addData(list)
                setLabel()
                loadEnd()
            }
        })
    }

    private fun loadSold() {
        var soldIds = bean?.soldIds
        if (TextUtils.isEmpty(soldIds)) {
            loadProperty()
            return
        }
        HouseApi.getInstance().bargainList(soldIds, object :
            HttpNewListener<List<BargainListBean>> {
            override fun HttpFail(e: ApiException?) {
                loadProperty()
            }

            override fun HttpSucceed(
                data: String,
                headers: Headers?,
                beans: List<BargainListBean>?
            ) {
                val list: MutableList<HouseListBean> = mutableListOf()
                beans?.forEach {
                    // Each bargain record is converted into a fresh HouseListBean before it is
                    // appended.
                    val bean: HouseListBean =
                        BeanTransformUtils.BargainListBeanToHouseListBean(it, HouseListBean())
                    list.add(bean)
                }
                adapter.addData(list)
                setLabel()
                loadProperty()
            }
        })
    }

    /**
     * Only sets the title while it is still empty, so the first step that adds rows decides it.
     * The address comes from the first row's house address, or from its property address if that
     * is empty. Only the last part after "/" is kept, so "A/B/C" gives "C". The count comes from
     * bean's getCount() and is shown in a highlight color.
     */
    private fun setLabel() {
        if (TextUtils.isEmpty(findViewById<TextView?>(com.nzme.uikit.R.id.toolbar_common_title)?.text))
            adapter.data.firstOrNull()?.run {
                var address = getHouseAddress(false)
                if (TextUtils.isEmpty(address)) {
                    address = this@run.propertyBean?.getPropertyAddress() ?: ""
                }
                val firstAddress = address.split("/").lastOrNull()
                setToolTitle(Html.fromHtml(
                    "${firstAddress
                        ?: "该地区"}共有<font color='#20A4F8'>${bean?.getCount()
                    }</font>套房屋信息"
                ))
            }
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.isChangeStatusBarTextColor = true
        config.navigateId = R.mipmap.icon_back_gray
        config.titleColorResId = R.color.colorGrayMore
        config.backgroundDrawableResource = R.color.colorWhite
        config.statusBarBackgroundColorRes = R.color.colorWhite
        return config
    }

    override fun getContentViewId(): Int {
        return com.alrolix.house.R.layout.activity_house_map_list
    }

    /**
     * Depends on initView having assigned the lateinit recyclerView and refreshLayout.
     */
    override fun initParams() {
        recyclerView.run {
            setVertical()
            setAdapter(this@HouseMapList.adapter)
        }
        adapter.run {
            setEmptyView(EmptyView.inflater(context))
            // Hides the empty view while loading; loadEnd turns it back on.
            isUseEmpty(false)
        }
        refreshLayout.setOnRefreshListener {
            // Pending requests are cancelled before the list is cleared, so the new chain starts
            // from an empty adapter.
            cancelHttpRequest()
            adapter.data.clear()
            adapter.notifyDataSetChanged()
            loadHouse()
        }
    }

    override fun initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    override fun loadData() {
        bean = AlroLixNewHttpUtils.getBean<HouseMarkerBean>(
            intent.getStringExtra("beanJson"),
            HouseMarkerBean::class.java, false
        )
        // A missing or unparsable extra leaves bean null, so the screen shows error() and loads
        // nothing.
        if (bean == null) {
            error()
            return
        }
        // The first load starts through the refresh layout, which reaches loadHouse via the
        // listener set in initParams.
        refreshLayout.autoRefresh()
    }
}
