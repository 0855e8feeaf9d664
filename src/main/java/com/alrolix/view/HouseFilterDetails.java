/*
 * Slides in from the right to list the options of one HouseListFilterBean in a pull-to-refresh
 * RecyclerView, letting the user toggle each option and reporting back through
 * HouseFilterListener. show() stores the bean and starts the slide-in, onRefresh() copies the
 * bean's children into the adapter's list, and item taps flip the selected flag on the bean's own
 * children. refreshData() swaps in the matching bean from a newer list by label. Views are looked
 * up in init(), which runs from onFinishInflate(), so this view must be inflated from a layout
 * holding those ids before any other call.
 */
package com.alrolix.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.adapter.HouseFilterDetailsAdapter;
import com.alrolix.baseutils.bean.HouseFilterDetailsBean;
import com.alrolix.baseutils.bean.HouseListFilterBean;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.house.R;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

public class HouseFilterDetails extends RelativeLayout implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {

    private MySwipeRefreshLayout refreshLayout;
    private MyRecyclerView recyclerView;
    /**
     * Backing list handed to the adapter in init(); it is cleared and refilled in place so the
     * adapter keeps seeing the same instance.
     */
    private List<HouseFilterDetailsBean> list = new ArrayList<>();
    private HouseFilterDetailsAdapter adapter;
    private HouseListFilterBean bean;
    private HouseFilterListener listener;

    public HouseFilterDetails(Context context) {
        this(context, null);
    }

    public HouseFilterDetails(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HouseFilterDetails(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init() {
        recyclerView = this.findViewById(R.id.house_filter_details_recyclerView);
        refreshLayout = findViewById(R.id.house_filter_details_refreshLayout);

        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration();
        adapter = new HouseFilterDetailsAdapter(list);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this);
        findViewById(com.nzme.uikit.R.id.toolbar_common_btn_left).setOnClickListener(this);
        findViewById(R.id.house_filter_details_btn).setOnClickListener(this);
        // Toggles the selected flag directly on the bean's child at the tapped position; positions
        // line up because onRefresh() copies the children into list in order. The listener is then
        // told to refresh, and no list update is done here.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (bean == null || bean.getChildren() == null || bean.getChildren().get(position) == null)
                    return;
                if (bean.getChildren().get(position).isSelected()) {
                    bean.getChildren().get(position).setSelected(false);
                } else

                    bean.getChildren().get(position).setSelected(true);

                if (listener != null) listener.refreshData();
            }
        });
    }

    private void setTitle(String title) {
        ((TextView) findViewById(com.nzme.uikit.R.id.toolbar_common_title)).setText(title);
    }

    /**
     * Both animations move translationX over 300 ms between 0 and the screen width; hiding only
     * moves the view off-screen and leaves its visibility as it was.
     */
    private void startHideAnim() {
        final ObjectAnimator mPopAnimator = ObjectAnimator.ofFloat(this,
                "translationX", 0.0f, ScreenUtil.getScreenWidth());
        mPopAnimator.setDuration(300);
        mPopAnimator.start();
    }

    private void startShowAnim() {
        final ObjectAnimator mPopAnimator = ObjectAnimator.ofFloat(this,
                "translationX", ScreenUtil.getScreenWidth(), 0);
        mPopAnimator.setDuration(300);
        mPopAnimator.start();
    }

    public void hide() {
        startHideAnim();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.house_filter_details_btn) {
            if (listener != null) {
                listener.showResults();
            }
        } else if (id == com.nzme.uikit.R.id.toolbar_common_btn_left) {
            hide();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    /**
     * Stops the spinner at once, since copying in-memory children needs no waiting; a missing bean
     * or children list leaves the current rows as they are.
     */
    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(false);

        if (bean == null || bean.getChildren() == null) return;
        list.clear();
        for (HouseFilterDetailsBean child : bean.getChildren()) {
            list.add(child);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces the current bean with the first non-null entry whose label equals its label, then
     * refreshes; with no match, or before show() has set a bean, nothing changes.
     */
    public void refreshData(List<HouseListFilterBean> beans) {
        if (beans == null || bean == null) return;
        for (HouseListFilterBean listFilterBean : beans) {
            if (listFilterBean == null) continue;
            if (TextUtils.equals(listFilterBean.getLabel(), bean.getLabel())) {
                this.bean = listFilterBean;
                refreshLayout.autoRefresh();
                break;
            }
        }
    }

    public void setlistener(HouseFilterListener listener) {
        this.listener = listener;
    }

    /**
     * A null bean or null children list shows an error toast and slides the panel away instead of
     * opening it.
     */
    public void show(HouseListFilterBean bean) {
        if (bean == null || bean.getChildren() == null) {
            ToastUtil.show(com.nzme.uikit.R.string.tips_Error);
            hide();
            return;
        }
        this.bean = bean;
        setVisibility(VISIBLE);
        startShowAnim();
        setTitle(bean.getLabel());
        refreshLayout.autoRefresh();
    }

    public interface HouseFilterListener {
        void showResults();

        void refreshData();
    }
}
