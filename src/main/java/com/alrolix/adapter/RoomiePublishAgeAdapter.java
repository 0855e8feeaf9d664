/*
 * Lists age ranges as rows, each name followed by a check icon on its right.
 */
package com.alrolix.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.bean.RoomieBusinessBean;
import com.alrolix.house.R;

import java.util.List;

public class RoomiePublishAgeAdapter extends BaseQuickAdapter<RoomieBusinessBean, BaseViewHolder> {
    public RoomiePublishAgeAdapter(@Nullable List<RoomieBusinessBean> data) {
        super(R.layout.item_roomie_publish_age, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomieBusinessBean item) {
        TextView textView = helper.getView(R.id.roomie_publish_age_tv);
        textView.setText(item.getName());
        // The icon reflects only the bean's select flag. Both branches set a drawable, so a
        // recycled row never keeps the other state's icon, and the left, top and bottom slots are
        // cleared.
        if (item.isSelect()) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0
                    , com.nzme.uikit.R.mipmap.icon_roomie_select_yes, 0);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0
                    , com.nzme.uikit.R.mipmap.icon_roomie_select_no, 0);
        }
    }
}
