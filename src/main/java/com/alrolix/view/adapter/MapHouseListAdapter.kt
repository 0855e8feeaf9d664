/*
 * Shows the mixed list under the map, where each entry carries a house, school or property
 * payload. The holder's view type picks both the layout registered in init and the helper that
 * fills it. convert routes by itemViewType to convertHouse, convertSchool or convertProperty and
 * passes only the matching payload; if that payload is null, nothing is bound. Each helper sets
 * texts and visibility, and the house and school helpers also load a thumbnail through Glide.
 */
package com.alrolix.view.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.alrolix.baseutils.bean.HouseListBean
import com.alrolix.baseutils.bean.HouseMarkerBean
import com.alrolix.baseutils.bean.PropertyListBean
import com.alrolix.baseutils.bean.SchoolBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.spannable.HouseSpannable
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils

class MapHouseListAdapter(list: MutableList<HouseMarkerBean.List>)
    : BaseMultiItemQuickAdapter<HouseMarkerBean.List, AlrolixViewHolder>(list) {

    /**
     * These ordinals must match the item type each HouseMarkerBean.List reports, because
     * BaseMultiItemQuickAdapter looks up the layout by that type and convert compares itemViewType
     * against the same ordinals.
     */
    init {
        addItemType(HouseMarkerBean.ItemType.HOUSE.ordinal, R.layout.item_map_house)
        addItemType(HouseMarkerBean.ItemType.SCHOOL.ordinal, R.layout.item_map_school)
        addItemType(HouseMarkerBean.ItemType.PROPERTY.ordinal, R.layout.item_map_property)
    }

    private fun convertHouse(helper: AlrolixViewHolder, bean: HouseListBean) {
        helper.setText(R.id.item_tv_price, bean.price_bold)
        helper.setText(R.id.item_tv_address, bean.houseAddress)
        helper.setText(R.id.item_tv, HouseSpannable.getHouseArea(bean.floorarea, bean.landarea, bean.bedrooms, bean.bathrooms))
        // The flag passed is whether sold_date is non-empty; the text below is set either way,
        // formatted by DateUtils as year and month and followed by a fixed suffix.
        helper.setGone(R.id.item_tv_soldDate, !TextUtils.isEmpty(bean.sold_date))
        helper.setText(R.id.item_tv_soldDate, "${DateUtils.getRuleTime(bean.sold_date, "yyyy.MM")}成交")
        helper.setText(R.id.item_tv_zone, bean.title)
        // The zone tag's flag needs both a non-empty title and a type_id equal to "-99".
        helper.setGone(R.id.item_tv_zone, !TextUtils.isEmpty(bean.title) && TextUtils.equals(bean.type_id, "-99"))
        helper.getView<ImageView>(R.id.item_img)?.also {
            // A null or empty image list falls back to the load-failed picture; otherwise only the
            // first image is loaded, requested at 320 through ImageUrlFormat.
            if (bean.getImages() == null || bean.getImages().isEmpty()) {
                it.setImageResource(com.nzme.uikit.R.mipmap.ic_picture_loadfailed)
            } else {
                GlideLoadUtils.getInstance()
                    .load(mContext, ImageUrlUtils.ImageUrlFormat(bean.getImages()[0], 320), it)
            }
        }
    }

    private fun convertProperty(helper: AlrolixViewHolder, bean: PropertyListBean) {
        helper.setText(R.id.item_tv_title, bean.getLabel())
        helper.setText(R.id.item_tv_address, bean.getPropertyAddress())
        helper.setText(R.id.item_tv, HouseSpannable.getHouseArea(bean.floorArea, bean.landArea, bean.bedrooms, bean.bathrooms))
        helper.setText(R.id.item_tv_type, bean.getTypeLabel())
        helper.setBackgroundColor(R.id.item_tv_type, bean.getTypeColor())
        helper.setText(R.id.item_tv_zone, bean.title)
        // Unlike the other rows, the zone here uses setVisible, which in this library hides with
        // INVISIBLE, so its space stays reserved.
        helper.setVisible(R.id.item_tv_zone, !TextUtils.isEmpty(bean.title))
    }

    private fun convertSchool(helper: AlrolixViewHolder, bean: SchoolBean) {
        helper.setText(R.id.item_tv_price, bean.name)
        // The score gets a fixed prefix; a score of 8 reads "Decile: 8".
        helper.setText(R.id.item_tv_decile, "Decile: ${bean.score}")
        helper.setText(R.id.item_tv_gender, bean.gender)
        helper.setText(R.id.item_tv_type, bean.school_type)
        helper.setGone(R.id.item_tv_gender, !TextUtils.isEmpty(bean.gender))
        helper.setGone(R.id.item_tv_type, !TextUtils.isEmpty(bean.school_type))
        // Unlike convertHouse, the icon is loaded with no check for an empty value and no
        // placeholder.
        helper.getView<ImageView>(R.id.item_img)?.also {
            GlideLoadUtils.getInstance()
                .load(mContext, ImageUrlUtils.ImageUrlFormat(bean.icon, 320), it)
        }
    }

    override fun convert(helper: AlrolixViewHolder, item: HouseMarkerBean.List) {
        when (helper.itemViewType) {
            HouseMarkerBean.ItemType.HOUSE.ordinal -> item.house?.also {
                convertHouse(helper, it)
            }
            HouseMarkerBean.ItemType.SCHOOL.ordinal -> item.school?.also {
                convertSchool(helper, it)
            }
            HouseMarkerBean.ItemType.PROPERTY.ordinal -> item.property?.also {
                convertProperty(helper, it)
            }
        }
    }
}
