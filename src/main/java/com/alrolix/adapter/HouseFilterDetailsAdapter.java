/*
 * Binds HouseFilterDetailsBean items to item_house_filter_details rows showing a title and a
 * count. The count TextView also carries a right-side tick icon, filled or empty according to
 * isSelected().
 */
package com.alrolix.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.bean.HouseFilterDetailsBean;
import com.alrolix.house.R;

import java.util.List;

public class HouseFilterDetailsAdapter extends BaseQuickAdapter<HouseFilterDetailsBean, BaseViewHolder>{
    public HouseFilterDetailsAdapter(List<HouseFilterDetailsBean> data) {
        super(R.layout.item_house_filter_details, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseFilterDetailsBean item) {
        helper.setText(R.id.house_filter_details_tiem_tv_title, item.getLabel());
        TextView view = helper.getView(R.id.house_filter_details_tiem_tv_num);
        if(item.isSelected()){
            // The icon is set in both branches so recycled rows always reflect the current
            // selection.
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.nzme.uikit.R.mipmap.icon_select_more_yes, 0);
        }else {
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.nzme.uikit.R.mipmap.icon_select_more_no, 0);
        }
        view.setText(item.getNum());
    }
}
