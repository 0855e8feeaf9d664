/*
 * Binds each house row on the home list: a picture, two text columns taken from the item, a
 * bedroom/bathroom/carspace title built by HouseSpannable, and an optional coloured tag. convert
 * runs for every bound row, and both tag branches set visibility explicitly, so a recycled row
 * does not keep a tag from the house it showed before.
 */
package com.alrolix.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.MyApplication;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.HouseTagBean;
import com.alrolix.baseutils.bean.MainHomeHouseBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.baseutils.spannable.HouseSpannable;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;

import java.util.List;

public class HouseVerticalAdapter extends BaseQuickAdapter<MainHomeHouseBean, BaseViewHolder> {

    public HouseVerticalAdapter(@Nullable List<MainHomeHouseBean> data) {
        super(R.layout.item_house_vertical, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainHomeHouseBean item) {
        if (item == null) {
            return;
        }

        ImageView imageView = helper.getView(R.id.house_item_pic);
        // An empty image string shows the no-data picture without a Glide request.
        if (TextUtils.isEmpty(item.getImage())) {
            imageView.setImageResource(com.nzme.uikit.R.mipmap.ic_picture_nodata);
        } else {
            GlideLoadUtils.getInstance().load(MyApplication.getInstance(),
                    ImageUrlUtils.ImageUrlFormat(item.getImage(),320),
                    imageView);
        }
        helper.setText(R.id.house_item_tv_1, item.getColumn1());
        helper.setText(R.id.house_item_tv_2, item.getColumn2());
        helper.setText(R.id.house_item_tv_3,
                HouseSpannable.getHouseListTitle(item.getBedrooms(),
                        item.getBathrooms(),
                        item.getCarspaces()));

        // Only the first tag is shown, even when the list holds several.
        if (item.getTags() != null && !item.getTags().isEmpty()) {
            HouseTagBean bean = item.getTags().get(0);
            // The tag colour arrives as a string; Color.parseColor throws on text it cannot read,
            // such as "blue-ish", and the catch falls back to the blue resource so the row still
            // binds.
            try {
                helper.setBackgroundColor(R.id.house_item_tv_tag, Color.parseColor(bean.getColor()));
            } catch (Exception e) {
                e.printStackTrace();
                helper.setBackgroundColor(R.id.house_item_tv_tag, BaseApplication.getResColor(com.nzme.uikit.R.color.colorBlue));
            }
            helper.setText(R.id.house_item_tv_tag, bean.getLabel());
            helper.setVisible(R.id.house_item_tv_tag, true);
        } else {
            // In this library's holder, setVisible(false) makes the tag invisible but keeps its
            // space in the layout.
            helper.setVisible(R.id.house_item_tv_tag, false);
        }
    }

}
