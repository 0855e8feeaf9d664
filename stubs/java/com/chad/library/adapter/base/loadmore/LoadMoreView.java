// Stand-in for the BaseRecyclerViewAdapterHelper 2.x library (com.chad.library), written from the app's calls.
package com.chad.library.adapter.base.loadmore;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * The load-more footer row and its state (default, loading, failed, end). A subclass may give a
 * layout (getLayoutId) holding the three state views named by the three id getters; the default
 * builds a plain row in code: a ProgressBar with a text while loading, a retry text on failure and
 * an end text.
 */
public abstract class LoadMoreView {

    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int status = STATUS_DEFAULT;
    private boolean loadMoreEndGone = false;

    private int codeLoadingId;
    private int codeFailId;
    private int codeEndId;

    public void setLoadMoreStatus(int status) {
        this.status = status;
    }

    public int getLoadMoreStatus() {
        return status;
    }

    public final void setLoadMoreEndGone(boolean gone) {
        this.loadMoreEndGone = gone;
    }

    public final boolean isLoadEndGone() {
        return loadMoreEndGone;
    }

    /** Layout of the footer; 0 (the default) means the row is built in code. */
    public int getLayoutId() {
        return 0;
    }

    protected int getLoadingViewId() {
        return codeLoadingId;
    }

    protected int getLoadFailViewId() {
        return codeFailId;
    }

    protected int getLoadEndViewId() {
        return codeEndId;
    }

    /** Creates the footer view for the adapter. */
    public View createView(ViewGroup parent) {
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        }
        return buildDefaultView(parent.getContext());
    }

    /** Shows the state view matching the current status (none in the default status). */
    public void convert(BaseViewHolder holder) {
        show(holder, getLoadingViewId(), status == STATUS_LOADING);
        show(holder, getLoadFailViewId(), status == STATUS_FAIL);
        show(holder, getLoadEndViewId(), status == STATUS_END);
    }

    private static void show(BaseViewHolder holder, int id, boolean visible) {
        if (id == 0) return;
        View view = holder.getView(id);
        if (view != null) view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private View buildDefaultView(Context context) {
        if (codeLoadingId == 0) {
            codeLoadingId = View.generateViewId();
            codeFailId = View.generateViewId();
            codeEndId = View.generateViewId();
        }
        // The row speaks the screen's language (the app's Chinese, or English).
        boolean zh = "zh".equals(context.getResources().getConfiguration().getLocales().get(0).getLanguage());
        FrameLayout root = new FrameLayout(context);
        root.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 44)));

        LinearLayout loading = new LinearLayout(context);
        loading.setId(codeLoadingId);
        loading.setOrientation(LinearLayout.HORIZONTAL);
        loading.setGravity(Gravity.CENTER);
        ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        loading.addView(bar, new LinearLayout.LayoutParams(dp(context, 20), dp(context, 20)));
        LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textLp.leftMargin = dp(context, 8);
        loading.addView(text(context, zh ? "加载中…" : "Loading…"), textLp);
        root.addView(loading, full());

        TextView fail = text(context, zh ? "加载失败，点击重试" : "Load failed, tap to retry");
        fail.setId(codeFailId);
        root.addView(fail, full());

        TextView end = text(context, zh ? "没有更多了" : "No more data");
        end.setId(codeEndId);
        root.addView(end, full());

        loading.setVisibility(View.GONE);
        fail.setVisibility(View.GONE);
        end.setVisibility(View.GONE);
        return root;
    }

    private static FrameLayout.LayoutParams full() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private static TextView text(Context context, String s) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setTextColor(0xFF999999);
        return tv;
    }

    private static int dp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
