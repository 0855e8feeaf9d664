/*
 * Lists commute address beans by their description and exposes a Filter. Filtering collects every
 * non-null bean's description but changes nothing in the list.
 */
package com.alrolix.adapter;

import android.content.Context;
import android.widget.Filter;
import android.widget.Filterable;

import com.alrolix.baseutils.bean.CommuteAddressBean;
import com.alrolix.house.R;

import java.util.ArrayList;
import java.util.List;

public class CommuteAddressAdapter extends CommonAdapter<CommuteAddressBean> implements Filterable {
    private MyFilter myFilter;

    public CommuteAddressAdapter(Context context, List<CommuteAddressBean> items) {
        super(context, items, R.layout.item_commute_address);
    }

    @Override
    public Filter getFilter() {
        // Created once on first request and reused for later calls.
        if (myFilter == null) {
            myFilter = new MyFilter();
        }
        return myFilter;
    }

    @Override
    public void convert(ViewHolder holder, CommuteAddressBean item) {
        holder.setText(R.id.commute_address_item_tv, item.getDescription());
    }

    private class MyFilter extends Filter {

        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            // The constraint is ignored. Results hold every non-null bean's description, so three
            // items with one null give a count of 2.
            FilterResults filterResults = new Filter.FilterResults();
            ArrayList<String> list = new ArrayList<>();
            for (CommuteAddressBean bean : items) {
                if (bean == null) {
                    continue;
                }
                list.add(bean.getDescription());
            }
            filterResults.values = list;
            filterResults.count = list.size();
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
        }
    }
}
