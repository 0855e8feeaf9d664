/*
 * Supplies a fixed set of eight search shortcuts and binds each one's label and icon into a grid
 * cell. The constructor builds the entries itself instead of using what the caller passes, so the
 * order written there is the display order.
 */
package com.alrolix.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.MainSearchSpecialBean;
import com.alrolix.house.R;

import java.util.List;

public class MainSearchSpecialAdapter extends BaseQuickAdapter<MainSearchSpecialBean, BaseViewHolder> {
    public MainSearchSpecialAdapter(@Nullable List<MainSearchSpecialBean> data) {
        super(R.layout.item_main_search_special, data);

        // The caller's list is emptied and refilled in place, and BaseQuickAdapter keeps that same
        // list as its data, so these eight entries are what the adapter shows. Any items already
        // in the list are discarded, and a null list would throw at clear, so callers must pass a
        // real list.
        data.clear();
        // Each entry pairs a label resolved from a string resource, a mipmap id and a key string
        // such as "map" or "NEWS" that identifies the shortcut.
        data.add(new MainSearchSpecialBean(BaseApplication.getResString(com.nzme.uikit.R.string.main_search_special_map), com.nzme.uikit.R.mipmap.icon_main_search_map, "map"));
        data.add(new MainSearchSpecialBean(BaseApplication.getResString(com.nzme.uikit.R.string.main_search_special_project), com.nzme.uikit.R.mipmap.icon_main_search_project, "project"));
        data.add(new MainSearchSpecialBean(BaseApplication.getResString(com.nzme.uikit.R.string.main_search_special_farm), com.nzme.uikit.R.mipmap.icon_main_search_farm, "farm"));
        data.add(new MainSearchSpecialBean(BaseApplication.getResString(com.nzme.uikit.R.string.main_search_special_news), com.nzme.uikit.R.mipmap.icon_main_search_news, "NEWS"));
        data.add(new MainSearchSpecialBean(BaseApplication.getResString(com.nzme.uikit.R.string.main_search_special_business_rent), com.nzme.uikit.R.mipmap.icon_main_search_business_rent, "business_rent"));
        data.add(new MainSearchSpecialBean(BaseApplication.getResString(com.nzme.uikit.R.string.main_search_special_business_buy), com.nzme.uikit.R.mipmap.icon_main_search_business_buy, "business_buy"));
        data.add(new MainSearchSpecialBean(BaseApplication.getResString(com.nzme.uikit.R.string.main_search_agent), com.nzme.uikit.R.mipmap.icon_main_search_agent, "agent"));
        data.add(new MainSearchSpecialBean(BaseApplication.getResString(com.nzme.uikit.R.string.main_search_special_merchant), com.nzme.uikit.R.mipmap.icon_main_search_merchant, "merchant"));

    }

    @Override
    protected void convert(BaseViewHolder helper, MainSearchSpecialBean item) {
        helper.setText(R.id.main_search_special_item_tv, item.getLabel());
        ImageView imageView = helper.getView(R.id.main_search_special_item_pic);
        // getPicUrl yields an int resource id, not a URL, because it goes straight to
        // setImageResource.
        imageView.setImageResource(item.getPicUrl());
    }
}
