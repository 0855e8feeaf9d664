/*
 * Base of the drop-down filter lists. A subclass supplies the labels, the checked position and
 * what a pick does, while this class owns the list view and its adapter. showBelow pulls fresh
 * labels and the checked position on every call, then drops the list under the anchor. A tap calls
 * onPicked and then dismisses.
 */
package com.alrolix.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down list under a bar of filter buttons: one line per item, the checked one highlighted;
 * a tap reports the position and closes the list.
 */
public abstract class ListPickerPopup extends PopupWindow {
    private final ListView listView;
    /**
     * Backing list of the adapter. showBelow refills it in place so the same adapter shows the new
     * lines.
     */
    private final List<String> labels = new ArrayList<>();

    protected ListPickerPopup(Context context) {
        super(context);
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, labels));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            onPicked(position);
            dismiss();
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable with a background drawable set, so a tap outside the
        // list closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** The item lines and the checked position (-1 for none). */
    protected abstract List<String> labels();

    protected abstract int checked();

    protected abstract void onPicked(int position);

    public void showBelow(View anchor) {
        labels.clear();
        labels.addAll(labels());
        ((ArrayAdapter<?>) listView.getAdapter()).notifyDataSetChanged();
        // A negative position clears any line still checked from an earlier showing.
        if (checked() >= 0) listView.setItemChecked(checked(), true);
        else listView.clearChoices();
        showAsDropDown(anchor);
    }
}
