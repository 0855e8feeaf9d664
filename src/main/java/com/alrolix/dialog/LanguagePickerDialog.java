/*
 * Feeds a ListPickerPopup with each language bean's label and reports the tapped bean's parameter,
 * not its label. The checked position is held only in this instance and starts at -1, so the first
 * showing has no line checked.
 */
package com.alrolix.dialog;

import android.content.Context;

import com.alrolix.baseutils.bean.LanguageBean;
import com.alrolix.baseutils.listener.OnStringBackListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Language filter of the business list: picks a language and reports its parameter.
 */
public class LanguagePickerDialog extends ListPickerPopup {
    private final List<LanguageBean> list;
    private final OnStringBackListener listener;
    private int checked = -1;

    public LanguagePickerDialog(Context context, List<LanguageBean> list, OnStringBackListener listener) {
        super(context);
        this.list = list;
        this.listener = listener;
    }

    @Override
    protected List<String> labels() {
        List<String> labels = new ArrayList<>();
        for (LanguageBean bean : list) labels.add(bean.getLabel());
        return labels;
    }

    @Override
    protected int checked() {
        return checked;
    }

    @Override
    protected void onPicked(int position) {
        // Stored before the callback so the next showBelow highlights this line.
        checked = position;
        listener.onStringBack(list.get(position).getParam());
    }
}
