/*
 * Gives the list adapter's load-more footer its own layout, plus the ids of the loading, failed
 * and end views inside it, which the base class switches between; those ids come from the uikit
 * module, so the layout must use them.
 */
package com.alrolix.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.alrolix.house.R;

public class HouseListLoadMoreView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.view_load_more_house_list;
    }

    @Override
    protected int getLoadingViewId() {
        return com.nzme.uikit.R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return com.nzme.uikit.R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return com.nzme.uikit.R.id.load_more_load_end_view;
    }
}
