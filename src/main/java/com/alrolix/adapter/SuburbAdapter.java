/*
 * Binds suburb rows for the location pickers: each row shows the suburb's name, falling back to
 * its label, and marks selection through text colour and an icon. The two flags are fixed at
 * construction and choose the marking style. Callers change selection by flipping isSelect on the
 * beans and then refreshing the adapter; the adapter keeps no selection state of its own.
 */
package com.alrolix.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.SuburbBean;
import com.alrolix.house.R;

import java.util.List;

/**
 * Suburb rows of the location pickers. Multi-select (isMore) shows yes/no boxes, single-select a
 * tick on the chosen row; selected rows are coloured green for the "-667" type (isGreen), blue
 * otherwise.
 */
public class SuburbAdapter extends BaseQuickAdapter<SuburbBean, BaseViewHolder> {
    private final boolean isGreen;
    private final boolean isMore;

    public SuburbAdapter(List<SuburbBean> data) {
        // Defaults to blue highlighting with multi-select boxes.
        this(data, false, true);
    }

    public SuburbAdapter(List<SuburbBean> data, boolean isGreen, boolean isMore) {
        super(R.layout.item_area_suburb, data);
        this.isGreen = isGreen;
        this.isMore = isMore;
    }

    @Override
    protected void convert(BaseViewHolder helper, SuburbBean item) {
        // A bean with an empty name, such as one built from a label-only source, still shows text.
        helper.setText(R.id.areaSuburb_item_tv, TextUtils.isEmpty(item.getName()) ? item.getLabel() : item.getName());
        // This is only the highlight colour; unselected rows always use the gray colour below,
        // whatever isGreen is.
        int selectedColor = isGreen ? com.nzme.uikit.R.color.colorGreen : com.nzme.uikit.R.color.colorBlue;
        helper.setTextColor(R.id.areaSuburb_item_tv, BaseApplication.getResColor(item.isSelect() ? selectedColor : com.nzme.uikit.R.color.colorGraySuitable));
        if (isMore) {
            helper.setImageResource(R.id.areaSuburb_item_isSelect, item.isSelect()
                    ? com.nzme.uikit.R.mipmap.icon_select_more_yes : com.nzme.uikit.R.mipmap.icon_select_more_no);
        } else {
            // Single-select uses one fixed tick icon, and only its visibility follows isSelect, so
            // just the chosen row shows it.
            helper.setImageResource(R.id.areaSuburb_item_isSelect, com.nzme.uikit.R.mipmap.icon_select);
            helper.setVisible(R.id.areaSuburb_item_isSelect, item.isSelect());
        }
    }
}
