/*
 * Binds message-centre entries into list rows: subject, body and formatted time, an unread marker,
 * an icon chosen from the entry's activity code, and a select box used in edit mode. Every view's
 * state is set on each bind, so recycled rows never keep another message's state.
 */
package com.alrolix.adapter;

import android.content.Context;

import com.alrolix.baseutils.bean.MsgCenterBean;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.house.R;

import java.util.List;

public class MsgCenterAdapter extends CommonAdapter<MsgCenterBean> {
    public MsgCenterAdapter(Context context, List<MsgCenterBean> data, int itemType) {
        super(context, data, itemType);
    }

    @Override
    public void convert(ViewHolder helper, MsgCenterBean item) {
        helper.setText(R.id.msgCenter_item_tv_title, item.getSubject());
        helper.setText(R.id.msgCenter_item_tv_content, item.getMessage());
        helper.setText(R.id.msgCenter_item_tv_time, DateUtils.formatTime(item.getTime(), DateUtils.CDayMinute));

        // Both branches set the marker's visibility because rows are reused; setting it only for
        // unread entries would leave a stale marker on read ones.
        if (item.is_read()) {
            helper.setVisible(R.id.msgCenter_item_tips, false);
        } else {
            helper.setVisible(R.id.msgCenter_item_tips, true);
        }
        // A switch on a String throws on null, so getActivity must be non-null. Codes "4" and "5"
        // share the appointment icon, and any other value, "" included, falls to the house icon.
        switch (item.getActivity()) {
            case "2":
                helper.setImageResource(R.id.msgCenter_item_pic, com.nzme.uikit.R.mipmap.icon_msg_findhouse);
                break;
            case "6":
                helper.setImageResource(R.id.msgCenter_item_pic, com.nzme.uikit.R.mipmap.icon_msg_auction);
                break;
            case "7":
                helper.setImageResource(R.id.msgCenter_item_pic, com.nzme.uikit.R.mipmap.icon_msg_new);
                break;
            case "4":
            case "5":
                helper.setImageResource(R.id.msgCenter_item_pic, com.nzme.uikit.R.mipmap.icon_msg_appointment);
                break;
            default:
                helper.setImageResource(R.id.msgCenter_item_pic, com.nzme.uikit.R.mipmap.icon_msg_house);
                break;
        }
        // The select box appears only while the list is in edit mode.
        if (item.isEdit()) {
            helper.setVisible(R.id.msgCenter_item_btn_select, true);
        } else {
            helper.setVisible(R.id.msgCenter_item_btn_select, false);
        }

        // The checked or unchecked icon is set even while the box is hidden, so it is already
        // correct when edit mode turns on.
        if (item.isSelect()) {
            helper.setImageResource(R.id.msgCenter_item_btn_select, com.nzme.uikit.R.mipmap.icon_enquiry_select_more_yes);
        } else {
            helper.setImageResource(R.id.msgCenter_item_btn_select, com.nzme.uikit.R.mipmap.icon_enquiry_select_more_no);
        }
    }
}
