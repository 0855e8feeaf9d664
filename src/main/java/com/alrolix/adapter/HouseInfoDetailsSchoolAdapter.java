/*
 * Lists schools near a property with a logo, a distance or address line, gender, decile score,
 * level and name. The property's coordinates are fixed at construction and reused for every row.
 * When both coordinates are present, each row shows a distance from MapUtils.distance; otherwise
 * it shows the school's address.
 */
package com.alrolix.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.SchoolBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;
import com.alrolix.utils.MapUtils;

import java.util.List;

public class HouseInfoDetailsSchoolAdapter extends BaseQuickAdapter<SchoolBean, BaseViewHolder> {


    /**
     * These are the origin coordinates as strings. An empty value in either one switches every row
     * to showing the address.
     */
    private String lat;
    private String lng;

    public HouseInfoDetailsSchoolAdapter(@Nullable List<SchoolBean> data, String lat, String lng) {
        super(R.layout.item_house_info_details_school, data);
        this.lat = lat;
        this.lng = lng;
    }

    @Override
    protected void convert(BaseViewHolder helper, SchoolBean item) {
        ImageView schoolPic = helper.getView(R.id.houseInfo_details_item_school_pic);
        if (TextUtils.isEmpty(item.getIcon())) {
            schoolPic.setImageResource(com.nzme.uikit.R.mipmap.icon_school_logo);
        } else {
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(item.getIcon(), 320), schoolPic);
        }

        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
            double distance = MapUtils.distance(lat, lng, item.getLat(), item.getLng());
            // Results below 1 are shown in metres by multiplying by 1000, and results of 1 or more
            // are shown in km. %s prints the full double without rounding, so 0.5 gives "500.0 m
            // away" and 1.25 gives "1.25 km away".
            if (distance < 1) {
                helper.setText(R.id.houseInfo_details_item_school_tv_distance, String.format("%s m away", distance * 1000));
            } else {
                helper.setText(R.id.houseInfo_details_item_school_tv_distance, String.format("%s km away", distance));
            }
        } else {
            helper.setText(R.id.houseInfo_details_item_school_tv_distance, item.getAddress());
        }

        if (TextUtils.isEmpty(item.getGender())) {
            // setVisible(false) makes the view INVISIBLE, not GONE, so its space in the row is
            // kept.
            helper.setVisible(R.id.houseInfo_details_item_school_tv_gender, false);
        } else {
            helper.setVisible(R.id.houseInfo_details_item_school_tv_gender, true);
            helper.setText(R.id.houseInfo_details_item_school_tv_gender, item.getGender());
        }

        if (TextUtils.isEmpty(item.getScore())) {
            helper.setVisible(R.id.houseInfo_details_item_school_tv_score, false);
        } else {
            helper.setVisible(R.id.houseInfo_details_item_school_tv_score, true);
            // With score "8" the text becomes the deciles string, a colon, then "8/10".
            helper.setText(R.id.houseInfo_details_item_school_tv_score,
                    String.format("%s:%s/10", BaseApplication.getResString(com.nzme.uikit.R.string.houseList_deciles), item.getScore()));
        }
        helper.setText(R.id.houseInfo_details_item_school_tv_grade, item.getLevel());
        helper.setText(R.id.houseInfo_details_item_school_tv_name, item.getName());
    }
}
