/*
 * Abstract source for a grid of cells addressed by row and column. It supplies counts, a per-cell
 * view type (0 by default) and creation and binding of RecyclerView view holders.
 */
package com.alrolix.house.buycar.carnew.data;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class PanelAdapter {

    public abstract int getRowCount();

    public abstract int getColumnCount();

    public int getItemViewType(int rowPosition, int columnPosition) {
        return 0;
    }

    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);
    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int rowPosition, int columnPosition);

}
