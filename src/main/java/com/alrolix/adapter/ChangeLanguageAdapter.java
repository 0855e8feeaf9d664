/*
 * Lists languages by label, with a check mark on the selected one; each bind sets the mark's
 * visibility either way, so a reused row never keeps another language's mark.
 */
package com.alrolix.adapter;

import android.content.Context;

import com.alrolix.baseutils.bean.LanguageBean;
import com.alrolix.house.R;

import java.util.List;

public class ChangeLanguageAdapter extends CommonAdapter<LanguageBean> {

    public ChangeLanguageAdapter(Context context, List<LanguageBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, LanguageBean bean) {
        holder.setText(R.id.changeRegion_item_tv, bean.getLabel());
        if (bean.isSelect()) {
            holder.setVisible(R.id.changeRegion_item_isSelect, true);
        } else {
            holder.setVisible(R.id.changeRegion_item_isSelect, false);
        }
    }

}
