/*
 * Lists merchant address suggestions, with the part of each label that matched the search
 * highlighted.
 */
package com.alrolix.adapter;

import android.text.Html;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.bean.SoldMerchantAddressBean;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.house.R;

import java.util.List;

public class SoldMerchantAddressAdapter extends BaseQuickAdapter<SoldMerchantAddressBean, BaseViewHolder> {

    public SoldMerchantAddressAdapter(@Nullable List<SoldMerchantAddressBean> data) {
        super(R.layout.item_sold_merchant_address, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SoldMerchantAddressBean item) {
        // getLabel() must be non-null because it is dereferenced directly. Its <mark> spans become
        // UserConfig.FONT_GREEN font tags and are rendered with Html.fromHtml.
        helper.setText(R.id.sold_merchant_address_item_tv, Html.fromHtml(item.getLabel()
                .replaceAll("<mark>", UserConfig.FONT_GREEN)
                .replaceAll("</mark>", "</font>")));
    }
}
