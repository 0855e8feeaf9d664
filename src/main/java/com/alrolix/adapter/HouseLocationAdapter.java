/*
 * Binds a location-info entry whose label string is both the text shown and the key that picks its
 * top icon. convert sets the text first. Then, for a non-empty label, it chooses one of ten
 * drawables by exact string match. A label must match a case value character for character to get
 * an icon.
 */
package com.alrolix.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.house.R;

import java.util.List;

public class HouseLocationAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public HouseLocationAdapter(@Nullable List<String> data) {
        super(R.layout.item_house_location, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        helper.setText(R.id.house_location_item_tv, item);
        // A null or empty label still has its text set, but returns before the switch, because
        // switching on a null String throws NullPointerException.
        if (TextUtils.isEmpty(item)) {
            return;
        }
        TextView textView = helper.getView(R.id.house_location_item_tv);
        // Top icon depends on the item label
        switch (item) {
            // Every case sets only the top drawable and passes 0 for left, right and bottom. A
            // label that matches no case leaves the view's drawables as they were.
            case "犯罪率":
                textView.setCompoundDrawablesWithIntrinsicBounds(0, com.nzme.uikit.R.mipmap.icon_house_info_crimes, 0, 0);
                break;
            case "房价热力图":
                textView.setCompoundDrawablesWithIntrinsicBounds(0, com.nzme.uikit.R.mipmap.icon_house_info_avm, 0, 0);
                break;
            case "增长热力图":
                textView.setCompoundDrawablesWithIntrinsicBounds(0, com.nzme.uikit.R.mipmap.icon_house_info_growth, 0, 0);
                break;
            case "周边估价":
                textView.setCompoundDrawablesWithIntrinsicBounds(0, com.nzme.uikit.R.mipmap.icon_house_info_estimate, 0, 0);
                break;
            case "所属学区":
                textView.setCompoundDrawablesWithIntrinsicBounds(0, com.nzme.uikit.R.mipmap.icon_house_info_school, 0, 0);
                break;
            case "巴士信息":
                textView.setCompoundDrawablesWithIntrinsicBounds(0, com.nzme.uikit.R.mipmap.icon_house_info_bus, 0, 0);
                break;
            case "周边设施":
                textView.setCompoundDrawablesWithIntrinsicBounds(0, com.nzme.uikit.R.mipmap.icon_house_info_businesses, 0, 0);
                break;
            case "地下水管道":
                textView.setCompoundDrawablesWithIntrinsicBounds(0, com.nzme.uikit.R.mipmap.icon_house_info_pipeline, 0, 0);
                break;
            case "上班通勤":
                textView.setCompoundDrawablesWithIntrinsicBounds(0, com.nzme.uikit.R.mipmap.icon_house_info_commute, 0, 0);
                break;
            case "城市规划":
                textView.setCompoundDrawablesWithIntrinsicBounds(0, com.nzme.uikit.R.mipmap.icon_house_info_unitary_plan, 0, 0);
                break;

        }
    }
}
