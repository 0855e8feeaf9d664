/*
 * Shows image URLs in a horizontal RecyclerView that snaps one page at a time, with 10 dp spacing
 * between items. init attaches a PagerSnapHelper that reports each fling's target page to the
 * page-change listener. It also adds a touch listener for item taps. A tap either opens
 * LookBigImage over the whole list or goes to the image-click listener when one is set.
 * setBannerList installs a new CycleImageRecyclerPagerAdapter each time.
 */
package com.alrolix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.activity.utils.LookBigImage;
import com.alrolix.adapter.CycleImageRecyclerPagerAdapter;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.recyclerview.HorizontalDecoration;

import java.util.ArrayList;
import java.util.List;

public class CycleImageRecyclerPager extends MyRecyclerView {

    private String houseId;
    private OnCycleImageRecyclerPageChangeListener listener;
    private onImageItemClickListener onImageClickListener;

    public CycleImageRecyclerPager(@NonNull Context context) {
        this(context, null);
    }

    public CycleImageRecyclerPager(@NonNull Context context,
                                   @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CycleImageRecyclerPager(@NonNull Context context,
                                   @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setNestedScrollingEnabled(false);
        setHorizontal();
        addItemDecoration(new HorizontalDecoration(ScreenUtil.getPxByDp(10)));
        new PagerSnapHelper() {
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager,
                                              int velocityX, int velocityY) {
                // The listener hears the position the snap helper chose for a fling, before
                // scrolling settles. That position can be RecyclerView.NO_POSITION when no target
                // is found.
                int result = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);

                if (listener != null) {
                    listener.onPageChange(result);
                }

                return result;
            }
        }.attachToRecyclerView(this);
        addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps count only for this pager's own adapter type. Positions past the end of the
                // data are ignored.
                if (adapter != null && adapter instanceof CycleImageRecyclerPagerAdapter) {
                    List data = adapter.getData();
                    if (data == null)
                        return;
                    if (position >= data.size())
                        return;
                    if (onImageClickListener == null) {
                        // The cast needs the adapter's data to be an ArrayList. The viewer gets
                        // the full list and starts at the tapped index.
                        LookBigImage.start(getContext(), (ArrayList<String>) data, position);
                    } else {
                        onImageClickListener.onImageItemClick(data, position);
                    }
                }
            }
        });
    }

    public OnCycleImageRecyclerPageChangeListener getListener() {
        return listener;
    }

    public void setBannerList(List<String> list) {
        setBannerList(list, false);
    }

    /**
     * A null list is ignored and the current adapter stays. When vis is true, all item decorations
     * are removed, including the 10 dp spacing from init, and then the adapter gets the same flag.
     * The one-argument overload passes false.
     */
    public void setBannerList(List<String> list, Boolean vis) {
        if (list == null) {
            return;
        }
        if (vis) {
            removeAllItemDecoration();
        }
        CycleImageRecyclerPagerAdapter adapter =
                new CycleImageRecyclerPagerAdapter(list, vis);
        setAdapter(adapter);
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public void setListener(OnCycleImageRecyclerPageChangeListener listener) {
        this.listener = listener;
    }

    public void setOnImageClickListener(onImageItemClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    public interface OnCycleImageRecyclerPageChangeListener {
        public void onPageChange(int position);
    }

    public interface onImageItemClickListener {
        public void onImageItemClick(List<String> datas, int position);
    }
}
