/*
 * Binds the listings nested inside one subscription card: a picture, teaser and price for each
 * one. A tap opens either the property page or the house detail page, depending on the listing's
 * type and property id.
 */
package com.alrolix.activity.subscribe;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.MyApplication;
import com.alrolix.activity.house.HouseDetails;
import com.alrolix.activity.property.PropertyDetails;
import com.alrolix.baseutils.bean.HouseListBean;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;

import java.util.List;

public class SubscribeHouseListAdapter extends BaseQuickAdapter<HouseListBean, BaseViewHolder> {
    public SubscribeHouseListAdapter(@Nullable List<HouseListBean> data) {
        super(R.layout.item_subscribe_house_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseListBean item) {
        ImageView imageView = helper.getView(R.id.subscribe_house_list_item_pic);
        // Picture sources are tried in order: the listing's own picture, then the first entry of
        // its image list, then a placeholder. Glide is given the application context, so loads are
        // not tied to an activity's lifecycle.
        if (!TextUtils.isEmpty(item.getPic())) {
            Glide.with(MyApplication.getInstance())
                    .load(ImageUrlUtils.ImageUrlFormat(item.getPic(), 320))
                    .into(imageView);

        } else if (item.getImages() != null && item.getImages().size() > 0) {
            Glide.with(MyApplication.getInstance())
                    .load(ImageUrlUtils.ImageUrlFormat(item.getImages().get(0), 320))
                    .into(imageView);
        } else {
            Glide.with(MyApplication.getInstance())
                    .load(com.nzme.uikit.R.mipmap.ic_picture_nodata)
                    .into(imageView);
        }
        helper.setText(R.id.subscribe_house_list_item_tv_title, item.getTeaser());
        helper.setText(R.id.subscribe_house_list_item_tv_price, item.getPrice_bold());
        // A new listener is created on each bind and keeps the adapter position at that moment.
        helper.setOnClickListener(R.id.item_layout
                , new HouseClickListener(helper.getAdapterPosition()));
    }

    private class HouseClickListener implements View.OnClickListener {
        private int position;

        public HouseClickListener(int position) {
            // Converts the adapter position to an index into the data list by subtracting the
            // header rows. With one header, adapter position 3 becomes data index 2.
            this.position = position - getHeaderLayoutCount();
        }

        @Override
        public void onClick(View v) {
            startHouseActivity(getData().get(position));
        }
    }

    private void startHouseActivity(HouseListBean listBean) {
        // type "-99" with a property id opens the property page
        if (!TextUtils.isEmpty(listBean.getProperty_id())
                && TextUtils.equals(listBean.getType_id(), "-99")) {
            Intent intent = new Intent(mContext, PropertyDetails.class);
            intent.putExtra("id", listBean.getProperty_id());
            mContext.startActivity(intent);
        } else {
            // Any other listing opens the house detail page with its numeric id as a string and
            // its type id.
            HouseDetails.start(mContext, String.valueOf(listBean.getId()), listBean.getType_id());
        }
    }
}
