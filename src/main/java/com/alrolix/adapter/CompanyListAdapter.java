/*
 * Binds one company row with a name line and an English line.
 */
package com.alrolix.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.alrolix.baseutils.bean.CompaniesBean;
import com.alrolix.house.R;

import java.util.List;

/**
 * Companies of the business list: the Chinese name, and the English name under it.
 */
public class CompanyListAdapter extends CommonAdapter<CompaniesBean> {

    public CompanyListAdapter(Context context, List<CompaniesBean> items, int layoutId) {
        super(context, items, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, CompaniesBean item) {
        // The Chinese name is preferred. An empty Chinese name falls back to the English one: ch
        // "" with eng "ABC Ltd" shows "ABC Ltd" as the name.
        holder.setText(R.id.businessList_item_tv_name, TextUtils.isEmpty(item.getCh()) ? item.getEng() : item.getCh());
        holder.setText(R.id.businessList_item_tv_eng, item.getEng());
        // The English line shows only when both names exist, so an English-only company is not
        // shown twice. With both names empty, the name line is blank and the English line is
        // hidden.
        holder.setVisible(R.id.businessList_item_tv_eng, !TextUtils.isEmpty(item.getCh()) && !TextUtils.isEmpty(item.getEng()));
    }
}
