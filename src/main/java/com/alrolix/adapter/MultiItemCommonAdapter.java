/*
 * Extends CommonAdapter so one list can mix row layouts. For each item, a MultiItemTypeSupport
 * supplies the view type, the layout and the total type count, and getView builds a ViewHolder
 * from that layout and passes it to the subclass's convert.
 */
package com.alrolix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class MultiItemCommonAdapter<T> extends CommonAdapter<T> {
    protected MultiItemTypeSupport<T> typeSupport;

    public MultiItemCommonAdapter(Context context, List<T> datas,
                                  MultiItemTypeSupport<T> typeSupport) {
        // -1 goes to the superclass as the layout because getView here always asks typeSupport for
        // the layout instead.
        super(context, datas, -1);
        this.typeSupport = typeSupport;

        // A null typeSupport is rejected at construction; the null checks below matter only if a
        // subclass clears the protected field later.
        if (typeSupport == null)
            throw new IllegalArgumentException("the mMultiItemTypeSupport can not be null.");
    }

    /**
     * ListView reuses convertView by view type, so each layout from getLayoutId needs its own type
     * here, in the range 0 to getViewTypeCount() minus 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (typeSupport != null)
            return typeSupport.getItemViewType(position, items.get(position));

        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (typeSupport == null)
            return super.getView(position, convertView, parent);

        int layoutId = typeSupport.getLayoutId(position, getItem(position));
        ViewHolder viewHolder = ViewHolder.get(context, convertView, parent, layoutId, position);
        convert(viewHolder, getItem(position));
        return viewHolder.getConvertView();
    }

    @Override
    public int getViewTypeCount() {
        if (typeSupport != null)
            return typeSupport.getViewTypeCount();

        return super.getViewTypeCount();
    }
}
