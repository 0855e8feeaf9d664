/*
 * Binds a mixed home-page feed of IdleHomeBean rows to list cards, where each row carries one
 * nested bean picked by its item type. The init block maps each type number to a layout, and
 * convert routes the view holder by that same number to one private binder that reads only the
 * matching nested bean. Types 1–3 and 5–8 share one card layout, so their binders all fill the
 * same image, name and price views, while type 4 uses the ad layout. The textBuilder field is
 * scratch space that houseConvert empties and refills on every bind.
 */
package com.alrolix.idles.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.MyApplication
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.ADBean
import com.alrolix.baseutils.bean.CarListBean
import com.alrolix.baseutils.bean.HouseListBean
import com.alrolix.baseutils.bean.NewsListBean
import com.alrolix.baseutils.bean.RentSchoolAroundBean
import com.alrolix.baseutils.bean.RoomieListBean
import com.alrolix.baseutils.bean.SoldListBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.house.R
import com.alrolix.idles.bean.IdleHomeBean
import com.alrolix.idles.bean.UsedBean
import com.alrolix.idles.tools.UText
import com.alrolix.utils.ImageUrlUtils

class IdleHomePagePublishAdapter(data: List<IdleHomeBean>)
    : BaseMultiItemQuickAdapter<IdleHomeBean, BaseViewHolder>(data) {
    /**
     * Shared by every houseConvert call, so it has to be emptied at the start of each bind, or one
     * row's address would be appended after the previous row's.
     */
    private val textBuilder = StringBuilder()

    /**
     * Each type number here must agree with the branch in convert that reads its nested bean, so
     * changing a number means changing both places.
     */
    init {
        addItemType(0, R.layout.item_search_list_unknow)
        addItemType(4, R.layout.item_search_list_ad)

        // The seven card types reuse one layout, so any new card binder can only write into
        // mg_hpb_img, mg_hpb_name and mg_hpb_price.
        addItemType(1, R.layout.item_mall_home_page_publish)
        addItemType(2, R.layout.item_mall_home_page_publish)
        addItemType(3, R.layout.item_mall_home_page_publish)
        addItemType(5, R.layout.item_mall_home_page_publish)
        addItemType(6, R.layout.item_mall_home_page_publish)
        addItemType(7, R.layout.item_mall_home_page_publish)
        addItemType(8, R.layout.item_mall_home_page_publish)
    }

    /**
     * Type 0 has no branch here, so its rows are inflated but left unbound. A row whose nested
     * bean is null also stays unbound, and a recycled view can still show the previous row's
     * content.
     */
    override fun convert(helper: BaseViewHolder, item: IdleHomeBean?) {
        // The branch is chosen by view type, not by which nested bean is set, so a type-2 row
        // whose data sits in car still goes to houseConvert and gets nothing bound.
        when (helper.itemViewType) {
            1 -> carConvert(helper, item?.car)
            2 -> houseConvert(helper, item?.house)
            3 -> soldConvert(helper, item?.sold)
            4 -> adConvert(helper, item?.ad)
            5 -> roomieConvert(helper, item?.flatmate)
            6 -> universityConvert(helper, item?.university)
            7 -> usedStyle(helper, item?.used)
            8 -> usedArticle(helper, item?.article)
        }
    }

    /**
     * Binds the ad rows (type 4). Ad images load at width 720, not the 200 used for the list
     * cards.
     */
    private fun adConvert(holder: BaseViewHolder, bean: ADBean?) {
        if (bean == null) {
            return
        }
        val imageView = holder.getView<ImageView>(R.id.search_list_item_ad_pic)
        // An empty img shows the placeholder drawable instead of starting a load, which also
        // covers any picture left over from a recycled row.
        if (UText.isEmpty(bean.img)) {
            imageView.setImageResource(com.nzme.uikit.R.mipmap.ic_picture_nodata)
        } else {
            GlideLoadUtils.getInstance().load(MyApplication.getInstance(), ImageUrlUtils.ImageUrlFormat(bean.img, 720), imageView)
        }
    }

    private fun carConvert(holder: BaseViewHolder, bean: CarListBean?) {
        if (bean == null) {
            return
        }
        // Unlike the house, sold, roomie and university binders, no empty check guards the cover
        // here, and the load uses the adapter's mContext rather than the application instance.
        GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.cover, 200), holder.getView<ImageView>(R.id.mg_hpb_img))
        holder.setText(R.id.mg_hpb_name, bean.title)
        holder.setText(R.id.mg_hpb_price, bean.price)
    }

    private fun houseConvert(holder: BaseViewHolder, bean: HouseListBean?) {
        if (bean == null) {
            return
        }
        val imageView = holder.getView<ImageView>(R.id.mg_hpb_img)
        // The || stops before images[0] is read when the first check is true, so an images value
        // that UText counts as empty never reaches the index.
        if (UText.isEmpty(bean.images) || UText.isEmpty(bean.images[0])) {
            imageView.setImageResource(com.nzme.uikit.R.mipmap.ic_picture_nodata)
        } else {
            GlideLoadUtils.getInstance().load(MyApplication.getInstance(),
                    ImageUrlUtils.ImageUrlFormat(bean.images[0], 200), imageView)
        }
        holder.setText(R.id.mg_hpb_price, bean.price_bold)
        textBuilder.setLength(0)
        textBuilder.append(UText.isNull(bean.street))
        textBuilder.append("\n")
        // Both parts must be non-empty. With suburb "A" and district "B" the name reads the
        // street, a newline, then "A, B"; with either one missing, the text ends after the newline
        // and the second line stays blank.
        if (UText.isNotEmpty(bean.suburb_name) && UText.isNotEmpty(bean.district_name)) {
            textBuilder.append(bean.suburb_name).append(", ").append(bean.district_name)
        }
        holder.setText(R.id.mg_hpb_name, textBuilder)
    }

    private fun roomieConvert(holder: BaseViewHolder, bean: RoomieListBean?) {
        if (bean == null) {
            return
        }
        holder.setText(R.id.mg_hpb_name, bean.title)
        holder.setText(R.id.mg_hpb_price, bean.price)
        // The card image here comes from the avatar, and the name and price are set before it,
        // unlike the other binders; each call targets a different view, so the order has no
        // effect.
        val imageView = holder.getView<ImageView>(R.id.mg_hpb_img)
        if (UText.isEmpty(bean.avatar)) {
            imageView.setImageResource(com.nzme.uikit.R.mipmap.ic_picture_nodata)
        } else {
            GlideLoadUtils.getInstance().load(MyApplication.getInstance(),
                    ImageUrlUtils.ImageUrlFormat(bean.avatar, 200), imageView)
        }
    }

    private fun soldConvert(holder: BaseViewHolder, bean: SoldListBean?) {
        if (bean == null) {
            return
        }
        val imageView = holder.getView<ImageView>(R.id.mg_hpb_img)
        if (UText.isEmpty(bean.images) || UText.isEmpty(bean.images[0])) {
            imageView.setImageResource(com.nzme.uikit.R.mipmap.ic_picture_nodata)
        } else {
            GlideLoadUtils.getInstance().load(MyApplication.getInstance(),
                    ImageUrlUtils.ImageUrlFormat(bean.images[0], 200), imageView)
        }
        holder.setText(R.id.mg_hpb_name, bean.title)
        // The price gets a fixed label prefix through String.format, and price_bold passes through
        // UText.isNull first, whereas houseConvert sets price_bold directly.
        holder.setText(R.id.mg_hpb_price, String.format("售出价格：%s", UText.isNull(bean.price_bold)))
    }

    private fun universityConvert(holder: BaseViewHolder, bean: RentSchoolAroundBean?) {
        if (bean == null) {
            return
        }
        val imageView = holder.getView<ImageView>(R.id.mg_hpb_img)
        if (UText.isEmpty(bean.bg_img)) {
            imageView.setImageResource(com.nzme.uikit.R.mipmap.ic_picture_nodata)
        } else {
            GlideLoadUtils.getInstance().load(MyApplication.getInstance(),
                    ImageUrlUtils.ImageUrlFormat(bean.bg_img, 200), imageView)
        }
        holder.setText(R.id.mg_hpb_name, bean.cn_name)
        // The string resource is a template whose "{value}" token is replaced with house_count.
        // For a template "{value} homes" and a count of "12", the price view would read "12
        // homes".
        holder.setText(R.id.mg_hpb_price, BaseApplication.getResString(com.nzme.uikit.R.string.main_home_rent_school_around_num)
                .replace("{value}", (bean.house_count)))
    }

    private fun usedArticle(helper: BaseViewHolder, used: NewsListBean?) {
        if (used == null) {
            return
        }
        GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(used.cover_img, 200), helper.getView<ImageView>(R.id.mg_hpb_img))
        helper.setText(R.id.mg_hpb_name, used.subject)
        // The publish time is formatted with the CTime pattern and placed in the price view,
        // because the card layout has no separate date view.
        helper.setText(R.id.mg_hpb_price, DateUtils.formatTime(used.publish_at, DateUtils.CTime))
    }

    private fun usedStyle(helper: BaseViewHolder, used: UsedBean?) {
        if (used == null) {
            return
        }
        // Same shape as carConvert: the cover loads through mContext with no empty check, and
        // title and price are copied unchanged.
        GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(used.cover, 200), helper.getView<ImageView>(R.id.mg_hpb_img))
        helper.setText(R.id.mg_hpb_name, used.title)
        helper.setText(R.id.mg_hpb_price, used.price)
    }
}
