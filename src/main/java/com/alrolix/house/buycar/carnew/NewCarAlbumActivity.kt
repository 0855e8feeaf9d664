/*
 * Shows a new car's photo album as a list of groups, filtered by a strip of category tabs. start
 * checks the id and title and launches the screen with them as extras; loadData reads them and
 * calls autoRefresh on the swipe layout, whose refresh listener runs doRefresh to fetch the album.
 * Every response, success or failure, replaces datas and goes through toTab, which rebuilds the
 * tabs from the categories present and then calls toFilter. toFilter refills the list shared with
 * the adapter.
 */
package com.alrolix.house.buycar.carnew

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.alrolix.activity.utils.LookBigImage
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.CarNewApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.house.R
import com.alrolix.house.buycar.carnew.data.NewCarAlbumAdapter
import com.alrolix.house.buycar.carnew.data.NewCarAlbumBean
import com.alrolix.house.buycar.carnew.data.NewCarAlbumOutBean
import com.alrolix.http.exception.ApiException
import com.alrolix.idles.tools.UText
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.viewpager.RecyclerViewTabStrip
import okhttp3.Headers

class NewCarAlbumActivity : BaseActivity() {
    companion object {
        /**
         * These labels are both the tab text and the keys matched in toFilter, so changing one
         * label changes both what is shown and what is matched.
         */
        const val T_ALL = "全部"
        const val T_OUT = "车身外观"
        const val T_IN = "车辆内饰"
        const val T_OTHER = "其他细节"
        const val T_VIDEO = "视频"

        @JvmStatic
        fun start(context: Context?, carId: String?, carTitle: String?) {
            // Both values must be non-empty, or a toast is shown and nothing opens; a null context
            // after this check does nothing.
            if (UText.isEmpty(carId) || UText.isEmpty(carTitle)) {
                ToastUtil.show(R.string.tips_Error)
                return
            }
            if (context != null) {
                val intent = Intent(context, NewCarAlbumActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                // These keys must match the ones read in loadData.
                intent.putExtra("new_car_id", carId)
                intent.putExtra("new_car_title", carTitle)
                context.startActivity(intent)
                (context as? BaseActivity)?.openActivityAnim()
            }
        }
    }

    private var carId: String? = null
    /**
     * Latest album from the server: null before the first response and after a failure. Both toTab
     * and toFilter read it.
     */
    private var datas: List<NewCarAlbumOutBean>? = null
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place and never
     * reassigned; each change is followed by notifyDataSetChanged.
     */
    private val list = ArrayList<NewCarAlbumBean>()
    private var adapter = NewCarAlbumAdapter(list)
    /**
     * Tab labels in strip order; after toTab, index 0 is always T_ALL.
     */
    private val tabs = ArrayList<String>()

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.statusBarBackgroundColorRes = R.color.colorWhite
        config.isChangeStatusBarTextColor = true
        config.isHiddenStatusBar = false
        return config
    }

    override fun getContentViewId(): Int {
        return R.layout.new_car_album_activity
    }

    override fun viewLoaded() {
        findViewById<ImageView>(R.id.nc_album_back).setOnClickListener { finish() }
        findViewById<RecyclerViewTabStrip>(R.id.nc_album_tab)
            .setOnPageChangeListener {
                // The page index is looked up in tabs, which must be the same list last passed to
                // setViewPager.
                toFilter(tabs[it])
            }
        findViewById<MySwipeRefreshLayout>(R.id.nc_album_swipeLayout)
            .setOnRefreshListener {
                doRefresh()
            }
    }

    override fun initView() {
        findViewById<MyRecyclerView>(R.id.nc_album_rv).setVertical()
        findViewById<MyRecyclerView>(R.id.nc_album_rv).addVerticalItemDecoration()
        adapter.setEmptyView(LayoutInflater.from(context).inflate(R.layout.include_no_data, null))
        // The empty view stays hidden until a load finishes, so the placeholder does not appear
        // during the first fetch.
        adapter.isUseEmpty(false)
        findViewById<MyRecyclerView>(R.id.nc_album_rv).setAdapter(adapter)
    }

    override fun loadData() {
        intent?.let {
            carId = it.getStringExtra("new_car_id")
            findViewById<TextView>(R.id.nc_album_title).text = it.getStringExtra("new_car_title")
        }
        findViewById<MySwipeRefreshLayout>(R.id.nc_album_swipeLayout)?.autoRefresh()

        adapter.setListener(object : NewCarAlbumAdapter.OnItemClick {
            override fun itemClick(position: Int, imgs: ArrayList<String>) {
                LookBigImage.start(context, imgs, position)
            }
        })
    }

    private fun doRefresh() {
        // Hide the placeholder while a request is pending.
        adapter.isUseEmpty(false)
        // With no id there is nothing to fetch: the list is emptied and the placeholder shown
        // without a request.
        if (UText.isEmpty(carId)) {
            list.clear()
            adapter.isUseEmpty(true)
            adapter.notifyDataSetChanged()
            return
        }
        CarNewApi.getNewCarAlbum(carId!!, object : HttpNewListener<List<NewCarAlbumOutBean>> {
            override fun HttpFail(apiException: ApiException?) {
                findViewById<MySwipeRefreshLayout>(R.id.nc_album_swipeLayout)?.isRefreshing = false
                // On failure datas becomes null, so toTab leaves only the T_ALL tab and an empty
                // list with the placeholder.
                datas = null
                toTab()
            }

            override fun HttpSucceed(data: String, headers: Headers?, beans: List<NewCarAlbumOutBean>?) {
                findViewById<MySwipeRefreshLayout>(R.id.nc_album_swipeLayout)?.isRefreshing = false
                datas = beans
                toTab()
            }
        })
    }

    private fun toFilter(filter: String) {
        // Enabled before filtering so that an empty result shows the placeholder.
        adapter.isUseEmpty(true)
        list.clear()
        when (filter) {
            T_ALL -> {
                datas?.forEach {
                    // This local list shadows the field; the field is reached as this.list below.
                    val list = ArrayList<String>()
                    // Media is merged in the order out, inner, other, video: a group with 2
                    // exterior images and 1 video yields 3 entries with the exterior images first.
                    with(it.images) {
                        this?.let {
                            if (UText.isNotEmpty(it.out))
                                list.addAll(it.out!!)
                            if (UText.isNotEmpty(it.inner))
                                list.addAll(it.inner!!)
                            if (UText.isNotEmpty(it.other))
                                list.addAll(it.other!!)
                            if (UText.isNotEmpty(it.video))
                                list.addAll(it.video!!)
                        }
                    }
                    // Groups with no media at all are left out of the T_ALL view.
                    if (UText.isNotEmpty(list))
                        this.list.add(NewCarAlbumBean(it.id, it.title, list))
                }
            }
            T_VIDEO -> {
                datas?.forEach {
                    val images = it.images
                    // Only groups that have media in this category are added, each with its own
                    // list for that category.
                    if (images != null && UText.isNotEmpty(images.video))
                        list.add(NewCarAlbumBean(it.id, it.title, images.video))
                }
            }
            T_OTHER -> {
                datas?.forEach {
                    val images = it.images
                    if (images != null && UText.isNotEmpty(images.other))
                        list.add(NewCarAlbumBean(it.id, it.title, images.other))
                }
            }
            T_OUT -> {
                datas?.forEach {
                    val images = it.images
                    if (images != null && UText.isNotEmpty(images.out))
                        list.add(NewCarAlbumBean(it.id, it.title, images.out))
                }
            }
            T_IN -> {
                datas?.forEach {
                    val images = it.images
                    if (images != null && UText.isNotEmpty(images.inner))
                        list.add(NewCarAlbumBean(it.id, it.title, images.inner))
                }
            }
        }
        adapter.notifyDataSetChanged()
    }

    private fun toTab() {
        // The set removes duplicate categories across groups. Because it is a HashSet, the order
        // of the tabs after T_ALL does not follow declaration order.
        val set = HashSet<String>()
        datas?.forEach {
            // Groups without images add no tabs.
            val images = it.images ?: return@forEach
            if (UText.isNotEmpty(images.out))
                set.add(T_OUT)
            if (UText.isNotEmpty(images.inner))
                set.add(T_IN)
            if (UText.isNotEmpty(images.other))
                set.add(T_OTHER)
            if (UText.isNotEmpty(images.video))
                set.add(T_VIDEO)
        }
        tabs.clear()
        tabs.add(T_ALL)
        tabs.addAll(set.toList())
        // Resets the strip to page 0.
        findViewById<RecyclerViewTabStrip>(R.id.nc_album_tab).setViewPager(tabs, 0)//初始化分页控件
        // Fills the list for T_ALL so that it matches the page 0 selected above.
        toFilter(T_ALL)
    }
}
