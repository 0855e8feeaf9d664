/*
 * Binds an entry in the top location list. The label is the text shown, the key for its top icon,
 * and the test for a tips badge. The steps run in order: set the text, return early for an empty
 * label, pick an icon by exact match from eleven cases, then show the badge only for one label.
 * The cases repeat those in HouseLocationAdapter plus one more.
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

public class HouseLocationTopAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public HouseLocationTopAdapter(@Nullable List<String> data) {
        super(R.layout.item_house_location_top, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        helper.setText(R.id.house_location_item_tv, item);
        // The early return also skips the badge update below, so an empty label keeps whatever
        // badge visibility the recycled row last had.
        if (TextUtils.isEmpty(item)) {
            return;
        }
        TextView textView = helper.getView(R.id.house_location_item_tv);
        // Top icon depends on the item label
        switch (item) {
            // As in HouseLocationAdapter, each case sets only the top drawable; an unmatched label
            // leaves the drawables untouched.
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
            // This case exists only in this adapter, so that label gets an icon here but not in
            // HouseLocationAdapter.
            case "位置信息":
                textView.setCompoundDrawablesWithIntrinsicBounds(0, com.nzme.uikit.R.mipmap.icon_house_info_location, 0, 0);
                break;
        }
        // Tips badge is only shown for the city planning item
        if (TextUtils.equals(item, "城市规划")) {
            helper.setVisible(R.id.house_location_item_tips,true);
        }else {
            helper.setVisible(R.id.house_location_item_tips,false);
        }
    }
}
