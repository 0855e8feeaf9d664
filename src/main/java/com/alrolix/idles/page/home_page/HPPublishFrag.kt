/*
 * Shows one user's published items in a refreshable list, with one tab per category that has
 * content. loadData reads the user id from the arguments and starts an auto-refresh, which runs
 * doRefresh. A successful response rebuilds the tab titles and caches the response in datas. When
 * a response header reports articles, a second request fills datasList. loadTypeDate turns the
 * cached data for the selected tab into rows in list, which the adapter shares, and the tab and
 * item-click listeners read the same index and list.
 */
package com.alrolix.idles.page.home_page

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Toast
import com.alrolix.activity.account.LoginActivity
import com.alrolix.activity.house.HouseDetails
import com.alrolix.activity.house.HouseListActivity
import com.alrolix.activity.news.NewsDetails
import com.alrolix.baseutils.api.UsedHomePageApi
import com.alrolix.baseutils.bean.MainSearchBean
import com.alrolix.baseutils.bean.NewsListBean
import com.alrolix.baseutils.db.NewsDbUtils
import com.alrolix.baseutils.db.SearchAreaDb
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.house.buycar.cardetail.BuyCarCarDetailActivity
import com.alrolix.http.exception.ApiException
import com.alrolix.idles.adapter.IdleHomePagePublishAdapter
import com.alrolix.idles.bean.IdleHomeBean
import com.alrolix.idles.bean.IdleHomePublishBean
import com.alrolix.idles.page.mall.MallDetailActivity
import com.alrolix.idles.tools.UText
import com.alrolix.utils.AdIntentUtils
import kotlinx.android.synthetic.main.home_page_publish.*
import okhttp3.Headers

class HPPublishFrag : BaseFragment() {

    /**
     * These strings are both the tab labels and the keys that loadTypeDate switches on, so each
     * title must match exactly in both places.
     */
    object Tile{
        const val T_All = "全部"
        const val T_House = "租房"
        const val T_Motor = "汽车"
        const val T_Used = "闲置品"
        const val T_Article = "文章"
    }

    /**
     * The adapter is built on this same instance, so loadTypeDate refills it in place and then
     * only needs a notifyDataSetChanged call; the click listener also indexes into it by position.
     */
    private val list = ArrayList<IdleHomeBean>()
    private val listTitle = ArrayList<String>()
    /**
     * Filled asynchronously by loadArticle and read by both the T_All and T_Article branches; it
     * keeps its old value when the article request fails.
     */
    private var datasList: List<NewsListBean>? = null
    private var datas: IdleHomePublishBean? = null

    /**
     * Position of the selected tab in listTitle; reset to 0 on each successful refresh and updated
     * by the page-change listener.
     */
    private var index = 0
    private var userId: String? = ""
    private var adapter = IdleHomePagePublishAdapter(list)

    companion object {
        // The user id is stored under the same bundle key that loadData reads; a null or empty id
        // later sends doRefresh down its error path.
        fun newInstance(userid: String?) =
                HPPublishFrag().apply {
                    arguments = Bundle().apply {
                        putString("Key_User_Id_For_Home_Page", userid)
                    }
                }
    }

    override fun initView() {
        ihpg_P_list.setVertical()
        ihpg_P_list.addVerticalItemDecoration()
        ihpg_P_list.adapter = adapter
        // The inflated empty view only appears after isUseEmpty(true) is set, which happens once a
        // request has finished.
        adapter.setEmptyView(LayoutInflater.from(context).inflate(com.nzme.uikit.R.layout.include_no_data, null))
    }

    override fun loadData() {
        arguments?.also {
            userId = it.getString("Key_User_Id_For_Home_Page")
        }

        ihpg_P_srl?.setOnRefreshListener { doRefresh() }
        // The empty view is turned off before the first load so a blank list does not show the
        // no-data view while waiting; autoRefresh then fires the listener set just above.
        adapter.isUseEmpty(false)
        ihpg_P_srl?.autoRefresh()
    }

    private fun doRefresh() {
        // With no user id nothing can be requested, so a toast is shown, the spinner is stopped
        // and the list is cleared.
        if(UText.isEmpty(userId)){
            showError()
            emptyRefreshing()
            return
        }

        adapter.isUseEmpty(false)
        // Always asks for page 0, so each refresh replaces the list rather than appending to it.
        UsedHomePageApi.getHomePageList(0,userId!!, object : HttpNewListener<IdleHomePublishBean?> {

            override fun HttpFail(apiException: ApiException?) {
                // A failure also clears any rows shown earlier, not just the spinner.
                emptyRefreshing()
            }

            override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    response: IdleHomePublishBean?) {

                adapter.isUseEmpty(true)
                ihpg_P_srl?.setRefreshing(false)
                // Titles are rebuilt from scratch with T_All always at position 0, plus a tab only
                // for each section holding data. For example, house_rental and used data with an
                // empty motor section give [T_All, T_House, T_Used].
                listTitle.clear()
                listTitle.add(Tile.T_All)
                response?.also {
                    if(it.house_rental != null && UText.isNotEmpty(it.house_rental?.data)){
                        listTitle.add(Tile.T_House)
                    }
                    if(it.motor != null && UText.isNotEmpty(it.motor?.data)){
                        listTitle.add(Tile.T_Motor)
                    }
                    if(it.used != null && UText.isNotEmpty(it.used?.data)){
                        listTitle.add(Tile.T_Used)
                    }
                }

                // If the header is missing, the !! throws; if it is not a number, toInt throws.
                // Either way the catch swallows the error, no article tab is added and datasList
                // keeps its previous value.
                try {
                    if (headers?.get("x-article-count")!!.toInt() > 0) {
                        listTitle.add(Tile.T_Article)
                        // The article request is asynchronous, so its items appear only when its
                        // callback runs loadTypeDate a second time.
                        loadArticle()
                    } else {
                        datasList = null
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Tabs are bound only once the title list is final, and they select position 0 to
                // match the index reset below.
                ihpg_P_tab_text?.setViewPager(listTitle, 0)
                datas = response
                index = 0
                loadTypeDate()
            }
        })

    }

    /**
     * Shared by the missing-id path and the failed-request path to stop refreshing and show an
     * empty list.
     */
    private fun emptyRefreshing() {
        ihpg_P_srl?.setRefreshing(false)
        adapter.isUseEmpty(true)
        list.clear()
        adapter.notifyDataSetChanged()
    }

    private fun loadArticle() {
        // Failures are ignored, so the article tab can stay in the titles with stale or null
        // datasList.
        UsedHomePageApi.getHomePageArticle(0,userId!!, object : HttpNewListener<List<NewsListBean>?> {

            override fun HttpFail(apiException: ApiException?) {}

            override fun HttpSucceed(data: String, headers: Headers?, response: List<NewsListBean>?) {
                datasList = response
                loadTypeDate()
            }
        })
    }

    /**
     * Each source bean becomes an IdleHomeBean whose first argument names its kind and whose bean
     * sits in the constructor slot for that kind, with all other slots null.
     */
    private fun loadTypeDate() {
        if (index < 0 && index >= listTitle.size) {
            return
        }

        list.clear()

        when (listTitle[index]) {
            Tile.T_Article -> {
                datasList?.also {
                    for (bean in it) {
                        list.add(IdleHomeBean("article", null, null, null, null, null, null, null, bean))
                    }
                }
            }
            // Concatenates sections in a fixed order: house, car, used, articles, flatmate, sold,
            // university. Flatmate, sold and university have no tab of their own and appear only
            // here. For example, 2 houses, 1 used item and 3 articles give 6 rows, starting with
            // the houses.
            Tile.T_All -> {
                datas?.also {
                    it.house_rental?.data?.also {
                        for (bean in it) {
                            list.add(IdleHomeBean("house", null, bean, null, null, null, null, null, null))
                        }
                    }
                }
                datas?.also {
                    it.motor?.data?.also {
                        for (bean in it) {
                            list.add(IdleHomeBean("car", bean, null, null, null, null, null, null, null))
                        }
                    }
                }
                datas?.also {
                    it.used?.data?.also {
                        for (bean in it) {
                            list.add(IdleHomeBean("used", null, null, null, null, null, null, bean, null))
                        }
                    }
                }
                datasList?.also {
                    for (bean in it) {
                        list.add(IdleHomeBean("article", null, null, null, null, null, null, null, bean))
                    }
                }
                datas?.also {
                    it.flatmate?.data?.also {
                        for (bean in it) {
                            list.add(IdleHomeBean("flatmate", null, null, null, bean, null, null, null, null))
                        }
                    }
                }

                datas?.also {
                    it.sold?.data?.also {
                        for (bean in it) {
                            list.add(IdleHomeBean("sold", null, null, null, null, bean, null, null, null))
                        }
                    }
                }

                datas?.also {
                    it.university?.data?.also {
                        for (bean in it) {
                            list.add(IdleHomeBean("university", null, null, null, null, null, bean, null, null))
                        }
                    }
                }

            }
            Tile.T_Used -> {
                datas?.also {
                    it.used?.data?.also {
                        for (bean in it) {
                            list.add(IdleHomeBean("used", null, null, null, null, null, null, bean, null))
                        }
                    }
                }
            }
            Tile.T_House -> {
                datas?.also {
                    it.house_rental?.data?.also {
                        for (bean in it) {
                            list.add(IdleHomeBean("house", null, bean, null, null, null, null, null, null))
                        }
                    }
                }
            }
            Tile.T_Motor -> {
                datas?.also {
                    it.motor?.data?.also {
                        for (bean in it) {
                            list.add(IdleHomeBean("car", bean, null, null, null, null, null, null, null))
                        }
                    }
                }
            }
        }
        // One notify after the full rebuild covers every branch, including a title that matches no
        // branch, which leaves the list empty.
        adapter.notifyDataSetChanged()
    }

    private fun showError() {
        Toast.makeText(requireActivity(), "数据异常", Toast.LENGTH_SHORT).show()
    }

    override fun setListeners() {

        // Switching tabs rebuilds rows from the cached datas and datasList without a new request.
        ihpg_P_tab_text?.setOnPageChangeListener { position ->
            index = position
            loadTypeDate()
        }

        // Clicks require a login, checked through UserConfig with LoginActivity. They then branch
        // on itemType and read the bean field filled for that row.
        adapter.setOnItemClickListener { _, _, position ->

            if (!UserConfig.isLogin(activity, LoginActivity::class.java)) {
                return@setOnItemClickListener
            }

            if (position < 0 && position >= list.size && activity == null && view == null) {
                return@setOnItemClickListener
            }

            // The position comes from the adapter, which is backed by this same list.
            val bean = list[position]

            bean?.also {
                when (it.itemType) {
                    1 -> {
                        (it.car)?.also {
                            startActivity(Intent(context, BuyCarCarDetailActivity::class.java).putExtra("arg", it.id))
                            openActivityAnim()
                        }
                    }
                    2 -> {
                        (it.house)?.also {
                            HouseDetails.start(activity, it.id)
                        }
                    }
                    7 -> {
                        (it.used)?.also {
                            MallDetailActivity.start(context, it.id)
                        }
                    }
                    8 -> {
                        (it.article)?.also {

                            // Here it is the article itself, so this checks the article's own
                            // itemType; these values end the click without opening anything.
                            if(it.itemType == 8 || it.itemType == 5
                                    || it.itemType == 11 || it.itemType == 4
                                    || it.itemType == 9 || it.itemType == 10 )
                            {
                                return@setOnItemClickListener
                            }

                            // The article is marked as clicked before any navigation. Ad articles
                            // go through AdIntentUtils and skip the saved-id step below.
                            it.setIs_click(true)
                            if (it.is_ad && it.ad != null) {
                                AdIntentUtils.adIntent(activity, it.ad!!.type,
                                        it.ad!!.id, it.ad!!.url, it.ad!!.title, it.ad!!.ad_id)
                                return@also
                            }

                            // The id is recorded through NewsDbUtils before the details screen
                            // opens, and CLEAR_TOP brings an existing details activity to the top.
                            NewsDbUtils.saveNewId(it.id)
                            startActivity(Intent(activity, NewsDetails::class.java)
                                    .putExtra("newId", it.id.toString())
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                            openActivityAnim()
                        }
                    }
                    4 -> {
                        (it.ad)?.also {

                            AdIntentUtils.adIntent(activity, it.type,
                                    it.id, it.url, it.title, it.ad_id)
                        }
                    }
                    5 -> {
                        (it.flatmate)?.also {

                            (it.house)?.also {
                                // Opens the linked house only when it has a non-empty house_id and
                                // status "1"; otherwise the click does nothing.
                                if(UText.isNotEmpty(it.house_id) && it.status == "1") {
                                    HouseDetails.start(activity, it.house_id)
                                }
                            }
                        }
                    }

                    6 -> {
                        (it.university)?.also {

                            // Builds a search for a single school-level area centered on the
                            // university's coordinates, with fixed typeId, schoolTypeId and zoom
                            // values, and opens the house list with it.
                            val bean = MainSearchBean()
                            bean.typeId = "5"

                            // This local list shadows the fragment's list field within this block.
                            val list = ArrayList<SearchAreaDb>()
                            val searchBean = SearchAreaDb()
                            searchBean.areaId = it.id
                            searchBean.label = it.name
                            searchBean.level = "school"
                            searchBean.schoolTypeId = "6"

                            searchBean.lat = it.lat
                            searchBean.lng = it.lng

                            list.add(searchBean)
                            bean.list = list
                            bean.title = it.name

                            bean.lat = it.lat
                            bean.lng = it.lng
                            bean.zoom = "14"

                            HouseListActivity.start(activity, bean)
                        }
                    }
                }
            }
        }
    }

    override fun getContentViewId(): Int = R.layout.home_page_publish

    /**
     * Only calls the superclass; no view state is released here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
