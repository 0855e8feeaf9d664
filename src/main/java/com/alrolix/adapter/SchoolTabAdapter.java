/*
 * Renders school-type tabs whose look follows each SchoolTypeBean's selection flag, so a caller
 * switches tabs by changing the flags and having the rows rebound.
 */
package com.alrolix.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.SchoolTypeBean;
import com.alrolix.house.R;

import java.util.List;

public class SchoolTabAdapter extends BaseQuickAdapter<SchoolTypeBean, BaseViewHolder> {

    public SchoolTabAdapter(@Nullable List<SchoolTypeBean> data) {
        super(R.layout.item_school_tab, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SchoolTypeBean item) {
        helper.setText(R.id.school_tab_item_tv, item.getValue());
        TextView tv = (TextView) helper.getView(R.id.school_tab_item_tv);

        // A selected tab gets blue text plus the tab drawable below it. An unselected one gets
        // gray text and all compound drawables cleared with zeros, so a reused row does not keep
        // the previous drawable.
        if (item.isSelect()) {

            tv.setTextColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorBlue));
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                    com.nzme.uikit.R.drawable.drawable_school_tab);

        } else {

            tv.setTextColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorGraySuitable));
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }
}
