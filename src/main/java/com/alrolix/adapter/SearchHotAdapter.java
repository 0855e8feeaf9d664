/*
 * Turns each HouseSearchListDb entry into a tag view for a FlowLayout by inflating a TextView from
 * item_search_hot and showing the entry's name.
 */
package com.alrolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alrolix.baseutils.db.HouseSearchListDb;
import com.alrolix.flowlayout.FlowLayout;
import com.alrolix.flowlayout.TagAdapter;
import com.alrolix.house.R;

import java.util.List;

public class SearchHotAdapter extends TagAdapter<HouseSearchListDb> {
    private Context context;

    public SearchHotAdapter(Context context, List<HouseSearchListDb> mData) {
        super(mData);
        this.context = context;
    }

    /**
     * Inflates with attachToRoot false so that the FlowLayout adds the view itself; a new view is
     * built for every position.
     */
    @Override
    public View getView(FlowLayout parent, int position, HouseSearchListDb hotWord) {

        TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.item_search_hot, parent, false);
        tv.setText(hotWord.getName());
        return tv;
    }
}
