/*
 * Shows idle-item categories as a five-column grid filled by UsedApi.usedCategoryList. Tapping a
 * cell opens MallSearchActivity for that category id and logs a marketplace analytics event with
 * its label.
 */
package com.alrolix.idles.page.mall.child

import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils
import com.alrolix.baseutils.api.UsedApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.http.exception.ApiException
import com.alrolix.idles.adapter.IdleHeaderAdapter
import com.alrolix.idles.bean.IdleTypeBean
import com.alrolix.idles.page.mall.MallSearchActivity
import com.alrolix.idles.tools.UText
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.recyclerview.GridDecoration
import okhttp3.Headers

class IdleMallHeaderFrag : BaseFragment() {

    private val list: ArrayList<IdleTypeBean> = ArrayList()
    private var adapter = IdleHeaderAdapter(list)

    override fun getContentViewId(): Int {
        return R.layout.idle_frag_mall_header
    }

    override fun setListeners() {
        adapter.setOnItemClickListener { adapter, view, position ->
            if (position in list.indices) {
                // The index check skips clicks whose position is no longer in list.
                MallSearchActivity.start(context, list[position].id)
                GoogleAnalyticsUtils.logMarketplaceEvent("home_category", list[position].label)
            }
        }
    }

    override fun initView() {
        // Uses view!!, so initView must run only after the fragment's view has been created.
        view!!.findViewById<MyRecyclerView>(R.id.idle_mall_header_list).setPadding(
            ScreenUtil.getPxByDp(5),
            ScreenUtil.getPxByDp(5),
            ScreenUtil.getPxByDp(5),
            ScreenUtil.getPxByDp(5)
        )
        view!!.findViewById<MyRecyclerView>(R.id.idle_mall_header_list).setGridLayout(5)
        view!!.findViewById<MyRecyclerView>(R.id.idle_mall_header_list).addItemDecoration(GridDecoration(ScreenUtil.getPxByDp(5)))
        view!!.findViewById<MyRecyclerView>(R.id.idle_mall_header_list).adapter = adapter
    }

    override fun loadData() {
        UsedApi.usedCategoryList(object : HttpNewListener<List<IdleTypeBean>> {
            override fun HttpFail(apiException: ApiException?) {
                // On failure the previously shown categories stay as they are and only the loading
                // indicator is dismissed.
                dismissLoading2()
            }

            override fun HttpSucceed(data: String, headers: Headers?, beans: List<IdleTypeBean>?) {
                // Clearing first means a null or empty response leaves the grid empty instead of
                // keeping stale categories.
                list.clear()
                if (!UText.isEmpty(beans)){
                    list.addAll(beans!!)
                }
                adapter.notifyDataSetChanged()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
