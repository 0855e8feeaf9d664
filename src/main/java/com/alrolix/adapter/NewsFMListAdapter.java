/*
 * Displays a list of audio episodes and marks the one currently playing. The playing id lives in
 * playFMId and is set through notifyPlayFM, which redraws every row. The matching row shows the
 * item's progress, a pause icon and a blue title. All other rows reset to zero progress, a play
 * icon and a gray title. Each row also shows a cover, the first category label as a tag, and a
 * line joining duration and creation time.
 */
package com.alrolix.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.NewsFMBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;

import java.util.List;
import java.util.Locale;

public class NewsFMListAdapter extends BaseQuickAdapter<NewsFMBean, BaseViewHolder> {
    private StringBuilder builder = new StringBuilder();
    /**
     * Id of the episode being played, null until notifyPlayFM is called. While null,
     * TextUtils.equals matches only items whose id is also null.
     */
    private String playFMId;

    public NewsFMListAdapter(@Nullable List<NewsFMBean> data) {
        super(R.layout.item_news_fm_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsFMBean item) {
        helper.setText(R.id.news_fm_list_item_tv_title, item.getTitle());
        ImageView ivPic = helper.getView(R.id.news_fm_list_item_pic);
        if (TextUtils.isEmpty(item.getCover())) {
            ivPic.setImageResource(com.nzme.uikit.R.mipmap.icon_news_fm_details_pic_default);
        } else {
            GlideLoadUtils.getInstance().load(mContext,
                    ImageUrlUtils.ImageUrlFormat(item.getCover(), 320),
                    ivPic);
        }

        ProgressBar proBar = helper.getView(R.id.news_fm_list_item_pro);
        if (TextUtils.equals(playFMId, item.getId())) {
            proBar.setProgress(item.getProgress());
            helper.setBackgroundRes(R.id.news_fm_list_item_tips, com.nzme.uikit.R.mipmap.icon_news_fm_list_pause);
            helper.setTextColor(R.id.news_fm_list_item_tv_title, BaseApplication.getResColor(com.nzme.uikit.R.color.colorBlue));
        } else {
            // Every non-playing row is reset because row views are recycled and could still show
            // another episode's progress and icon.
            proBar.setProgress(0);
            helper.setBackgroundRes(R.id.news_fm_list_item_tips, com.nzme.uikit.R.mipmap.icon_news_fm_list_play);
            helper.setTextColor(R.id.news_fm_list_item_tv_title, BaseApplication.getResColor(com.nzme.uikit.R.color.colorGrayMore));
        }

        if (item.getCategories() != null && !item.getCategories().isEmpty()) {
            // In this helper, true shows the tag view and false hides it. Only the first
            // category's label is displayed.
            helper.setGone(R.id.news_fm_list_item_tv_tag, true);
            helper.setText(R.id.news_fm_list_item_tv_tag, item.getCategories().get(0).getLabel());
        } else {
            helper.setGone(R.id.news_fm_list_item_tv_tag, false);
        }

        builder.setLength(0);
        builder.append(stringForTime(item.getDuration()))
                .append("\t\t")
                .append(DateUtils.getRuleTime(item.getCreate_at(), "yyyy/MM/dd HH:mm"));
        helper.setText(R.id.news_fm_list_item_tv_content, builder);
    }

    /**
     * Turns a duration string into clock text, dividing the value as whole seconds. For example,
     * 75 gives "01:15", and 3725 gives 1 hour, 2 minutes, 5 seconds, so "01:02:05". Text that
     * fails to parse is logged and treated as zero, and zero returns the plain string "0".
     */
    private static String stringForTime(String timeMS) {
        int timeMs;
        try {
            timeMs = Integer.parseInt(timeMS);
        } catch (Exception e) {
            e.printStackTrace();
            timeMs = 0;
        }
        if (timeMs == 0) {
            return "0";
        } else {
            int totalSeconds = timeMs;
            int seconds = totalSeconds % 60;
            int minutes = (totalSeconds / 60) % 60;
            int hours = totalSeconds / 3600;
            if (hours == 0) {
                // Locale.US keeps the digits in ASCII whatever the device locale is.
                return String.format(Locale.US, "%02d:%02d", minutes, seconds);
            } else {
                return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
            }
        }
    }


    public String getPlayFMId() {
        return playFMId;
    }

    /**
     * Redraws all rows, because both the previously playing row and the new one need restyling.
     */
    public void notifyPlayFM(String playFMId) {
        this.playFMId = playFMId;
        notifyDataSetChanged();
    }
}
