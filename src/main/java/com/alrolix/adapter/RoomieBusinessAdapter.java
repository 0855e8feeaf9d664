/*
 * Renders each business option as a text chip whose color and background depend only on the bean's
 * select flag. A caller restyles a chip just by flipping the flag and refreshing the adapter.
 */
package com.alrolix.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.RoomieBusinessBean;
import com.alrolix.house.R;

import java.util.List;

public class RoomieBusinessAdapter extends BaseQuickAdapter<RoomieBusinessBean, BaseViewHolder> {
    public RoomieBusinessAdapter(@Nullable List<RoomieBusinessBean> data) {
        super(R.layout.item_roomie_business, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomieBusinessBean item) {
        helper.setText(R.id.roomie_business_item_tv, item.getName());
        // Both branches set color and background, so a recycled chip never keeps the other state's
        // look.
        if (item.isSelect()) {
            helper.setTextColor(R.id.roomie_business_item_tv
                    , BaseApplication.getResColor(com.nzme.uikit.R.color.colorWhite));
            helper.setBackgroundRes(R.id.roomie_business_item_tv
                    , com.nzme.uikit.R.drawable.drawable_roomie_business_yes);
        } else {
            helper.setTextColor(R.id.roomie_business_item_tv
                    , BaseApplication.getResColor(com.nzme.uikit.R.color.colorGraySuitable));
            helper.setBackgroundRes(R.id.roomie_business_item_tv
                    , com.nzme.uikit.R.drawable.drawable_roomie_business_no);
        }
    }
}
