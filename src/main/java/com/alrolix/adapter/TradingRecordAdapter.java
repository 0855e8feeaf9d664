/*
 * Binds one nearby-sale row per BargainListBean: address, distance from the viewed house,
 * category, rooms summary, last price and a formatted sale date. The house's coordinates come in
 * once through the constructor and are shared by every row. A single StringBuilder is reused to
 * build each row's distance text, so rows are bound one at a time on the UI thread.
 */
package com.alrolix.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.BargainListBean;
import com.alrolix.baseutils.spannable.HouseSpannable;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.house.R;
import com.alrolix.utils.MapUtils;

import java.util.List;

/**
 * Recent sales near a house: address, distance from the house (lat/lng), type, rooms, price and
 * sale date; laid out as the property page's nearby-sales rows.
 */
public class TradingRecordAdapter extends BaseQuickAdapter<BargainListBean, BaseViewHolder> {
    /**
     * Shared scratch buffer for the distance text; it is cleared at the start of each bind so one
     * row's distance never carries over into the next.
     */
    private final StringBuilder str_distance = new StringBuilder();
    private final String lat;
    private final String lng;

    public TradingRecordAdapter(@Nullable List<BargainListBean> data, String lat, String lng) {
        super(R.layout.item_house_info_details_trading_record, data);
        this.lat = lat;
        this.lng = lng;
    }

    @Override
    protected void convert(BaseViewHolder helper, BargainListBean item) {
        helper.setText(R.id.houseInfo_details_item_trading_record_tv_address, item.getStreet_address());
        str_distance.setLength(0);
        // When the house or the sale has no coordinates, the buffer stays empty and the distance
        // view is blanked rather than keeping a recycled row's old value.
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng) && !TextUtils.isEmpty(item.getLatitude())) {
            double distance = MapUtils.distance(lat, lng, item.getLatitude(), item.getLongitude());
            // The result is treated as kilometres: below 1 it is shown in metres, for example 0.5
            // becomes "500.0" followed by the metre suffix, and otherwise it is shown as is with
            // the km suffix.
            if (distance < 1) {
                str_distance.append(distance * 1000).append(BaseApplication.getResString(com.nzme.uikit.R.string.distance_m));
            } else {
                str_distance.append(distance).append(BaseApplication.getResString(com.nzme.uikit.R.string.distance_km));
            }
        }
        helper.setText(R.id.houseInfo_details_item_trading_record_tv_distance, str_distance);
        helper.setText(R.id.houseInfo_details_item_trading_record_tv_type, item.getCategory());
        // Bedrooms, bathrooms and car spaces are merged into one spannable summary line.
        helper.setText(R.id.houseInfo_details_item_trading_record_tv_content, HouseSpannable.getHouseListTitle(item.getBedrooms(), item.getBathrooms(), item.getCarspaces()));
        helper.setText(R.id.houseInfo_details_item_trading_record_tv_price, item.getLast_price());
        // The localized "sold" template carries a {value} placeholder, which is swapped for the
        // trade date formatted with the month pattern string.
        helper.setText(R.id.houseInfo_details_item_trading_record_tv_date,
                BaseApplication.getResString(com.nzme.uikit.R.string.houseList_item_sold_date).replace("{value}",
                        DateUtils.getRuleTime(item.getLast_trade_date(), BaseApplication.getResString(com.nzme.uikit.R.string.CMonth))));
    }
}
