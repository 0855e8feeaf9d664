/*
 * Turns a response of filter groups into the buttons of a HouseFilterHeaderView, reading and
 * changing its package-private fields directly. A failure or an empty array hides the header.
 * Otherwise the first maxItem-1 groups get buttons, slot maxItem-1 holds the "more" button, and
 * the groups from there on only decide whether "more" is drawn as selected.
 */
package com.alrolix.view;

import android.text.TextUtils;
import android.view.View;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.HouseListFilterBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.nzme.uikit.R;

import okhttp3.Headers;

class HouseFilterHeaderHttpListener implements HttpListener {
    final HouseFilterHeaderView headerView;

    HouseFilterHeaderHttpListener(final HouseFilterHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public void HttpFail(int index) {
        headerView.setVisibility(View.GONE);
    }

    @Override
    public <T> void HttpSucceed(int index, String msg, Headers headers, final T res) {
        HouseListFilterBean[] data = (HouseListFilterBean[]) res;
        // The listener hears about every success before the empty check, so it also receives null
        // or empty arrays.
        if (headerView.listener != null)
            headerView.listener.loadSucceed(data);
        boolean isSelect = false;
        if (data == null || data.length == 0) {
            headerView.setVisibility(View.GONE);
            return;
        }
        headerView.setVisibility(View.VISIBLE);
        // Hiding every child first keeps buttons left from an earlier, longer response off screen;
        // only slots filled below become visible again.
        for (int i = 0; i < headerView.getChildCount(); i++) {
            headerView.getChildAt(i).setVisibility(View.INVISIBLE);
        }
        // With maxItem 4 and six groups, indices 0 to 2 get group buttons, index 3 places "more",
        // and indices 3 to 5 are checked for a selection, stopping at the first hit.
        for (int i = 0; i < data.length; i++) {
            if (i >= headerView.maxItem) {
                if (headerView.isSelect(data[i])) {
                    isSelect = true;
                    break;
                }
            } else if (i == headerView.maxItem - 1) {
                if (headerView.getChildCount() < headerView.maxItem) {
                    headerView.addMore();
                } else {
                    headerView.getChildAt(i).setVisibility(View.VISIBLE);
                }
                if (headerView.isSelect(data[i])) {
                    isSelect = true;
                    break;
                }
            } else {
                HouseListFilterBean mdata = data[i];
                // Reuses the child already at slot i, else appends one, so child order follows
                // group order.
                if (headerView.getChildCount() >= i + 1) {
                    HouseFilterChildView view = (HouseFilterChildView) headerView.getChildAt(i);
                    view.setVisibility(View.VISIBLE);
                    headerView.updateLabel(view, mdata);
                } else {
                    headerView.addButton(mdata);
                }
            }
        }
        HouseFilterChildView more = null;
        for (int i = 0; i < headerView.getChildCount(); i++) {
            View view = headerView.getChildAt(i);
            // The "more" button is found by its string tag; when no child carries it, nothing is
            // recoloured.
            if (view instanceof HouseFilterChildView && view.getTag() instanceof CharSequence && TextUtils.equals((CharSequence) view.getTag(), "more")) {
                more = (HouseFilterChildView) view;
            }
        }
        if (more == null) {
            return;
        }
        if (!isSelect) {
            more.setTextColor(BaseApplication.getResColor(R.color.colorGrayMore));
            more.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_filter_more_no, 0);
        } else {
            more.setTextColor(BaseApplication.getResColor(R.color.colorBlue));
            more.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_filter_more_yes, 0);
        }
    }
}
