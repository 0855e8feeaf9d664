/*
 * Reuses HouseListAdapter's row binding for a saved-house list and adds the collect-list
 * behaviour. This includes an edit-mode select box, hiding the note tag and collect button, and a
 * sold overlay for status "2" or "3". bindRecommendItem runs the parent's binding first and then
 * overrides those views, so the order of the super call matters.
 */
package com.alrolix.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.HouseListBean;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.house.R;

import java.util.List;

public class HouseListCollectAdapter extends HouseListAdapter {
    public HouseListCollectAdapter(List<HouseListBean> data) {
        super(data);
        // Item type 2 is mapped to the collect layout, which must contain the select button and
        // the sold overlay views this class sets.
        addItemType(2, R.layout.item_house_list_collect);
    }


    @Override
    protected void bindRecommendItem(BaseViewHolder helper, HouseListBean item) {
        // The parent binds first so that the visibility changes below take effect over whatever it
        // set.
        super.bindRecommendItem(helper, item);
        // Any exception from toggling the select button is printed, and binding then continues
        // with the rest of the row.
        try {
            helper.setGone(R.id.houseList_item_btn_select, item.isEdit());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (item.isSelect()) {
            helper.setImageResource(R.id.houseList_item_btn_select, com.nzme.uikit.R.mipmap.icon_enquiry_select_more_yes);
        } else {
            helper.setImageResource(R.id.houseList_item_btn_select, com.nzme.uikit.R.mipmap.icon_enquiry_select_more_no);
        }
        // The note tag and collect button are always hidden in this list, whatever the parent set.
        helper.setGone(R.id.houseList_item_tag_note, false);
        helper.setGone(R.id.houseList_item_btn_collect, false);
        // Status "2" or "3" hides the open-home, video and new tags and the title, and shows the
        // overlay. Any other status hides the overlay.
        if (TextUtils.equals(item.getStatus(), "2") || TextUtils.equals(item.getStatus(), "3")) {
            helper.setGone(R.id.houseList_item_tag_openHome, false);
            helper.setGone(R.id.houseList_item_tag_video, false);
            helper.setGone(R.id.houseList_item_tag_new, false);
            helper.setGone(R.id.houseList_item_tv_title, false);
            helper.setGone(R.id.houseDetails_layout_lose, true);
            // A project with status "2" shows the all-sold text with both price and time hidden.
            boolean show = item.is_project() && TextUtils.equals(item.getStatus(), "2");
            if (show) {
                helper.setText(R.id.houseDetails_tv_lose_name, BaseApplication.getResString(com.nzme.uikit.R.string.houseDetails_allSold));
                helper.setGone(R.id.houseDetails_tv_lose_price, false);
                helper.setGone(R.id.houseDetails_tv_lose_time, false);
            } else {
                // Otherwise the name is the sold string for "2" and the sold-out string for "3".
                // The price stays hidden.
                helper.setText(R.id.houseDetails_tv_lose_name, BaseApplication.getResString(TextUtils.equals(item.getStatus(), "2") ? com.nzme.uikit.R.string.houseDetails_sold : com.nzme.uikit.R.string.houseDetails_soldOut));
                helper.setGone(R.id.houseDetails_tv_lose_price, false);
                helper.setGone(R.id.houseDetails_tv_lose_time, true);
                // Only status "2" shows the time line, filled with the sold date formatted as year
                // and month inside the fixed prefix and dashes. Status "3" hides it again.
                if (TextUtils.equals(item.getStatus(), "2")) {
                    helper.setGone(R.id.houseDetails_tv_lose_time, true);
                    helper.setText(R.id.houseDetails_tv_lose_time, String.format("- 售出时间：%s -", DateUtils.getRuleTime(item.getSold_date(), "yyyy年MM月")));
                } else {
                    helper.setGone(R.id.houseDetails_tv_lose_time, false);
                }
            }
        } else {
            helper.setGone(R.id.houseDetails_layout_lose, false);
        }
    }
}
