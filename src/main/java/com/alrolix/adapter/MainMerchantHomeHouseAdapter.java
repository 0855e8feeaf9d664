/*
 * Binds a list of strings to the merchant home house row layout, but convert sets nothing, so each
 * row shows the layout exactly as inflated.
 */
package com.alrolix.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.house.R;

import java.util.List;

public class MainMerchantHomeHouseAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public MainMerchantHomeHouseAdapter(@Nullable List<String> data) {
        super(R.layout.item_main_merchant_home_house, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

    }

}
