/*
 * Binds each car subscription to a row built from the house-subscription item layout. Each row
 * gets the subscription name, a new-items label, two clickable children whose taps reach the
 * fragment's child-click listener, and a nested list of its listings.
 */
package com.alrolix.activity.subscribe;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.house.R;
import com.alrolix.house.buycar.api.BuyCarSubscribeBean;
import com.alrolix.pulltorefresh.MyRecyclerView;

import java.util.List;

public class SubscribeCarAdapter extends BaseQuickAdapter<BuyCarSubscribeBean, BaseViewHolder> {

    public SubscribeCarAdapter(@Nullable List<BuyCarSubscribeBean> data) {
        super(R.layout.item_subscribe_house, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BuyCarSubscribeBean bean) {
        helper.setText(R.id.subscribe_house_item_tv_title, bean.getName());
        // A null or empty count shows as "0", so the label reads "0+新"; a count of "5" reads
        // "5+新".
        helper.setText(R.id.subscribe_house_item_tv_number, String.format("%s+新",
                TextUtils.isEmpty(bean.getNew_count()) ? "0" : bean.getNew_count()));

        helper.addOnClickListener(R.id.subscribe_house_item_btn_cancel);
        helper.addOnClickListener(R.id.subscribe_house_item_tv_number);

        MyRecyclerView recyclerView = helper.getView(R.id.subscribe_house_item_recyclerView);
        recyclerView.setVertical();
        // The divider is added only once, so a recycled row does not collect another on each bind.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addVerticalItemDecorationMargin();
        }

        // With no listings a null adapter is set, which clears whatever a recycled row showed
        // before.
        SubscribeCarListAdapter adapter = bean.getListings() == null ? null : new SubscribeCarListAdapter(bean.getListings());
        recyclerView.setAdapter(adapter);
    }
}
