/*
 * Feeds a ListPickerPopup with category beans and reports the tapped bean's subtype id as a
 * string. The checked line is not stored as a position. It is found again from typeId on each
 * showing, so a typeId handed in by the caller selects its line.
 */
package com.alrolix.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.alrolix.baseutils.bean.CategoryListBean;
import com.alrolix.baseutils.listener.OnStringBackListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Company type filter of the business list: picks a category and reports its subtype id.
 */
public class CategoryPickerDialog extends ListPickerPopup {
    private final List<CategoryListBean> list;
    private final OnStringBackListener listener;
    private String typeId;

    public CategoryPickerDialog(Context context, List<CategoryListBean> list, String typeId, OnStringBackListener listener) {
        super(context);
        this.list = list;
        this.typeId = typeId;
        this.listener = listener;
    }

    @Override
    protected List<String> labels() {
        List<String> labels = new ArrayList<>();
        // A bean with an empty Chinese name falls back to its English name.
        for (CategoryListBean bean : list) labels.add(TextUtils.isEmpty(bean.getChName()) ? bean.getEngName() : bean.getChName());
        return labels;
    }

    @Override
    protected int checked() {
        // Compares as strings, so a subtype id of 12 matches typeId "12". A null or unmatched
        // typeId gives -1, and no line is checked.
        for (int i = 0; i < list.size(); i++) if (TextUtils.equals(String.valueOf(list.get(i).getSubtypeId()), typeId)) return i;
        return -1;
    }

    @Override
    protected void onPicked(int position) {
        // Kept so the next showBelow checks this line.
        typeId = String.valueOf(list.get(position).getSubtypeId());
        listener.onStringBack(typeId);
    }
}
