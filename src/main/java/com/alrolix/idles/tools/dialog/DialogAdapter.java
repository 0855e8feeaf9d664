/*
 * Binds each ReasonBean into an item_dialog_reason row whose text view shows the label.
 */
package com.alrolix.idles.tools.dialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.house.R;
import com.alrolix.idles.bean.ReasonBean;

import java.util.List;

/**
 * The reasons that UDialog lists; the chosen one (select) is checked.
 */
public class DialogAdapter extends BaseQuickAdapter<ReasonBean, BaseViewHolder> {

    public DialogAdapter(List<ReasonBean> data) {
        super(R.layout.item_dialog_reason, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReasonBean item) {
        helper.setText(R.id.item_reason_tv, item.getLabel());
        // The row reflects select only when it is bound, so a changed flag shows only after the
        // adapter is notified.
        helper.setChecked(R.id.item_reason_tv, item.getSelect());
    }
}
