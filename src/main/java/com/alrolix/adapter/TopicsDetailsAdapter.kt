/*
 * Binds each topic column into a row that holds its own nested MyRecyclerView of news. Inner
 * adapters are cached by outer row position and reused on rebind with new data, and they all share
 * one item click listener that filters item types and sends ads and articles to different screens.
 * The more button is forwarded as a child click to whoever listens on this adapter.
 */
package com.alrolix.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.activity.news.NewsDetails
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.NewsListBean
import com.alrolix.baseutils.bean.TopicsColumnsBean
import com.alrolix.baseutils.db.NewsDbUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.house.R
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.utils.AdIntentUtils
import java.util.WeakHashMap

class TopicsDetailsAdapter(list: MutableList<TopicsColumnsBean>) :
    BaseQuickAdapter<TopicsColumnsBean, AlrolixViewHolder>(R.layout.item_topics_details, list) {

    /**
     * Keyed by outer adapter position; when an entry is absent, convert builds a fresh inner
     * adapter, so a lost entry costs only a rebuild.
     */
    private val map_adapter = WeakHashMap<Int, BaseQuickAdapter<NewsListBean, BaseViewHolder>>()

    override fun convert(helper: AlrolixViewHolder, bean: TopicsColumnsBean) {
        val recyclerView = helper.getView<MyRecyclerView>(R.id.topics_details_item_recyclerView)
        recyclerView.setVertical()
        recyclerView.addVerticalItemDecoration(
            BaseApplication.getResColor(com.nzme.uikit.R.color.colorLine),
            1, ScreenUtil.getPxByDp(10)
        )

        var adapter = map_adapter[helper.adapterPosition]
        // Collapsed columns show only the first five news items
        val news =
            if (bean.isExpand) bean.news else bean.news.take(5)
        if (adapter == null) {
            adapter = NewsListAdapter(null, news)
            adapter.setOnItemClickListener(itemClickListener)
            map_adapter[helper.adapterPosition] = adapter
        } else {
            adapter.setNewData(news)
        }
        // Assigning the adapter on every bind makes the nested list draw the cached or new adapter
        // for this position.
        recyclerView.adapter = adapter

        helper.setGone(R.id.topics_details_item_tv_title, helper.adapterPosition == 0)
        helper.setGone(R.id.topics_details_item_btn_more, !bean.isExpand)
        // Registers the more button as a child click, so expanding a column is handled by the
        // outer adapter's child click listener, not here.
        helper.addOnClickListener(R.id.topics_details_item_btn_more)
        helper.setText(R.id.topics_details_item_tv_title, bean.name)
    }

    /**
     * Declared after convert, but initialized during construction, before any row is bound, so
     * convert never passes a null listener.
     */
    private val itemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, _, i ->
        mContext?.let { mContext ->
            if (null == adapter || i >= adapter.data.size || null == adapter.data[i] || adapter.data[i] !is NewsListBean) {
                return@OnItemClickListener
            }
            val bean = adapter.data[i] as NewsListBean
            // Items of these types are ignored by this listener.
            if (bean.itemType == 5 || bean.itemType == 11) {
                return@OnItemClickListener
            }
            if (bean.itemType == 4 || bean.itemType == 9 || bean.itemType == 10) {
                return@OnItemClickListener
            }
            // Marks the item clicked before either route is taken.
            bean.setIs_click(true)
            if (bean.is_ad()) {
                val ad = bean.ad
                AdIntentUtils.adIntent(mContext, ad.type, ad.id, ad.url, ad.title, ad.ad_id)
            } else {
                // The id is stored as a string before the details screen opens.
                NewsDbUtils.saveNewId(bean.id.toString())
                NewsDetails.start(mContext, bean.id)
            }
        }
    }
}
