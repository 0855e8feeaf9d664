/*
 * Lists saved agent search history in a CommonAdapter, putting each record's key text into the
 * single text view of its row.
 */
package com.alrolix.adapter;

import android.content.Context;

import com.alrolix.baseutils.db.AgentSearchDb;
import com.alrolix.house.R;

import java.util.List;

@Deprecated
public class AgentSearchHistoryAdapter extends CommonAdapter<AgentSearchDb> {

    public AgentSearchHistoryAdapter(Context context, List<AgentSearchDb> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, AgentSearchDb item) {
        holder.setText(R.id.search_history_item_tv, item.getKey());
    }
}
