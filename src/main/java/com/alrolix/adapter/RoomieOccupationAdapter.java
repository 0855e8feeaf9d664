/*
 * Shows each occupation as an icon loaded through Glide, with the URL passed through ImageUrlUtils
 * with 320, plus its name. The selected one is marked with a tips view.
 */
package com.alrolix.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.bean.RoomieOccupationBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;

import java.util.List;

public class RoomieOccupationAdapter extends BaseQuickAdapter<RoomieOccupationBean, BaseViewHolder> {
    public RoomieOccupationAdapter(@Nullable List<RoomieOccupationBean> data) {
        super(R.layout.item_roomie_occupation, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomieOccupationBean item) {
        ImageView imageView = helper.getView(R.id.roomie_occupation_item_pic);
        GlideLoadUtils.getInstance().load(mContext
                , ImageUrlUtils.ImageUrlFormat(item.getIcon(), 320)
                , imageView);
        helper.setText(R.id.roomie_occupation_item_tv, item.getName());
        // Both branches set visibility, so a recycled row never keeps the previous occupation's
        // tips marker. Callers restyle a row by flipping select and refreshing.
        if (item.isSelect()) {
            helper.setVisible(R.id.roomie_occupation_item_tips, true);
        } else {
            helper.setVisible(R.id.roomie_occupation_item_tips, false);
        }
    }
}
