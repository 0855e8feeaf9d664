/*
 * Lists a topic's news as a column of tappable titles, each opening NewsDetails with that item's
 * id.
 */
package com.alrolix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrolix.activity.news.NewsDetails;
import com.alrolix.baseutils.bean.NewsListBean;

import java.util.List;

/**
 * The news of a topic, one title a line, in the news list's topic card; a tap opens the news.
 */
public class TopicsDetailsView extends LinearLayout {

    public TopicsDetailsView(Context context) {
        this(context, null);
    }

    public TopicsDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(List<NewsListBean> news) {
        // Clearing first means repeated calls replace the rows; a null list leaves the view empty.
        removeAllViews();
        if (news == null) return;
        // A 6 dp gap is added above and below each title, converted with the screen density.
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        for (NewsListBean bean : news) {
            TextView title = new TextView(getContext());
            title.setText(bean.getSubject());
            title.setMaxLines(2);
            title.setPadding(0, pad, 0, pad);
            // Each listener captures its own bean, so a tap opens that row's news.
            title.setOnClickListener(v -> NewsDetails.start(getContext(), bean.getId()));
            addView(title);
        }
    }
}
