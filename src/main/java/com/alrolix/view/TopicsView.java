/*
 * Builds a horizontally scrolling row of topic cards from a TopicsListBean array. Each card stacks
 * a cover loaded by Glide above the subject and opens TopicsDetails with the topic id when tapped.
 */
package com.alrolix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alrolix.activity.news.TopicsDetails;
import com.alrolix.baseutils.bean.TopicsListBean;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.utils.ImageUrlUtils;

/**
 * A row of news topics (cover and subject) in the news list; a tap opens the topic.
 */
public class TopicsView extends HorizontalScrollView {
    private final LinearLayout row;

    public TopicsView(Context context) {
        this(context, null);
    }

    public TopicsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // A HorizontalScrollView takes a single child, so every card goes into this one
        // LinearLayout.
        row = new LinearLayout(context);
        addView(row);
    }

    public void setData(TopicsListBean[] topics) {
        // Old cards are removed on each call, and a null array leaves the row empty.
        row.removeAllViews();
        if (topics == null) return;
        // Every card has the same 140 dp width with 5 dp on each side, so the spacing between two
        // cards is 10 dp.
        int pad = ScreenUtil.getPxByDp(5), width = ScreenUtil.getPxByDp(140);
        for (TopicsListBean topic : topics) {
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setPadding(pad, 0, pad, 0);
            ImageView cover = new ImageView(getContext());
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            item.addView(cover, new LinearLayout.LayoutParams(width, ScreenUtil.getPxByDp(80)));
            // The cover URL is passed through ImageUrlFormat with 320 before Glide loads it into
            // the 80 dp high, centre-cropped image.
            Glide.with(getContext()).load(ImageUrlUtils.ImageUrlFormat(topic.getCover(), 320)).into(cover);
            TextView subject = new TextView(getContext());
            subject.setText(topic.getSubject());
            // The subject uses the same 140 dp width and wraps to at most two lines.
            subject.setMaxLines(2);
            subject.setGravity(Gravity.START);
            item.addView(subject, new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT));
            item.setOnClickListener(v -> TopicsDetails.start(getContext(), topic.getId()));
            row.addView(item);
        }
    }
}
