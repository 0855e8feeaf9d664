/*
 * Feeds a ListPickerPopup with the area strings as given and passes the tapped string to the
 * listener. The checked position is held only in this instance, so the highlight carries over
 * between showings of the same dialog.
 */
package com.alrolix.dialog;

import android.content.Context;

import com.alrolix.baseutils.listener.OnStringBackListener;

import java.util.List;

/**
 * Area filter of the business list: picks one of the area names and reports it.
 */
public class AreaPickerDialog extends ListPickerPopup {
    private final List<String> areas;
    private final OnStringBackListener listener;
    /**
     * Stays -1 until the first pick, so the first showing has no line checked.
     */
    private int checked = -1;

    public AreaPickerDialog(Context context, List<String> areas, OnStringBackListener listener) {
        super(context);
        this.areas = areas;
        this.listener = listener;
    }

    @Override
    protected List<String> labels() {
        return areas;
    }

    @Override
    protected int checked() {
        return checked;
    }

    @Override
    protected void onPicked(int position) {
        checked = position;
        listener.onStringBack(areas.get(position));
    }
}
