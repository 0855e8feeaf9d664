/*
 * Supplies tag views for a flow layout by inflating one item layout per news tag and showing the
 * tag's custom name.
 */
package com.alrolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alrolix.baseutils.bean.NewsTagBean;
import com.alrolix.flowlayout.FlowLayout;
import com.alrolix.flowlayout.TagAdapter;
import com.alrolix.house.R;

import java.util.List;

public class NewTagAdapter extends TagAdapter<NewsTagBean> {
    private Context context;

    public NewTagAdapter(Context context, List<NewsTagBean> data) {
        super(data);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, NewsTagBean newsTagBean) {
        // Inflates with attachToRoot false so the flow layout adds the view itself. The context
        // kept from the constructor drives inflation.
        TextView tag = (TextView) LayoutInflater.from(context).inflate(R.layout.item_news_tag, parent, false);
        tag.setText(newsTagBean.getCustom_name());
        return tag;
    }
}
