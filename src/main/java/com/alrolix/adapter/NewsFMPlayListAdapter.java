/*
 * Shows a play queue of audio episodes in which only the row whose id matches playFMId shows a
 * running animation. Animations are started or stopped when rows are bound, attached and detached.
 * The views seen on attach are collected in anims, so destroyAnims can stop all still-attached
 * ones at once.
 */
package com.alrolix.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.bean.NewsFMBean;
import com.alrolix.house.R;
import com.alrolix.view.FMPlayListAnimView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NewsFMPlayListAdapter extends BaseQuickAdapter<NewsFMBean, BaseViewHolder> {
    private String playFMId;
    /**
     * Maps adapter position to its animation view; a row leaves the map when it is detached.
     */
    private Map<Integer, FMPlayListAnimView> anims = new HashMap<>();

    public NewsFMPlayListAdapter(@Nullable List<NewsFMBean> data) {
        super(R.layout.item_news_fm_play_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsFMBean item) {
        helper.setText(R.id.news_fm_play_list_item_tv, item.getTitle());
        FMPlayListAnimView animViews = helper.getView(R.id.news_fm_play_list_item_anim);
        // Binding both starts or stops the animation and sets visibility. onViewAttachedToWindow
        // later relies on that visibility to decide whether to restart it.
        if (TextUtils.equals(playFMId, item.getId())) {
            animViews.startAnim();
            animViews.setVisibility(View.VISIBLE);
        } else {
            animViews.stopAnim();
            animViews.setVisibility(View.GONE);
        }
    }

    /**
     * Stops every animation still recorded, then empties the map. Views removed on detach were
     * already stopped there.
     */
    public void destroyAnims() {
        Iterator<Map.Entry<Integer, FMPlayListAnimView>> iterator = anims.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, FMPlayListAnimView> entry = iterator.next();
            if (entry != null && entry.getValue() != null) {
                entry.getValue().stopAnim();
            }
        }
        anims.clear();
    }

    public String getPlayFMId() {
        return playFMId;
    }

    /**
     * Stores the playing id and rebinds all rows, so convert moves the animation to the new row
     * and stops the old one.
     */
    public void notifyPlayFM(String playFMId) {
        this.playFMId = playFMId;
        notifyDataSetChanged();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        FMPlayListAnimView animViews = holder.getView(R.id.news_fm_play_list_item_anim);
        if (animViews != null) {
            // A row reattached after scrolling restarts only if binding left it visible, meaning
            // it is the playing row.
            if (animViews.getVisibility() == View.VISIBLE) {
                animViews.startAnim();
            }
            int position = holder.getAdapterPosition();
            // Keyed by adapter position. An existing entry for the same position is kept, and the
            // new view is not recorded over it.
            if (anims.get(position) == null) {
                anims.put(position, animViews);
            }
        }
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        // Removed from the map before stopping, so the map holds only views that are currently
        // attached.
        anims.remove(holder.getAdapterPosition());
        FMPlayListAnimView animViews = holder.getView(R.id.news_fm_play_list_item_anim);
        if (animViews != null) {
            animViews.stopAnim();
        }
        super.onViewDetachedFromWindow(holder);
    }
}
