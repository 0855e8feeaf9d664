/*
 * Binds a mixed list of car-detail rows to RecyclerView items through BaseQuickAdapter's
 * multi-type support. Each NewCarDetailListBean reports an itemType. The delegate set up in init
 * maps that number to a row layout, and convert switches on the same number to pick a fill method.
 * That method casts the item to its concrete bean and writes text, images, price spans, visibility
 * and child-click ids into the view holder. Types 1, 5 and 6 all carry NewCarDetailReviewBean, so
 * for reviews the itemType, not the bean class, decides which layout and fill method are used.
 */
package com.alrolix.house.buycar.carnew.data

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.house.R
import com.alrolix.idles.tools.SpanUtils
import com.alrolix.idles.tools.UText
import com.alrolix.utils.ImageUrlUtils

/**
 * The base adapter holds the given list and calls convert for each bound position. View holders
 * are reused, so fill methods that toggle optional views set both the shown and the hidden state
 * on every bind.
 */
class NewCarDetailListAdapter(data: List<NewCarDetailListBean>) : BaseQuickAdapter<NewCarDetailListBean,
        BaseViewHolder>(data) {
    init {
        // The layout is chosen from the bean's own itemType value, so each value a bean can carry
        // needs both a registered layout here and a branch in convert.
        multiTypeDelegate = object : MultiTypeDelegate<NewCarDetailListBean>() {
            override fun getItemType(t: NewCarDetailListBean): Int {
                return t.itemType
            }
        }
        // 0 specs, 1 review, 2 dealer, 3 used, 4 sl, 5 review video, 6 review images
        multiTypeDelegate
                .registerItemType(0, R.layout.item_new_car_detail_specs)
                .registerItemType(2, R.layout.item_new_car_detail_dealer)
                .registerItemType(3, R.layout.item_new_car_detail_used)
                .registerItemType(4, R.layout.item_new_car_detail_sl)
                .registerItemType(1, R.layout.item_new_car_detail_review_img)
                .registerItemType(6, R.layout.item_new_car_detail_review_imgs)
                .registerItemType(5, R.layout.item_new_car_detail_review_video)
    }

    private fun fillSpeces(helper: BaseViewHolder, data: NewCarVariantsBean?) {
        if (data != null) {
            helper.setText(R.id.item_ncd_specs_title, data.title)
            helper.setText(R.id.item_ncd_specs_title_sub, data.sub_title)
            // Price is drawn at 16 and the suffix at 9; the orc text is added only when
            // UText.isEmpty(is_inc_orc) is true, otherwise just "起" follows.
            SpanUtils.with(helper.getView<TextView>(R.id.item_ncd_specs_price))
                    .append(UText.isNull(data.price)).setFontSize(16, true)
                    .append(if (UText.isEmpty(data.is_inc_orc)) "\t " + UText.isNull(data.orc) + "\t起"
                    else "\t起").setFontSize(9, true).create()
            // The floor-price button is registered as a child click, so taps are reported through
            // the adapter's item-child click listener and not as a row click.
            helper.addOnClickListener(R.id.item_ncd_specs_floor_price)
        }
    }

    private fun fillDealers(helper: BaseViewHolder, data: NewCarDetailDealersBean?) {
        if (data != null) {
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(data.logo, 200),
                    helper.getView(R.id.item_ncd_dealer_img))
            helper.setText(R.id.item_ncd_dealer_title, data.label)
            helper.setText(R.id.item_ncd_dealer_address, data.address)
            // Shop, floor-price and drive views are registered together, and the listener tells
            // them apart by view id.
            helper.addOnClickListener(R.id.item_ncd_dealer_shop, R.id.item_ncd_dealer_floor_price, R.id.item_ncd_dealer_drive)
        }
    }

    private fun fillUsed(helper: BaseViewHolder, data: NewCarDetailUsedBean?) {
        if (data != null) {
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(data.cover, 200),
                    helper.getView(R.id.item_ncd_used_img))
            helper.setText(R.id.item_ncd_used_title, data.title)
            val describe = helper.getView<TextView>(R.id.item_ncd_used_describe)
            // Assigning text first replaces whatever a recycled view held before the appends. The
            // result is the mileage, a tab-bar-tab separator, then engine size, fuel type and
            // transmission appended back to back with no separator between them.
            describe.text = UText.isNull(data.mileage)
            describe.append("\t|\t")
            describe.append(UText.isNull(data.engine_size))
            describe.append(UText.isNull(data.fuel_type))
            describe.append(UText.isNull(data.transmission))

            // The compared icon is shown when UText.isEmpty(is_compared) is true, and the same
            // rule picks the collected icon below.
            if (UText.isEmpty(data.is_compared))
                helper.setImageResource(R.id.item_ncd_used_compare, R.drawable.buycar_ic_price_compared)
            else
                helper.setImageResource(R.id.item_ncd_used_compare, R.drawable.buycar_ic_price_compare)
            if (UText.isEmpty(data.is_favorite))
                helper.setImageResource(R.id.item_ncd_used_collect, R.drawable.buycar_ic_collected)
            else
                helper.setImageResource(R.id.item_ncd_used_collect, R.drawable.buycar_ic_collect)

            // When there are no tags, the whole tag layout is hidden with setVisible(false), which
            // leaves it invisible but still taking space. Single tags are switched with setGone
            // instead, which removes them from the layout.
            if (UText.isEmpty(data.tags)) {
                helper.setVisible(R.id.item_ncd_used_tag_lay, false)
            } else {
                helper.setVisible(R.id.item_ncd_used_tag_lay, true)
                // The !! holds because isEmpty returned false just above. Only the first two tags
                // are shown, so a list of 3 shows tags[0] and tags[1]. With exactly one tag, tag 2
                // is set gone so a recycled row that had two tags shows no stale label.
                if (data.tags!!.size == 1) {
                    helper.setGone(R.id.item_ncd_used_tag_1, true)
                    helper.setText(R.id.item_ncd_used_tag_1, data.tags[0].label)
                    helper.setGone(R.id.item_ncd_used_tag_2, false)
                } else {
                    helper.setGone(R.id.item_ncd_used_tag_1, true)
                    helper.setText(R.id.item_ncd_used_tag_1, data.tags[0].label)
                    helper.setGone(R.id.item_ncd_used_tag_2, true)
                    helper.setText(R.id.item_ncd_used_tag_2, data.tags[1].label)
                }
            }

            // This row tests is_orc where the specs and sl rows test is_inc_orc.
            SpanUtils.with(helper.getView<TextView>(R.id.item_ncd_used_price))
                    .append(UText.isNull(data.price)).setFontSize(16, true)
                    .append(if (UText.isEmpty(data.is_orc)) "\t " + UText.isNull(data.orc) + "\t起"
                    else "\t起").setFontSize(9, true).create()

            // The compare and collect icons are child clicks, and the listener tells them apart by
            // view id.
            helper.addOnClickListener(R.id.item_ncd_used_compare, R.id.item_ncd_used_collect)
        }
    }

    /**
     * The sl row has an image, title, price span and tags. Unlike the used row, it has no compare
     * or collect icons and registers no child clicks.
     */
    private fun fillSl(helper: BaseViewHolder, data: NewCarDetailSlBean?) {
        if (data != null) {
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(data.cover, 200),
                    helper.getView(R.id.item_ncd_sl_img))
            helper.setText(R.id.item_ncd_sl_title, data.title)
            val tvPrice = helper.getView<TextView>(R.id.item_ncd_sl_price)
            SpanUtils.with(tvPrice)
                    .append(UText.isNull(data.price)).setFontSize(16, true)
                    .append(if (UText.isEmpty(data.is_inc_orc)) "\t " + UText.isNull(data.orc) + "\t起"
                    else "\t起").setFontSize(9, true).create()
            // The tag rule matches the used row: at most two labels are shown, and the second is
            // set gone when only one tag exists.
            if (UText.isEmpty(data.tags)) {
                helper.setVisible(R.id.item_ncd_sl_tag_lay, false)
            } else {
                helper.setVisible(R.id.item_ncd_sl_tag_lay, true)
                if (data.tags!!.size == 1) {
                    helper.setGone(R.id.item_ncd_sl_tag_1, true)
                    helper.setText(R.id.item_ncd_sl_tag_1, data.tags[0].label)
                    helper.setGone(R.id.item_ncd_sl_tag_2, false)
                } else {
                    helper.setGone(R.id.item_ncd_sl_tag_1, true)
                    helper.setText(R.id.item_ncd_sl_tag_1, data.tags[0].label)
                    helper.setGone(R.id.item_ncd_sl_tag_2, true)
                    helper.setText(R.id.item_ncd_sl_tag_2, data.tags[1].label)
                }
            }
        }
    }

    /**
     * Type 1 review layout with a single cover image, plus subject, publish time and category.
     */
    private fun fillReview(helper: BaseViewHolder, data: NewCarDetailReviewBean?) {
        if (data != null) {
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(data.cover_img, 200),
                    helper.getView(R.id.item_ncdr_1_img))
            helper.setText(R.id.item_ncdr_1_title, data.subject)
            // publish_at is rendered with the year/month/day hour:minute pattern, the same pattern
            // the other two review layouts use.
            helper.setText(R.id.item_ncdr_1_time, DateUtils.getRuleTime(data.publish_at, "yyyy/MM/dd HH:mm"))
            helper.setText(R.id.item_ncdr_1_from, data.category)
        }
    }

    private fun fillReviewImgs(helper: BaseViewHolder, data: NewCarDetailReviewBean?) {
        if (data != null) {
            helper.setText(R.id.item_ncdr_3_title, data.subject)
            helper.setText(R.id.item_ncdr_3_time, DateUtils.getRuleTime(data.publish_at, "yyyy/MM/dd HH:mm"))
            helper.setText(R.id.item_ncdr_3_from, data.category)

            // An empty image list collapses the whole strip with setGone. A non-empty list only
            // calls setVisible(true), which restores the strip after a recycled empty row.
            if (UText.isEmpty(data.images))
                helper.setGone(R.id.item_ncdr_3_img_lay, false)
            else {
                helper.setVisible(R.id.item_ncdr_3_img_lay, true)
                // Slots beyond the image count are set gone, so 2 images fill img_1 and img_2 and
                // hide img_3. Three or more images take the else branch and show only indexes 0 to
                // 2; for example, 5 images fill three slots. img_1 is never hidden inside the
                // strip.
                when (data.images!!.size) {
                    1 -> {
                        GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(data.images[0], 200),
                                helper.getView(R.id.item_ncdr_3_img_1))
                        helper.setGone(R.id.item_ncdr_3_img_2, false)
                        helper.setGone(R.id.item_ncdr_3_img_3, false)
                    }
                    2 -> {
                        GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(data.images[0], 200),
                                helper.getView(R.id.item_ncdr_3_img_1))
                        helper.setGone(R.id.item_ncdr_3_img_2, true)
                        GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(data.images[1], 200),
                                helper.getView(R.id.item_ncdr_3_img_2))
                        helper.setGone(R.id.item_ncdr_3_img_3, false)
                    }
                    else -> {
                        GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(data.images[0], 200),
                                helper.getView(R.id.item_ncdr_3_img_1))
                        helper.setGone(R.id.item_ncdr_3_img_2, true)
                        GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(data.images[1], 200),
                                helper.getView(R.id.item_ncdr_3_img_2))
                        helper.setGone(R.id.item_ncdr_3_img_3, true)
                        GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(data.images[2], 200),
                                helper.getView(R.id.item_ncdr_3_img_3))
                    }
                }
            }
        }
    }

    private fun fillReviewVideo(helper: BaseViewHolder, data: NewCarDetailReviewBean?) {
        if (data != null) {
            helper.setText(R.id.item_ncdr_video_title, data.subject)
            helper.setText(R.id.item_ncdr_video_time, DateUtils.getRuleTime(data.publish_at, "yyyy/MM/dd HH:mm"))
            helper.setText(R.id.item_ncdr_video_from, data.category)
            // The duration label is cleared on every bind, so a reused view never keeps text from
            // an earlier row.
            helper.setText(R.id.item_ncdr_video_duration, "")
            // The cover is requested with 720 in place of the 200 passed for the other rows'
            // images.
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(data.cover_img, 720),
                    helper.getView(R.id.item_ncdr_video_img))
        }
    }

    /**
     * Dispatches on itemType, not on the bean's class. Each branch uses as?, so a bean whose class
     * does not match its itemType reaches the fill method as null, and the row is left unbound. A
     * null item, or an itemType with no branch, also binds nothing.
     */
    override fun convert(helper: BaseViewHolder, item: NewCarDetailListBean?) {
        if (item != null)
            when (item.itemType) {
                0 -> fillSpeces(helper, item as? NewCarVariantsBean)
                2 -> fillDealers(helper, item as? NewCarDetailDealersBean)
                4 -> fillSl(helper, item as? NewCarDetailSlBean)
                1 -> fillReview(helper, item as? NewCarDetailReviewBean)
                6 -> fillReviewImgs(helper, item as? NewCarDetailReviewBean)
                5 -> fillReviewVideo(helper, item as? NewCarDetailReviewBean)
                3 -> fillUsed(helper, item as? NewCarDetailUsedBean)
            }
    }
}
