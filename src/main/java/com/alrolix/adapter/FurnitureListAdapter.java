/*
 * Binds FurnitureListBean items to item_furniture_list rows as a label with an icon above it.
 * Selection switches the text between the colorRed and colorGrayMore resources, and picks the icon
 * variant.
 */
package com.alrolix.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.FurnitureListBean;
import com.alrolix.baseutils.utils.FurnitureUtils;
import com.alrolix.house.R;

import java.util.List;

public class FurnitureListAdapter extends BaseQuickAdapter<FurnitureListBean, BaseViewHolder>{
    public FurnitureListAdapter(@Nullable List<FurnitureListBean> data) {
        super(R.layout.item_furniture_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FurnitureListBean item) {
        helper.setText(R.id.furniture_list_item_tv, item.getLabel());
        if(item.isSelect()){
            helper.setTextColor(R.id.furniture_list_item_tv, BaseApplication.getResColor(com.nzme.uikit.R.color.colorRed));
        }else{
            helper.setTextColor(R.id.furniture_list_item_tv, BaseApplication.getResColor(com.nzme.uikit.R.color.colorGrayMore));
        }
        TextView textView = helper.getView(R.id.furniture_list_item_tv);
        // The top compound drawable comes from FurnitureUtils.getIcon, keyed by the item's value
        // and selection state. The other slots are 0, which clears them.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, FurnitureUtils.getIcon(item.getValue(), item.isSelect()), 0, 0);
    }
}
