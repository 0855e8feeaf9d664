/*
 * Binds message-center entries to a single row layout, filling in the subject, body and formatted
 * time and choosing an icon by the entry's activity code. An unread dot shows only for unread
 * entries. A selection button appears only in edit mode, and its image follows the entry's select
 * flag.
 */
package com.alrolix.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.bean.MsgCenterBean;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.house.R;

import java.util.List;

public class NoticeAdapter extends BaseQuickAdapter<MsgCenterBean, BaseViewHolder> {

    public NoticeAdapter(@Nullable List<MsgCenterBean> data) {
        super(R.layout.item_msgcenter, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgCenterBean item) {
        helper.setText(R.id.msgCenter_item_tv_title, item.getSubject());
        helper.setText(R.id.msgCenter_item_tv_content, item.getMessage());
        helper.setText(R.id.msgCenter_item_tv_time, (DateUtils.formatTime(item.getTime(), DateUtils.CDayMinute)));

        if (item.is_read()) {
            helper.setVisible(R.id.msgCenter_item_tips, false);
        } else {
            helper.setVisible(R.id.msgCenter_item_tips, true);
        }

        // Activity codes are compared as strings. Codes 4 and 5 share the appointment icon, and
        // any code not listed, such as "1" or "3", falls to the default house icon.
        switch (item.getActivity()) {
            case "2":// find
                helper.setImageResource(R.id.msgCenter_item_pic, com.nzme.uikit.R.mipmap.icon_msg_findhouse);
                break;
            case "4":
            case "5":
                helper.setImageResource(R.id.msgCenter_item_pic, com.nzme.uikit.R.mipmap.icon_msg_appointment);
                break;
            case "6":// auction
                helper.setImageResource(R.id.msgCenter_item_pic, com.nzme.uikit.R.mipmap.icon_msg_auction);
                break;
            case "7":// new
                helper.setImageResource(R.id.msgCenter_item_pic, com.nzme.uikit.R.mipmap.icon_msg_new);
                break;
            case "10":
                helper.setImageResource(R.id.msgCenter_item_pic, com.nzme.uikit.R.mipmap.icon_msg_car_subscribe);
                break;
            case "11":// car
                helper.setImageResource(R.id.msgCenter_item_pic, com.nzme.uikit.R.mipmap.icon_msg_car);
                break;
            case "13":// fresh
                helper.setImageResource(R.id.msgCenter_item_pic, com.nzme.uikit.R.mipmap.icon_msg_fresh);
                break;
            default:
                helper.setImageResource(R.id.msgCenter_item_pic, com.nzme.uikit.R.mipmap.icon_msg_house);
                break;
        }

        // setGone(id, true) shows the view and false collapses it, so the select button exists
        // only while the entry is in edit mode.
        if (item.isEdit()) {
            helper.setGone(R.id.msgCenter_item_btn_select, true);
        } else {
            helper.setGone(R.id.msgCenter_item_btn_select, false);
        }

        // The select image is set even when the button is collapsed, so it is already correct when
        // edit mode turns on.
        if (item.isSelect()) {
            helper.setImageResource(R.id.msgCenter_item_btn_select, com.nzme.uikit.R.mipmap.icon_enquiry_select_more_yes);
        } else {
            helper.setImageResource(R.id.msgCenter_item_btn_select, com.nzme.uikit.R.mipmap.icon_enquiry_select_more_no);
        }
    }
}
