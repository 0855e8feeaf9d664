/*
 * Adapts EnquiryBean items through CommonAdapter. convert shows a selected or unselected tick
 * image from is_selected() and the text from getCh().
 */
package com.alrolix.adapter;

import android.content.Context;

import com.alrolix.baseutils.bean.EnquiryBean;
import com.alrolix.house.R;

import java.util.List;

public class HouseDetailsEnquiryAdapter extends CommonAdapter<EnquiryBean>{
    public HouseDetailsEnquiryAdapter(Context context, List<EnquiryBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, EnquiryBean item) {
        if(item.is_selected()) {
            holder.setImageResource(R.id.houseDetails_enquiry_item_img, com.nzme.uikit.R.mipmap.icon_enquiry_select_more_yes);
        }else {
            holder.setImageResource(R.id.houseDetails_enquiry_item_img, com.nzme.uikit.R.mipmap.icon_enquiry_select_more_no);
        }
        holder.setText(R.id.houseDetails_enquiry_item_tv, item.getCh());
    }
}
