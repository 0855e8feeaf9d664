/*
 * Binds EnquiryBean options to a layout chosen by the caller, showing a checked or unchecked image
 * from is_selected next to the option's getCh text.
 */
package com.alrolix.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.bean.EnquiryBean;
import com.alrolix.house.R;

import java.util.List;

public class EnquirySpecAdapter extends BaseQuickAdapter<EnquiryBean,BaseViewHolder> {
    public EnquirySpecAdapter(int layoutResId, @Nullable List<EnquiryBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EnquiryBean item) {

        // Both branches set an image, so a recycled row always reflects the current selection
        // flag.
        if(item.is_selected()){
            helper.setImageResource(R.id.houseDetails_enquiry_item_img,com.nzme.uikit.R.mipmap.icon_enquiry_select_more_yes);
        }else{
            helper.setImageResource(R.id.houseDetails_enquiry_item_img,com.nzme.uikit.R.mipmap.icon_enquiry_select_more_no);
        }
        helper.setText(R.id.houseDetails_enquiry_item_tv,item.getCh());
    }
}
