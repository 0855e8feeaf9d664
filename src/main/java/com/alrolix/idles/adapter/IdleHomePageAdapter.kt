/*
 * Binds a mixed home feed in which each IdleHomeBean reports a view type: the init block maps
 * types 0 to 7 to row layouts, and convert sends each row to one bind helper that reads the
 * matching sub-bean (car, house, sold, ad, flatmate, university or used). Each helper except
 * usedStyle shows a placeholder image when its picture field is empty. The house and flatmate
 * helpers do nothing when handed a null sub-bean. House rows (type 2) have two looks chosen by
 * isUnifiedStyle, which notifyStyle changes together with the layout registered for that type. A
 * single StringBuilder is shared by the house and flatmate binders to assemble multi-part text.
 */
package com.alrolix.idles.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.MyApplication
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.ADBean
import com.alrolix.baseutils.bean.CarListBean
import com.alrolix.baseutils.bean.HouseListBean
import com.alrolix.baseutils.bean.RentSchoolAroundBean
import com.alrolix.baseutils.bean.RoomieListBean
import com.alrolix.baseutils.bean.SoldListBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.spannable.HouseSpannable
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.house.R
import com.alrolix.idles.bean.IdleHomeBean
import com.alrolix.idles.bean.UsedBean
import com.alrolix.idles.tools.UText
import com.alrolix.utils.ImageUrlUtils
import com.alrolix.view.HouseTagLayout

class IdleHomePageAdapter(data: MutableList<IdleHomeBean>) :
        BaseMultiItemQuickAdapter<IdleHomeBean, BaseViewHolder>(data) {

    /**
     * true : 房源使用车辆列表布局
     */
    private var isUnifiedStyle = false

    /**
     * Reusable buffer shared by houseConvert and roomieConvert; each of them clears it with
     * setLength(0) before appending, otherwise the previous row's text would carry over into the
     * next bound row.
     */
    private val textBuilder = StringBuilder()

    /**
     * isUnifiedStyle is always false while this block runs, so type 2 starts on the house layout
     * until notifyStyle is called; type 0 gets a layout but convert has no branch for it, so such
     * rows are inflated and never bound.
     */
    init {
        addItemType(0, R.layout.item_search_list_unknow)
        addItemType(4, R.layout.item_search_list_ad)
        addItemType(1, R.layout.item_search_list_car)
        addItemType(3, R.layout.item_search_list_sold)
        addItemType(2, if (isUnifiedStyle) R.layout.item_search_list_car else R.layout.item_search_list_house)
        addItemType(5, R.layout.item_search_list_roomie)
        addItemType(6, R.layout.item_search_list_university)
        addItemType(7, R.layout.item_mall_home_page_used)
    }

    /**
     * Ad banners ask ImageUrlFormat for 720 where every other row in this adapter asks for 320.
     */
    private fun adConvert(holder: BaseViewHolder, bean: ADBean?) {
        if (bean != null) {
            val view = holder.getView<ImageView>(R.id.search_list_item_ad_pic)
            if (UText.isEmpty(bean.img)) {
                view.setImageResource(com.nzme.uikit.R.mipmap.ic_picture_nodata)
            } else {
                GlideLoadUtils.getInstance().load(
                        MyApplication.getInstance(),
                        ImageUrlUtils.ImageUrlFormat(bean.img, 720),
                        view)
            }
        }
    }

    private fun carConvert(holder: BaseViewHolder, bean: CarListBean?) {
        if (bean != null) {
            val view = holder.getView<ImageView>(R.id.house_item_pic)
            if (UText.isEmpty(bean.cover)) {
                view.setImageResource(com.nzme.uikit.R.mipmap.ic_picture_nodata)
            } else {
                GlideLoadUtils.getInstance().load(
                        MyApplication.getInstance(),
                        ImageUrlUtils.ImageUrlFormat(bean.cover, 320),
                        view)
            }
            holder.setText(R.id.house_item_tv_1, bean.title)
            holder.setText(R.id.house_item_tv_2, bean.price)
        }
    }

    private fun houseConvert(holder: BaseViewHolder, bean: HouseListBean?) {
        if (bean != null) {
            val view = holder.getView<ImageView>(R.id.house_item_pic)
            // The list is checked before its first entry, so an empty or missing list falls to the
            // placeholder without indexing; only images[0] is ever shown.
            if (!UText.isEmpty(bean.images) && !UText.isEmpty(bean.images[0])) {
                GlideLoadUtils.getInstance().load(
                        MyApplication.getInstance(),
                        ImageUrlUtils.ImageUrlFormat(bean.images[0], 320),
                        view)
            } else {
                view.setImageResource(com.nzme.uikit.R.mipmap.ic_picture_nodata)
            }
            holder.setText(R.id.house_item_tv_1, bean.price_bold)
            // Clears text left in the shared buffer by the previously bound house or flatmate row.
            textBuilder.setLength(0)
            textBuilder.append(UText.isNull(bean.street)).append("\n")
            // The second line is added only when both names are present, e.g. street "1 Queen St",
            // suburb "Ponsonby", district "Auckland" gives "1 Queen St\nPonsonby, Auckland"; with
            // either name empty the text is the street followed by a bare newline.
            if (UText.isNotEmpty(bean.suburb_name) && UText.isNotEmpty(bean.district_name)) {
                textBuilder.append(bean.suburb_name).append(", ").append(bean.district_name)
            }
            holder.setText(R.id.house_item_tv_2, textBuilder)
            holder.setText(R.id.house_item_tv_3,
                    HouseSpannable.getHouseListTitle(
                            bean.bedrooms,
                            bean.bathrooms,
                            bean.carspaces))
            // Both branches set the icon because RecyclerView reuses holders, and a reused row
            // would otherwise keep the previous listing's favourite state.
            if (bean.isIs_favourite) {
                holder.setImageResource(R.id.house_item_btn_collect, com.nzme.uikit.R.mipmap.icon_house_list_collect_yes)
            } else {
                holder.setImageResource(R.id.house_item_btn_collect, com.nzme.uikit.R.mipmap.icon_house_list_collect_no)
            }
            holder.getView<HouseTagLayout>(R.id.house_item_tags).setTags(bean.tags)
            // Registers the collect button so its taps are delivered through the adapter's
            // item-child click listener instead of the whole-row click.
            holder.addOnClickListener(R.id.house_item_btn_collect)
        }
    }

    /**
     * The unified look shows only the first image, the teaser and the bold price; address, room
     * counts, tags and the collect button are not bound here.
     */
    private fun houseConvertUnifiedStyle(holder: BaseViewHolder, bean: HouseListBean?) {
        if (bean != null) {
            val view = holder.getView<ImageView>(R.id.house_item_pic)
            if (!UText.isEmpty(bean.images) && !UText.isEmpty(bean.images[0])) {
                GlideLoadUtils.getInstance().load(
                        MyApplication.getInstance(),
                        ImageUrlUtils.ImageUrlFormat(bean.images[0], 320),
                        view)
            } else {
                view.setImageResource(com.nzme.uikit.R.mipmap.ic_picture_nodata)
            }
            holder.setText(R.id.house_item_tv_1, bean.teaser)
            holder.setText(R.id.house_item_tv_2, bean.price_bold)
        }
    }

    private fun roomieConvert(holder: BaseViewHolder, bean: RoomieListBean?) {
        if (bean != null) {
            val view = holder.getView<ImageView>(R.id.rent_roomie_recommend_item_pic)
            // With BaseViewHolder.setGone, false hides the label as GONE and true shows it; when a
            // type exists its name is shown and id "1" picks the yes background, any other id the
            // no background.
            if (bean.type == null) {
                holder.setGone(R.id.rent_roomie_recommend_item_tv_house, false)
            } else {
                holder.setGone(R.id.rent_roomie_recommend_item_tv_house, true)
                holder.setText(R.id.rent_roomie_recommend_item_tv_house, bean.type.name)
                if ("1" == bean.type.id)
                    holder.setBackgroundRes(R.id.rent_roomie_recommend_item_tv_house, com.nzme.uikit.R.drawable.drawable_roomie_house_yes)
                else
                    holder.setBackgroundRes(R.id.rent_roomie_recommend_item_tv_house, com.nzme.uikit.R.drawable.drawable_roomie_house_no)
            }


            if (UText.isEmpty(bean.avatar)) {
                view.setImageResource(com.nzme.uikit.R.mipmap.ic_picture_nodata)
            } else {
                GlideLoadUtils.getInstance().load(
                        MyApplication.getInstance(),
                        ImageUrlUtils.ImageUrlFormat(bean.avatar, 320),
                        view)
            }
            holder.setText(R.id.rent_roomie_recommend_item_tv_title, bean.nickname)
            holder.setText(R.id.rent_roomie_recommend_item_tv_address, bean.live_at_label)
            textBuilder.setLength(0)
            // Joins tag names with commas, e.g. tags "quiet" and "tidy" give "quiet,tidy"; a comma
            // is added only once the buffer is non-empty, and a null list leaves the text empty.
            if (bean.user_tags != null) {
                for (userTag in bean.user_tags) {
                    if (textBuilder.length > 0) {
                        textBuilder.append(",")
                    }
                    textBuilder.append(userTag.name)
                }
            }
            holder.setText(R.id.rent_roomie_recommend_item_tv_tag, textBuilder)
            val titleView = holder.getView<TextView>(R.id.rent_roomie_recommend_item_tv_title)
            if (titleView != null) {
                // Gender "1" and "2" put an icon on the right of the nickname; any other value
                // clears the drawables so a reused row does not keep the last icon.
                if (bean.gender == "1") {
                    titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.nzme.uikit.R.mipmap.icon_user_sex_man, 0)
                } else if (bean.gender == "2") {
                    titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.nzme.uikit.R.mipmap.icon_user_sex_women, 0)

                } else {
                    titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }
            }
            // The chat button is shown only when netease_id is non-empty, but it is registered for
            // child clicks in either case.
            holder.setVisible(R.id.rent_roomie_recommend_item_btn_chat, UText.isNotEmpty(bean.netease_id))
            holder.addOnClickListener(R.id.rent_roomie_recommend_item_btn_chat)
        }
    }

    private fun soldConvert(holder: BaseViewHolder, bean: SoldListBean?) {
        if (bean != null) {
            val view = holder.getView<ImageView>(R.id.house_item_pic)
            if (!UText.isEmpty(bean.images) && !UText.isEmpty(bean.images[0])) {
                GlideLoadUtils.getInstance().load(
                        MyApplication.getInstance(),
                        ImageUrlUtils.ImageUrlFormat(bean.images[0], 320),
                        view)
            } else {
                view.setImageResource(com.nzme.uikit.R.mipmap.ic_picture_nodata)
            }
            holder.setText(R.id.house_item_tv_1, bean.title)
            // The sale price is placed in a fixed Chinese label, with price_bold passed through
            // UText.isNull first.
            holder.setText(R.id.house_item_tv_2,
                    String.format("售出价格：%s", UText.isNull(bean.price_bold)))
            // The sale-date line appears only when sold_info exists and has a non-empty sold_date,
            // which DateUtils.getRuleTime formats with the year-month pattern before the closing
            // word is appended; otherwise the view is hidden.
            if (bean.sold_info != null && !UText.isEmpty(bean.sold_info.sold_date)) {
                holder.setVisible(R.id.house_item_tv_3, true)
                holder.setText(R.id.house_item_tv_3,
                        String.format("%s成交",
                                DateUtils.getRuleTime(bean.sold_info.sold_date, "yyyy年MM月")))
            } else {
                holder.setVisible(R.id.house_item_tv_3, false)
            }
        }
    }

    private fun universityConvert(holder: BaseViewHolder, bean: RentSchoolAroundBean?) {
        if (bean != null) {
            val view = holder.getView<ImageView>(R.id.house_item_pic)
            if (UText.isEmpty(bean.bg_img)) {
                view.setImageResource(com.nzme.uikit.R.mipmap.ic_picture_nodata)
            } else {
                GlideLoadUtils.getInstance().load(
                        MyApplication.getInstance(),
                        ImageUrlUtils.ImageUrlFormat(bean.bg_img, 320),
                        view)
            }
            holder.setText(R.id.house_item_tv_1, bean.cn_name)
            holder.setText(R.id.house_item_tv_2, bean.name)
            // The resource text holds a {value} placeholder that is replaced by house_count, so
            // the string resource must contain that exact token.
            holder.setText(R.id.house_item_tv_3,
                    BaseApplication.getResString(com.nzme.uikit.R.string.main_home_rent_school_around_num)
                            .replace("{value}", bean.house_count))
        }
    }

    //二手商品样式
    private fun usedStyle(helper: BaseViewHolder,used:UsedBean?){
        // Unlike the other binders, the cover is loaded with no empty check or placeholder, and
        // mContext is used instead of the application instance.
        if(used!=null){
            GlideLoadUtils.getInstance().load(
                    mContext,
                    ImageUrlUtils.ImageUrlFormat(used.cover, 320),
                    helper.getView(R.id.mg_hp_img))
            helper.setText(R.id.mg_hp_name,used.title)
            helper.setText(R.id.mg_hp_price,used.price)
            helper.setText(R.id.mg_hp_user_state,used.listing_label)
            val tagView=helper.getView<TextView>(R.id.mg_hp_tag)
            // Both branches set text and background together, so a reused row always shows one
            // consistent label.
            if(UText.isEmpty(used.is_new)){
                tagView.text="全新"
                tagView.setBackgroundResource(R.drawable.arc_full_red_r10_cor_1br)
            }else{
                tagView.text="二手"
                tagView.setBackgroundResource(R.drawable.arc_full_blue_r10_cor_1br)
            }



        }
    }

    /**
     * The view type picks the binder and the sub-bean it reads; a null item sends null to the
     * binder, and an unlisted type, such as 0, binds nothing.
     */
    override fun convert(helper: BaseViewHolder, item: IdleHomeBean?) {
        when (helper.itemViewType) {
            1 -> carConvert(helper, item?.car)
            3 -> soldConvert(helper, item?.sold)
            4 -> adConvert(helper, item?.ad)
            5 -> roomieConvert(helper, item?.flatmate)
            6 -> universityConvert(helper, item?.university)
            // The flag is read at bind time, so it should match the layout the holder was inflated
            // with; notifyStyle keeps both in step.
            2 -> if (isUnifiedStyle) {
                houseConvertUnifiedStyle(helper, item?.house)
            } else {
                houseConvert(helper, item?.house)
            }
            7->usedStyle(helper,item?.used)
        }
    }

    /**
     * Updates the flag and re-registers the type 2 layout; nothing here refreshes the list, so the
     * new layout applies to holders created after this call.
     */
    fun notifyStyle(isUnifiedStyle: Boolean) {
        this.isUnifiedStyle = isUnifiedStyle
        addItemType(2, if (isUnifiedStyle) R.layout.item_search_list_car else R.layout.item_search_list_house)
    }
}
