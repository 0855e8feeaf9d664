/*
 * Shows each KnowledgeCategoryBean name in the roomie age item layout, with a check icon on the
 * right that reflects isSelect.
 */
package com.alrolix.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.bean.KnowledgeCategoryBean;
import com.alrolix.house.R;

import java.util.List;

public class EventTypeAdapter extends BaseQuickAdapter<KnowledgeCategoryBean, BaseViewHolder> {
    public EventTypeAdapter(@Nullable List<KnowledgeCategoryBean> data) {
        super(R.layout.item_roomie_publish_age, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, KnowledgeCategoryBean item) {
        TextView tv = helper.getView(R.id.roomie_publish_age_tv);
        tv.setText(item.getName());
        if (item.isSelect()) {
            // The arguments are left, top, right and bottom resource ids, where 0 means no
            // drawable, so only the right slot gets an icon.
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.nzme.uikit.R.mipmap.icon_select_yes, 0);
        } else {
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.nzme.uikit.R.mipmap.icon_roomie_select_no, 0);
        }
    }
}
