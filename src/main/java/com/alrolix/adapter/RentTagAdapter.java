package com.alrolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.RentTagBean;
import com.alrolix.flowlayout.FlowLayout;
import com.alrolix.flowlayout.TagAdapter;
import com.alrolix.house.R;

import java.util.List;

/**
 * Selectable tags of one rent tag group (RentTagsAdapter): the tag text is the node's id, a selected
 * tag is drawn selected and blue.
 */
public class RentTagAdapter extends TagAdapter<RentTagBean> {
    private final Context context;

    public RentTagAdapter(Context context, List<RentTagBean> list) {
        super(list);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, RentTagBean bean) {
        TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.item_roomie_tag, parent, false);
        tv.setText(bean.getId());
        tv.setSelected(bean.isSelect());
        tv.setTextColor(BaseApplication.getResColor(bean.isSelect() ? com.nzme.uikit.R.color.colorBlue
                : com.nzme.uikit.R.color.colorGrayMore));
        return tv;
    }
}
