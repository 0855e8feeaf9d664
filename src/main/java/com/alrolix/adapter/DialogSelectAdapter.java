/*
 * Puts each string into the single text view of the row layout passed to the constructor. That
 * layout must contain dialog_select_item_tv.
 */
package com.alrolix.adapter;

import android.content.Context;

import com.alrolix.house.R;

import java.util.List;

public class DialogSelectAdapter extends CommonAdapter<String> {
    public DialogSelectAdapter(Context mContext, List<String> mDatas, int mLayoutId) {
        super(mContext, mDatas, mLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, String item) {
        holder.setText(R.id.dialog_select_item_tv, item);
    }
}
