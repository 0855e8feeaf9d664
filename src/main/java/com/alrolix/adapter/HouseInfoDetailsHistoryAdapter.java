/*
 * Renders a property's history as a vertical timeline. Each row shows a date, a name built from
 * the label fields, an optional tag, an agent view and an office view. Rows with agents or an
 * office get a darker name color and may show a tag. The connector line is hidden on the last row.
 */
package com.alrolix.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.PropertyDetailsHistoryBean;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.house.R;
import com.alrolix.view.HouseHistoryAgentView;
import com.alrolix.view.HouseHistoryOfficeView;

import java.util.List;

public class HouseInfoDetailsHistoryAdapter extends BaseQuickAdapter<PropertyDetailsHistoryBean, BaseViewHolder> {

    /**
     * A single buffer is reused by every convert call and cleared before each use, so no text
     * carries over between rows.
     */
    private StringBuffer str = new StringBuffer();

    public HouseInfoDetailsHistoryAdapter(List<PropertyDetailsHistoryBean> timeLines) {
        super(R.layout.item_house_info_details_history, timeLines);
    }


    @Override
    protected void convert(BaseViewHolder helper, PropertyDetailsHistoryBean item) {
        // The connector line is hidden when the row's adapter position equals getItemCount() - 1.
        // With three items, only position 2 loses the line.
        if (helper.getAdapterPosition() == getItemCount() - 1) {
            helper.setGone(R.id.houseInfo_details_item_history_layout_line, false);
        } else {
            helper.setGone(R.id.houseInfo_details_item_history_layout_line, true);
        }
        // The pattern splits year and month onto two lines within the time text view.
        helper.setText(R.id.houseInfo_details_item_history_tv_time, DateUtils.getRuleTime(item.getLabelTime(), "yyyy年\nMM月"));
        if (TextUtils.isEmpty(item.getLabel())) {
            helper.setText(R.id.houseInfo_details_item_history_tv_name, item.getLabelValue());
        } else {
            // If the value is empty or already appears inside the label, only the label is shown.
            // For example, label "Sold 500k" with value "500k" shows "Sold 500k". Label "Listed"
            // with value "600k" builds "Listed: 600k".
            if (TextUtils.isEmpty(item.getLabelValue()) || item.getLabel().contains(item.getLabelValue())) {
                helper.setText(R.id.houseInfo_details_item_history_tv_name, item.getLabel());
            } else {
                str.setLength(0);
                str.append(item.getLabel()).append(": ").append(item.getLabelValue());
                helper.setText(R.id.houseInfo_details_item_history_tv_name, str.toString());
            }
        }

        // The tag appears only when the row has a non-empty agent list or a non-null office and
        // labelExtra is non-empty. Rows with neither always hide the tag and use the lighter
        // color.
        if ((item.getAgents() != null && !item.getAgents().isEmpty()) || item.getOffice() != null) {
            if (TextUtils.isEmpty(item.getLabelExtra())) {
                helper.setGone(R.id.houseInfo_details_item_history_tv_tag, false);
            } else {
                helper.setGone(R.id.houseInfo_details_item_history_tv_tag, true);
                helper.setText(R.id.houseInfo_details_item_history_tv_tag, item.getLabelExtra());
            }
            helper.setTextColor(R.id.houseInfo_details_item_history_tv_name, BaseApplication.getResColor(com.nzme.uikit.R.color.colorGrayMore));
        } else {
            helper.setTextColor(R.id.houseInfo_details_item_history_tv_name, BaseApplication.getResColor(com.nzme.uikit.R.color.colorGraySuitable));
            helper.setGone(R.id.houseInfo_details_item_history_tv_tag, false);
        }

        HouseHistoryAgentView agentView = helper.getView(R.id.houseList_item_agentView);
        // setData receives the list even when it is null or empty, and the view is then hidden.
        agentView.setData(item.getAgents());
        if (item.getAgents() == null || item.getAgents().isEmpty()) {
            agentView.setVisibility(View.GONE);
        } else {
            agentView.setVisibility(View.VISIBLE);
        }

        HouseHistoryOfficeView officeView = helper.getView(R.id.houseList_item_officeView);
        // The office object is passed through as-is. The view is visible only when the object is
        // non-null.
        officeView.setData(item.getOffice());
        if (item.getOffice() == null) {
            officeView.setVisibility(View.GONE);
        } else {
            officeView.setVisibility(View.VISIBLE);
        }

    }
}
