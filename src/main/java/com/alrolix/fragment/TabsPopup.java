/*
 * Feeds the shared list picker one label per category plus the index of the selected one, and
 * passes the picked index to the listener. Labels are built in list order, so a picked position is
 * also the index into the category list.
 */
package com.alrolix.fragment;

import android.content.Context;
import android.text.TextUtils;

import com.alrolix.baseutils.bean.CategoryListBean;
import com.alrolix.baseutils.listener.OnItemClickListener;
import com.alrolix.dialog.ListPickerPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * All the category tabs of the business list as a drop-down list; picking one reports its
 * position.
 */
public class TabsPopup extends ListPickerPopup {
    private final List<CategoryListBean> list;
    private final OnItemClickListener listener;

    public TabsPopup(Context context, List<CategoryListBean> list, OnItemClickListener listener) {
        super(context);
        this.list = list;
        this.listener = listener;
    }

    @Override
    protected List<String> labels() {
        List<String> labels = new ArrayList<>();
        // The Chinese name is used, falling back to the English name when it is empty.
        for (CategoryListBean bean : list) labels.add(TextUtils.isEmpty(bean.getChName()) ? bean.getEngName() : bean.getChName());
        return labels;
    }

    @Override
    protected int checked() {
        // The first selected category wins; -1 when none is selected.
        for (int i = 0; i < list.size(); i++) if (list.get(i).isSelect()) return i;
        return -1;
    }

    @Override
    protected void onPicked(int position) {
        listener.onItemClick(position);
    }
}
