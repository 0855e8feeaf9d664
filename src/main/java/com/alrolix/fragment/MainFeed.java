/*
 * Hosts the recommended feed list as a child fragment in its frame, with no listeners or loading
 * of its own.
 */
package com.alrolix.fragment;

import com.alrolix.house.R;

/**
 * 发现 › 动态 tab: the recommended feed (FeedList with isRecommend) in the tab's frame.
 */
public class MainFeed extends BaseFragment {
    private static final String TAG_FEED = "main_feed_list";

    public static MainFeed newInstance() {
        return new MainFeed();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_main_feed;
    }

    @Override
    protected void initView() {
        // The feed is added only when no child with this tag exists, so recreating the view keeps
        // a single feed list.
        if (getChildFragmentManager().findFragmentByTag(TAG_FEED) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.main_feed_container, FeedList.newInstance(true), TAG_FEED)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected void loadData() {
    }
}
