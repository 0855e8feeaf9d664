/*
 * Binds each saved-search card in the subscription list: its name, a new-listings count label,
 * click routing for the cancel button and the count, and a nested list of that search's listings.
 */
package com.alrolix.activity.subscribe;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.bean.FindHouseListBean;
import com.alrolix.house.R;
import com.alrolix.pulltorefresh.MyRecyclerView;

import java.util.List;

public class SubscribeHouseAdapter extends BaseQuickAdapter<FindHouseListBean, BaseViewHolder> {

    public SubscribeHouseAdapter(@Nullable List<FindHouseListBean> data) {
        super(R.layout.item_subscribe_house, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FindHouseListBean item) {
        helper.setText(R.id.subscribe_house_item_tv_title, item.getName());
        // A missing or empty count shows as "0", and the "+新" suffix is then added, so "5" becomes
        // "5+新" and null becomes "0+新".
        String lastest_count_text = "";
        if (TextUtils.isEmpty(item.getNum())) {
            lastest_count_text = "0";
        } else {
            lastest_count_text = item.getNum();
        }
        lastest_count_text += "+新";
        helper.setText(R.id.subscribe_house_item_tv_number, lastest_count_text);
        // These registrations send taps on the two views to the fragment's item-child click
        // listener, which tells them apart by view id.
        helper.addOnClickListener(R.id.subscribe_house_item_btn_cancel);
        helper.addOnClickListener(R.id.subscribe_house_item_tv_number);

        // The nested RecyclerView is set up again on every bind, so its settings are reapplied
        // each time a card is recycled; the divider is added only once.
        MyRecyclerView recyclerView = helper.getView(R.id.subscribe_house_item_recyclerView);
        recyclerView.setVertical();
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addVerticalItemDecorationMargin();
        }
        // When a card has no listings its nested adapter is set to null, so a recycled card does
        // not keep showing the previous card's listings.
        SubscribeHouseListAdapter adapter =
                item.getListings() == null ? null : new SubscribeHouseListAdapter(item.getListings());
        recyclerView.setAdapter(adapter);
    }
}
