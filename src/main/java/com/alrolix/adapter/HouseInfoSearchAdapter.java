/*
 * Displays property search results grouped under title rows. Each match label has its marked part
 * rendered as colored HTML. PropertySearchBean supplies the row type: title rows show the group
 * title, and the two result types share one layout and bind their child bean's label.
 */
package com.alrolix.adapter;

import android.text.Html;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.bean.PropertySearchBean;
import com.alrolix.baseutils.bean.PropertySearchChildBean;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.house.R;

import java.util.List;

public class HouseInfoSearchAdapter extends BaseMultiItemQuickAdapter<PropertySearchBean, BaseViewHolder> {

    public HouseInfoSearchAdapter(@Nullable List<PropertySearchBean> typeList) {
        super(typeList);
        // Type 1 uses the title layout. Types 2 and 3 both use item_house_info_search, so they
        // differ only in which bind method convert calls.
        addItemType(1, R.layout.item_agent_search_title);
        addItemType(2, R.layout.item_house_info_search);
        addItemType(3, R.layout.item_house_info_search);
    }

    private void convertProperty(BaseViewHolder helper, PropertySearchChildBean item) {
        if (item != null && !TextUtils.isEmpty(item.getLabel())) {
            // Every <mark> is replaced by UserConfig.FONT_GREEN and every </mark> by </font>
            // before Html.fromHtml, so a label like "12 <mark>Qu</mark>een St" has "Qu" wrapped in
            // that font markup. A null item or empty label leaves the text view untouched.
            helper.setText(R.id.houseInfo_search_item_tv, Html.fromHtml(item.getLabel().replaceAll("<mark>", UserConfig.FONT_GREEN).replaceAll("</mark>", "</font>")));
        }
    }

    private void convertSuburb(BaseViewHolder helper, PropertySearchChildBean item) {
        if (item != null && !TextUtils.isEmpty(item.getLabel())) {
            helper.setText(R.id.houseInfo_search_item_tv, Html.fromHtml(item.getLabel().replaceAll("<mark>", UserConfig.FONT_GREEN).replaceAll("</mark>", "</font>")));
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, PropertySearchBean item) {
        // Type 3 goes to convertProperty and type 2 to convertSuburb; these two methods currently
        // contain identical code. Type 1 sets the group title.
        switch (helper.getItemViewType()) {
            case 3:
                convertProperty(helper, item.getData());
                break;
            case 2:
                convertSuburb(helper, item.getData());
                break;
            case 1:
                helper.setText(R.id.agent_search_group_tv, item.getTitle());
                break;
        }
    }
}
