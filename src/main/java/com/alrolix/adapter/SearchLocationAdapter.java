/*
 * Binds HouseSearchListDb entries to rows of the caller's layout by writing each name into
 * search_history_item_tv, so that layout must contain that id.
 */
package com.alrolix.adapter;

import android.content.Context;

import com.alrolix.baseutils.db.HouseSearchListDb;
import com.alrolix.house.R;

import java.util.List;

public class SearchLocationAdapter extends CommonAdapter<HouseSearchListDb> {

    public SearchLocationAdapter(Context context, List<HouseSearchListDb> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, HouseSearchListDb item) {
        holder.setText(R.id.search_history_item_tv, item.getName());
    }

}
