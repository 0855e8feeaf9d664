/*
 * Binds FinanceBean items to item_finance rows with four text fields: label, value, change and
 * change rate. Both change fields are coloured together by the up_down value.
 */
package com.alrolix.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.bean.FinanceBean;
import com.alrolix.house.R;

import java.util.List;

public class FinanceAdapter extends BaseQuickAdapter<FinanceBean, BaseViewHolder>{
    public FinanceAdapter(@Nullable List<FinanceBean> data) {
        super(R.layout.item_finance, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FinanceBean item) {
        helper.setText(R.id.finance_item_tv_name, item.getLabel());
        helper.setText(R.id.finance_item_tv_value, item.getValue());
        helper.setText(R.id.finance_item_tv_change, item.getChange());
        helper.setText(R.id.finance_item_tv_change_rate, item.getChange_rate());
        // Only the exact string "up" gets #FF3838. TextUtils.equals tolerates null, so null or any
        // other value, such as "down", gets #0DB000.
        if(TextUtils.equals(item.getUp_down(), "up")){
            helper.setTextColor(R.id.finance_item_tv_change, Color.parseColor("#FF3838"));
            helper.setTextColor(R.id.finance_item_tv_change_rate, Color.parseColor("#FF3838"));
        }else{
            helper.setTextColor(R.id.finance_item_tv_change, Color.parseColor("#0DB000"));
            helper.setTextColor(R.id.finance_item_tv_change_rate, Color.parseColor("#0DB000"));
        }
    }
}
