/*
 * Binds feed entries of six item types into a RecyclerView and routes taps on them to detail or
 * editing screens. The init block maps each type code to a layout, and convert then fills the
 * inflated row by its view type, loading covers and avatars through GlideLoadUtils. Taps do
 * nothing until setItemClickListener is called. After that, the tapped bean's itemType, and for
 * card rows its card type, picks the screen to open. onViewAttachedToWindow makes TYPE_LAYOUT_2
 * rows and the base adapter's fixed rows span the full width of a staggered grid.
 */
package com.alrolix.activity.feed.adapter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.alrolix.activity.feed.FeedUserDetails
import com.alrolix.activity.feed.FeedVideoDetails
import com.alrolix.activity.feed.bean.FeedVideoBean
import com.alrolix.activity.fresh.FreshEvaluatingPublish
import com.alrolix.activity.house.HouseDetails
import com.alrolix.activity.news.NewsDetails
import com.alrolix.activity.news.TopicsDetails
import com.alrolix.activity.property.PropertyDetails
import com.alrolix.activity.recipe.RecipeDetails
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.model.UserDataHelper
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R
import com.alrolix.house.buycar.cardetail.BuyCarCarDetailActivity
import com.alrolix.idles.page.mall.MallDetailActivity
import com.alrolix.utils.ImageUrlUtils
import com.alrolix.view.FeedTextView
import com.alrolix.view.RemarkBar

class FeedVideoListAdapter(list: List<FeedVideoBean>)
    : BaseMultiItemQuickAdapter<FeedVideoBean, AlrolixViewHolder>(list) {

    /**
     * Item type codes matched against each bean's itemType in both convert and the click handler.
     */
    companion object {
        const val TYPE_SYSTEM = 1
        const val TYPE_USER = 2
        const val TYPE_LAYOUT_1 = 3
        const val TYPE_LAYOUT_2 = 4
        const val TYPE_LAYOUT_3 = 5
    }

    init {
        // Type 0 gets a fallback layout, but convert has no branch for it, so such rows are
        // inflated with nothing bound and taps on them do nothing.
        addItemType(0, R.layout.item_search_list_unknow)
        addItemType(TYPE_SYSTEM, R.layout.item_feed_video_card_system)
        addItemType(TYPE_USER, R.layout.item_feed_video_card_user)
        addItemType(TYPE_LAYOUT_1, R.layout.item_feed_video_list)
        addItemType(TYPE_LAYOUT_2, R.layout.item_feed_draft)
        addItemType(TYPE_LAYOUT_3, R.layout.item_feed_draft_2)
    }

    override fun convert(helper: AlrolixViewHolder, bean: FeedVideoBean) {
        // Branches on the holder's view type, which the base adapter takes from the bean's
        // itemType, so each branch only touches view ids of its own layout.
        when (helper.itemViewType) {
            TYPE_SYSTEM -> {
                helper.setText(R.id.item_tv_title, bean.getTitle())
                helper.setText(R.id.item_tv_content, bean.getContent())
                helper.setText(R.id.item_tv_type, bean.getType())
                helper.setVisible(R.id.item_tips_video, bean.hasVideo())
                helper.getView<ImageView>(R.id.item_pic_cover)?.apply {
                    GlideLoadUtils.getInstance().load(
                        mContext,
                        ImageUrlUtils.ImageUrlFormat(bean.getCover(), 320),
                        this
                    )
                }
            }
            TYPE_USER -> {
                helper.setText(R.id.item_tv_title, bean.getTitle())
                helper.setText(R.id.item_tv_content, bean.getContent())
                helper.setText(R.id.item_tv_user, bean.getUserName())
                helper.setVisible(R.id.item_tips_video, bean.hasVideo())
                // The avatar comes from the nested user, which may be null; the safe call then
                // passes null to ImageUrlFormat.
                helper.getView<ImageView>(com.nzme.uikit.R.id.item_pic_user)?.apply {
                    GlideLoadUtils.getInstance().load(
                        mContext,
                        ImageUrlUtils.ImageUrlFormat(bean.getUser()?.getAvatar(), 200),
                        this
                    )
                }
                helper.getView<ImageView>(R.id.item_pic_cover)?.apply {
                    GlideLoadUtils.getInstance().load(
                        mContext,
                        ImageUrlUtils.ImageUrlFormat(bean.getCover(), 320),
                        this
                    )
                }
            }
            // Published posts: body text, author, thumb count, review status, score and cover.
            TYPE_LAYOUT_1 -> {
                helper.getView<FeedTextView>(R.id.item_tv_title)?.setData(bean.getBody())
                helper.setText(R.id.item_tv_user, bean.getUserName())
                helper.setText(R.id.item_tv_thumb, bean.getThumb_count());
                // The thumb icon is drawn left of the count: red when the post is thumbed, gray
                // otherwise.
                helper.setCompoundDrawablesWithIntrinsicBounds(
                    R.id.item_tv_thumb,
                    if (bean.isThumbed()) com.nzme.uikit.R.mipmap.icon_thumb_red
                    else com.nzme.uikit.R.mipmap.icon_thumb_gray, 0, 0, 0
                )
                // The flag is true only when the bean has a video and a non-empty cover, so a
                // video without a cover never gets the tip.
                helper.setGone(R.id.item_tips_video, bean.hasVideo() && !TextUtils.isEmpty(bean.getCover()))
                helper.setGone(R.id.item_tv_title, !TextUtils.isEmpty(bean.getBody()))
                // The cover image and the no-cover placeholder take opposite flags, so exactly one
                // of the two is shown for any cover string.
                helper.setVisible(R.id.item_pic_cover, !TextUtils.isEmpty(bean.getCover()))
                helper.setVisible(R.id.item_tips_cover, TextUtils.isEmpty(bean.getCover()))
                // The status label appears only for status "1" or "3"; for any other status,
                // including null, its text is also set to an empty string below.
                helper.setVisible(
                    R.id.item_tv_status,
                    TextUtils.equals(bean.status, "1") || TextUtils.equals(bean.status, "3")
                )
                helper.setText(
                    R.id.item_tv_status, when {
                        TextUtils.equals(bean.status, "1") -> "审核中"
                        TextUtils.equals(bean.status, "3") -> "未通过"
                        else -> ""
                    }
                )
                // The score flag is true only when the rate is non-empty and not the string "0";
                // for example, rate "4" passes, while "0" or null does not.
                helper.setGone(R.id.item_score, !TextUtils.isEmpty(bean.getRate()) && !TextUtils.equals(bean.getRate(), "0"))
                helper.getView<ImageView>(com.nzme.uikit.R.id.item_pic_user)?.apply {
                    GlideLoadUtils.getInstance().load(
                        mContext,
                        ImageUrlUtils.ImageUrlFormat(bean.getUser()?.getAvatar(), 200),
                        this
                    )
                }
                helper.getView<ImageView>(R.id.item_pic_cover)?.apply {
                    GlideLoadUtils.getInstance().load(
                        mContext,
                        ImageUrlUtils.ImageUrlFormat(bean.getCover(), 320),
                        this
                    )
                }
                helper.getView<RemarkBar>(R.id.item_score)?.setData(bean.getRate());
                (TextUtils.equals(UserDataHelper.getUserData().id, bean.getUserId())).apply {
                    helper.setVisible(R.id.item_tv_thumb, !this)
                    helper.setVisible(R.id.item_btn_more, this)
                    helper.addOnClickListener(R.id.item_btn_more)
                }
            }
            // Draft rows with up to four thumbnails, a count label, the save date and a delete
            // button.
            TYPE_LAYOUT_2 -> {
                val coverList = bean.getCoverList()
                helper.setGone(R.id.item_tips_video, bean.hasVideo())
                // The count flag is true only above four covers; for example, six covers give the
                // label "6" while only four thumbnails are drawn.
                helper.setGone(R.id.item_tv_count, coverList.size > 4)
                helper.setText(R.id.item_tv_count, coverList.size.toString())
                helper.getView<FeedTextView>(R.id.item_tv_title)?.setData(bean.body)
                helper.setText(R.id.item_btn_time, String.format("%s 写点评保存草稿", DateUtils.getRuleTime(bean.create_at, "yyyy-MM-dd")))
                helper.addOnClickListener(com.nzme.uikit.R.id.item_btn_delete)
                // With no covers, all four thumbnails get false through setGone. Otherwise all
                // four are first reset with setVisible(false), so a recycled row keeps no image
                // slot from an earlier bean, and then the first min(size, 4) are shown and loaded.
                // With 2 covers, pic 1 and pic 2 show while pic 3 and pic 4 stay hidden.
                if (coverList.isEmpty()) {
                    helper.setGone(R.id.item_pic_1, false)
                    helper.setGone(R.id.item_pic_2, false)
                    helper.setGone(R.id.item_pic_3, false)
                    helper.setGone(R.id.item_pic_4, false)
                } else {
                    helper.setVisible(R.id.item_pic_1, false)
                    helper.setVisible(R.id.item_pic_2, false)
                    helper.setVisible(R.id.item_pic_3, false)
                    helper.setVisible(R.id.item_pic_4, false)
                    helper.getView<ImageView>(R.id.item_pic_1)?.also {
                        it.visibility = View.VISIBLE
                        GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(coverList[0], 320), it)
                    }
                    if (coverList.size >= 2) {
                        helper.getView<ImageView>(R.id.item_pic_2)?.also {
                            it.visibility = View.VISIBLE
                            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(coverList[1], 320), it)
                        }
                    }
                    if (coverList.size >= 3) {
                        helper.getView<ImageView>(R.id.item_pic_3)?.also {
                            it.visibility = View.VISIBLE
                            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(coverList[2], 320), it)
                        }
                    }
                    if (coverList.size >= 4) {
                        helper.getView<ImageView>(R.id.item_pic_4)?.also {
                            it.visibility = View.VISIBLE
                            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(coverList[3], 320), it)
                        }
                    }
                }
            }
            // Second draft layout: a single cover plus body, with the same cover and placeholder
            // rules as TYPE_LAYOUT_1, and a more button instead of delete.
            TYPE_LAYOUT_3 -> {
                helper.getView<FeedTextView>(R.id.item_tv_title)?.setData(bean.getBody())
                helper.setGone(R.id.item_tips_video, bean.hasVideo() && !TextUtils.isEmpty(bean.getCover()))
                helper.setGone(R.id.item_tv_title, !TextUtils.isEmpty(bean.getBody()))
                helper.setVisible(R.id.item_pic_cover, !TextUtils.isEmpty(bean.getCover()))
                helper.setVisible(R.id.item_tips_cover, TextUtils.isEmpty(bean.getCover()))
                helper.getView<ImageView>(R.id.item_pic_cover)?.apply {
                    GlideLoadUtils.getInstance().load(
                        mContext,
                        ImageUrlUtils.ImageUrlFormat(bean.getCover(), 320),
                        this
                    )
                }
                // The creation time is formatted with the "yyyy-MM-dd" pattern before the fixed
                // suffix text.
                helper.setText(R.id.item_btn_time, String.format("%s 保存草稿", DateUtils.getRuleTime(bean.create_at, "yyyy-MM-dd")))
                helper.addOnClickListener(R.id.item_btn_more)
            }
        }
    }

    /**
     * Must be called by the owner to enable row taps; it installs the adapter's single item click
     * listener, replacing any earlier one.
     */
    fun setItemClickListener() {
        setOnItemClickListener { _, _, position ->
            val context = mContext ?: return@setOnItemClickListener
            val bean = getData()[position] ?: return@setOnItemClickListener
            when (bean.itemType) {
                TYPE_SYSTEM, TYPE_USER -> {
                    // Card rows need a card with a non-empty id, and an empty or null id or an
                    // unlisted card type makes the tap do nothing. "sold" reuses the house screen
                    // with the extra argument "-99", and "motor" starts its activity directly with
                    // the id under the "arg" extra.
                    val card = bean.card ?: return@setOnItemClickListener
                    if (TextUtils.isEmpty(card.id)) return@setOnItemClickListener
                    val id = card.id ?: return@setOnItemClickListener
                    when (card.type) {
                        "house" -> HouseDetails.start(context, id)
                        "property" -> PropertyDetails.start(context, id, null)
                        "agent" -> FeedUserDetails.start(context, null, id)
                        "topic" -> TopicsDetails.start(context, id)
                        "news", "streaming" -> NewsDetails.start(context, id)
                        "sold" -> HouseDetails.start(context, id, "-99")
                        "marketplace" -> MallDetailActivity.start(context, id)
                        "motor" -> context.startActivity(
                            Intent(context, BuyCarCarDetailActivity::class.java)
                                .putExtra("arg", id)
                        )
                    }
                }
                // Published posts open the recipe screen when the bean carries a recipe and the
                // video detail screen otherwise, both keyed by the bean's own id rather than a
                // card id.
                TYPE_LAYOUT_1 -> {
                    if (bean.recipe != null) {
                        RecipeDetails.start(context, bean.id)
                    } else {
                        FeedVideoDetails.start(context, bean.id)
                    }
                }
                // Both draft layouts reopen the publish screen with the draft's id.
                TYPE_LAYOUT_2, TYPE_LAYOUT_3 -> {
                    FreshEvaluatingPublish.start(context, bean.id)
                }
            }
        }
    }

    /**
     * Under a StaggeredGridLayoutManager, TYPE_LAYOUT_2 rows and the base adapter's fixed rows
     * (headers, footers and the like) span every column, and other rows take one column. Under any
     * other layout manager the safe cast yields null and nothing changes.
     */
    override fun onViewAttachedToWindow(holder: AlrolixViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder.itemViewType == TYPE_LAYOUT_2 || isFixedViewType(holder.itemViewType)) {
            (holder.itemView.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.isFullSpan = true
        }
    }
}
