// Stand-in for AndroidSwipeLayout (com.daimajia.swipe), written from the app's calls: keeps which
// positions are open (one at a time in Single mode) and the SwipeLayouts bound to rows.
package com.daimajia.swipe.implments;

import android.view.View;
import android.widget.BaseAdapter;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface;
import com.daimajia.swipe.util.Attributes;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SwipeItemAdapterMangerImpl implements SwipeItemMangerInterface {
    private final BaseAdapter adapter;
    private Attributes.Mode mode = Attributes.Mode.Single;
    private final Set<Integer> openPositions = new LinkedHashSet<>();
    private final Set<SwipeLayout> shownLayouts = new LinkedHashSet<>();

    public SwipeItemAdapterMangerImpl(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    /** Binds a row view: its SwipeLayout (by the adapter's id) takes the position's open state. */
    public void bind(View convertView, int position) {
        // Unlike the library, bind attaches no swipe listeners, so a position's open state changes
        // only through openItem, closeItem, closeAllExcept and closeAllItems, never by dragging a
        // row.
        if (!(adapter instanceof SwipeAdapterInterface)) return;
        View v = convertView.findViewById(((SwipeAdapterInterface) adapter).getSwipeLayoutResourceId(position));
        if (!(v instanceof SwipeLayout)) return;
        SwipeLayout layout = (SwipeLayout) v;
        layout.setTag(position);
        shownLayouts.add(layout);
        if (isOpen(position)) layout.open(); else layout.close();
    }

    @Override
    public void openItem(int position) {
        if (mode == Attributes.Mode.Single) openPositions.clear();
        openPositions.add(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void closeItem(int position) {
        openPositions.remove(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void closeAllExcept(SwipeLayout layout) {
        for (SwipeLayout s : shownLayouts) {
            if (s != layout) s.close();
        }
        Object tag = layout == null ? null : layout.getTag();
        openPositions.clear();
        if (tag instanceof Integer && layout.isOpen()) openPositions.add((Integer) tag);
    }

    @Override
    public void closeAllItems() {
        openPositions.clear();
        for (SwipeLayout s : shownLayouts) s.close();
    }

    @Override
    public List<Integer> getOpenItems() {
        return new ArrayList<>(openPositions);
    }

    @Override
    public List<SwipeLayout> getOpenLayouts() {
        List<SwipeLayout> list = new ArrayList<>();
        for (SwipeLayout s : shownLayouts) if (s.isOpen()) list.add(s);
        return list;
    }

    @Override
    public void removeShownLayouts(SwipeLayout layout) {
        shownLayouts.remove(layout);
    }

    @Override
    public boolean isOpen(int position) {
        return openPositions.contains(position);
    }

    @Override
    public Attributes.Mode getMode() {
        return mode;
    }

    @Override
    public void setMode(Attributes.Mode mode) {
        this.mode = mode;
        openPositions.clear();
        shownLayouts.clear();
        adapter.notifyDataSetChanged();
    }
}
