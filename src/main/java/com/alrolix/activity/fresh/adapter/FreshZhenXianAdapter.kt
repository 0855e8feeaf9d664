/*
 * Binds feed posts that can carry goods: text, author, time, thumb count, a cover with a video
 * tip, thumb and collect icons, and a horizontal nested list of goods. The goods details come in
 * listingExtensions, apart from the listing ids in listings. While the details are null a progress
 * view is flagged, and once both lists are filled convert fills the nested MyRecyclerView. The
 * nested adapter is created once per view by setupGoodsList and then refilled with setNewData.
 */
package com.alrolix.activity.fresh.adapter

import android.text.TextUtils
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.feed.bean.FeedVideoBean
import com.alrolix.activity.fresh.FreshDealerDetails
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.house.R
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.recyclerview.HorizontalDecoration
import com.alrolix.utils.ImageUrlUtils
import com.alrolix.view.FeedTextView

class FreshZhenXianAdapter(list: List<FeedVideoBean>) :
    BaseQuickAdapter<FeedVideoBean, AlrolixViewHolder>(
        R.layout.item_fresh_zhenxian, list
    ) {

    /**
     * This runs only when the nested view has no FreshZhenXianGoodsAdapter yet, so the item
     * decoration and the new view pool are added once per view, not on every bind.
     */
    private fun setupGoodsList(
        view: MyRecyclerView,
        bean: FeedVideoBean,
        adapter: FreshZhenXianAdapter
    ) {
        view.setHorizontal()
        view.addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
        view.setRecycledViewPool(RecyclerView.RecycledViewPool())
        val adapter1 = FreshZhenXianGoodsAdapter(
            bean.listingExtensions ?: mutableListOf()
        )
        // The click reads adapter1.data at click time, so after setNewData it maps to the post
        // bound now. A missing product or store id becomes an empty string.
        adapter1.setOnItemClickListener { _, _, position ->
            val prodId = adapter1.data[position].id ?: ""
            val storeId = adapter1.data[position].storeInfo?.id ?: ""
            // adapter is the outer adapter and is used here only for its mContext.
            FreshDealerDetails.start(adapter.mContext, storeId, prodId)
        }
        view.adapter = adapter1
    }

    override fun convert(helper: AlrolixViewHolder, bean: FeedVideoBean) {
        helper.getView<FeedTextView?>(R.id.item_tv_title)?.setData(bean.body)
        // The flag passed to setGone is true only for non-empty text. The video tip also needs
        // hasVideo and a non-empty cover.
        helper.setGone(R.id.item_tv_title, !TextUtils.isEmpty(bean.body))
        helper.setText(R.id.item_tv_user, bean.userName)
        helper.setText(R.id.item_tv_time, DateUtils.getFeedTime(bean.create_at))
        helper.setText(R.id.item_tv_thumb, bean.thumb_count)
        helper.setGone(R.id.item_tips_video, bean.hasVideo() && !TextUtils.isEmpty(bean.getCover()))
        helper.setGone(R.id.item_pic_cover, !TextUtils.isEmpty(bean.getCover()))
        val viewOrNullUser = helper.getView<ImageView?>(com.nzme.uikit.R.id.item_pic_user)
        viewOrNullUser?.let {
            GlideLoadUtils.getInstance().load(
                mContext,
                ImageUrlUtils.ImageUrlFormat(bean.user?.avatar, 200), it
            );
        }
        val viewOrNullCover = helper.getView<ImageView?>(R.id.item_pic_cover)
        viewOrNullCover?.let {
            GlideLoadUtils.getInstance().load(
                mContext,
                ImageUrlUtils.ImageUrlFormat(bean.getCover(), 320), it
            );
        }
        // The flag is true while listingExtensions is still null, before the goods details are
        // attached. The goods block's flag depends only on listings being non-empty.
        helper.setGone(R.id.item_progress_goods, bean.listingExtensions == null)
        helper.setGone(R.id.item_layout_goods, !bean.listings.isNullOrEmpty())

        helper.setCompoundDrawablesWithIntrinsicBounds(
            R.id.item_tv_thumb,
            if (bean.isThumbed) com.nzme.uikit.R.mipmap.icon_thumb_red else com.nzme.uikit.R.mipmap.icon_thumb_gray,
            0, 0, 0
        )
        helper.setCompoundDrawablesWithIntrinsicBounds(
            R.id.item_btn_collect,
            if (bean.isCollected) com.nzme.uikit.R.mipmap.icon_feed_sns_collect_yes else com.nzme.uikit.R.mipmap.icon_feed_sns_collect_no,
            0, 0, 0
        )
        helper.addOnClickListener(R.id.item_tv_thumb)
        helper.addOnClickListener(R.id.item_btn_collect)
        // Both the listing ids and the loaded details must be present; otherwise the nested list
        // is cleared so a recycled view shows no goods from another post.
        if (!bean.listings.isNullOrEmpty() && !bean.listingExtensions.isNullOrEmpty()) {
            helper.getView<MyRecyclerView?>(R.id.item_recyclerView_goods)?.let {
                // Reuse the existing goods adapter when the view is recycled
                val adapter = it.adapter
                if (adapter is FreshZhenXianGoodsAdapter) {
                    adapter.setNewData(bean.listingExtensions)
                } else {
                    setupGoodsList(it, bean, this)
                }
            }
        } else {
            (helper.getView<MyRecyclerView?>(R.id.item_recyclerView_goods)?.adapter as? FreshZhenXianGoodsAdapter)?.setNewData(null)
        }
    }


}
