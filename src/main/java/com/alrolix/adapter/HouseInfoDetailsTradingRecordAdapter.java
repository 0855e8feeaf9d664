/*
 * Renders nearby trading records with street, distance, category, a bed/bath/car summary, and sold
 * price and date. Distance is measured from the coordinates passed at construction and assembled
 * in a builder shared by all rows. Rows with no sold info get their price and date cleared.
 */
package com.alrolix.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.PropertyHouseBean;
import com.alrolix.baseutils.spannable.HouseSpannable;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.house.R;
import com.alrolix.utils.MapUtils;

import java.util.List;

public class HouseInfoDetailsTradingRecordAdapter extends BaseQuickAdapter<PropertyHouseBean, BaseViewHolder> {
    /**
     * This builder is reused across rows and is emptied before each distance is appended.
     */
    private StringBuilder str_distance = new StringBuilder();
    private String lat;
    private String lng;

    public HouseInfoDetailsTradingRecordAdapter(@Nullable List<PropertyHouseBean> data, String lat, String lng) {
        super(R.layout.item_house_info_details_trading_record, data);
        this.lat = lat;
        this.lng = lng;
    }

    @Override
    protected void convert(BaseViewHolder helper, PropertyHouseBean item) {
        helper.setText(R.id.houseInfo_details_item_trading_record_tv_address, item.getStreet());
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
            str_distance.setLength(0);
            double distance = MapUtils.distance(lat, lng, item.getLat(), item.getLng());
            // A distance below 1 is multiplied by 1000 and followed by the metre string, for
            // example 0.5 becomes "500.0" plus that string. Otherwise the value is followed by the
            // km string.
            if (distance < 1) {
                str_distance.append(distance * 1000).append(BaseApplication.getResString(com.nzme.uikit.R.string.distance_m));
            } else {
                str_distance.append(distance).append(BaseApplication.getResString(com.nzme.uikit.R.string.distance_km));
            }
            // The builder is passed as a CharSequence, so the text view receives its current
            // contents.
            helper.setText(R.id.houseInfo_details_item_trading_record_tv_distance, str_distance);
        } else {
            // Without origin coordinates, the distance is set to empty so a reused row does not
            // keep an earlier distance.
            helper.setText(R.id.houseInfo_details_item_trading_record_tv_distance, "");
        }
        helper.setText(R.id.houseInfo_details_item_trading_record_tv_type, item.getCategory());

        helper.setText(R.id.houseInfo_details_item_trading_record_tv_content, HouseSpannable.getHouseListTitle(item.getBedrooms(), item.getBathrooms(), item.getCarspaces()));

        if (item.getSold_info() != null) {
            helper.setText(R.id.houseInfo_details_item_trading_record_tv_price, item.getSold_info().getSold_price());
            // The "{value}" placeholder in the sold-date string is replaced with the sold date,
            // formatted by the pattern held in the CMonth string resource.
            helper.setText(R.id.houseInfo_details_item_trading_record_tv_date,
                    BaseApplication.getResString(com.nzme.uikit.R.string.houseList_item_sold_date).replace("{value}", DateUtils.getRuleTime(item.getSold_info().getSold_date(), BaseApplication.getResString(com.nzme.uikit.R.string.CMonth))));
        } else {
            // When sold_info is null, both fields are blanked so no earlier row's sale shows
            // through.
            helper.setText(R.id.houseInfo_details_item_trading_record_tv_price, "");
            helper.setText(R.id.houseInfo_details_item_trading_record_tv_date, "");
        }
    }
}
