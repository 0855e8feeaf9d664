/*
 * Runs the discover tab as a two-page pager: a feed page at index 0 and a news page at index 1,
 * with a tab strip bound to the pager. Selecting a page switches the top bar between the user's
 * avatar, for the feed, and a news search button, for news. Selecting the news page also asks it
 * to load its categories. On every resume the avatar is reloaded from the logged-in user's icon
 * URL. A tap on the avatar opens that user's feed profile after a login check, and a tap on search
 * opens the search screen in mode "2".
 */
package com.alrolix.fragment;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.alrolix.activity.account.LoginActivity;
import com.alrolix.activity.agent.AgentSearch;
import com.alrolix.activity.feed.FeedUserDetails;
import com.alrolix.adapter.MainDiscoverTabAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.view.CircleImageView;
import com.alrolix.utils.ImageUrlUtils;
import com.alrolix.utils.SystemBarTintManager;
import com.alrolix.utils.ViewPagerCompat;
import com.alrolix.viewpager.PagerSlidingTabStrip;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页面、号外
 */

public class MainDiscover extends BaseFragment implements View.OnClickListener {
    private PagerSlidingTabStrip tabStrip;
    private ViewPagerCompat viewPager;
    private CircleImageView pic_user;

    /**
     * The order of pages here sets the tab order, and onPageSelected indexes into this list by
     * position.
     */
    private List<BaseFragment> list = new ArrayList<>();

    public void selectNewsType(String type) {
    }

    public void selectAuctionResult() {
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.fragment_main_discover;
    }

    @Override
    protected void initView() {
        // On KitKat and later, a spacer image at the top is given the status bar's height so
        // content starts below the bar; on older versions the spacer is made invisible.
        ImageView view = (ImageView) getView().findViewById(R.id.v_padding_top);
        SystemBarTintManager mTintManager = new SystemBarTintManager(getActivity());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            // 获取状态栏高度
            int statusBarHeight1 = mTintManager.getConfig().getStatusBarHeight();
            params.height = statusBarHeight1; // 状态栏高度
            view.setLayoutParams(params);
        } else {
            view.setVisibility(View.INVISIBLE);
        }


        pic_user = (CircleImageView) getView().findViewById(com.alrolix.house.R.id.main_discover_pic_user);
        tabStrip = (PagerSlidingTabStrip) getView().findViewById(com.alrolix.house.R.id.main_discover_tabs);
        viewPager = (ViewPagerCompat) getView().findViewById(com.alrolix.house.R.id.main_discover_viewPager);
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void setListeners() {
        tabStrip.setTextSize(BaseApplication.getResSizePx(R.dimen.textsize_xl));
        tabStrip.setTextColorResource(R.color.colorWhite);
        tabStrip.setTextCheckedColorResource(R.color.colorWhite);


        // Clearing first keeps the page list at exactly two entries if setListeners runs again.
        list.clear();
        list.add(MainFeed.newInstance());
        list.add(MainNews.newInstance());
        viewPager.setAdapter(new MainDiscoverTabAdapter(getChildFragmentManager(), list));
        tabStrip.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only the news page changes the header; any other page, such as the feed at 0,
                // restores the avatar and hides news search.
                BaseFragment f = list.get(position);
                if (f != null && f instanceof MainNews) {
                    ((MainNews) f).loadNewsCategory();
                    pic_user.setVisibility(View.INVISIBLE);
                    setVisibility(com.alrolix.house.R.id.main_discover_btn_search_news, View.VISIBLE);
                } else {
                    pic_user.setVisibility(View.VISIBLE);
                    setVisibility(com.alrolix.house.R.id.main_discover_btn_search_news, View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        pic_user.setOnClickListener(this);
        setOnClickListener(com.alrolix.house.R.id.main_discover_btn_search_news, this);
    }

    private void notifyUserData() {
        // An empty icon URL shows the bundled default avatar. Otherwise Glide loads the URL after
        // ImageUrlUtils.ImageUrlFormat adjusts it with the value 200.
        String userPicUrl = BaseApplication.getLoginBean().getUserIcon();
        if (TextUtils.isEmpty(userPicUrl)) {
            pic_user.setImageResource(R.mipmap.icon_default_user_avatar);
        } else {
            Glide.with(this).load(ImageUrlUtils.ImageUrlFormat(userPicUrl, 200)).into(pic_user);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.alrolix.house.R.id.main_discover_btn_search_news:
            {
                // Opens AgentSearch with the extra "type" set to "2", followed by the shared
                // open-activity animation.
                startActivity(new Intent(getActivity(), AgentSearch.class).putExtra("type", "2"));
                openActivityAnim();
                break;
            }

            case com.alrolix.house.R.id.main_discover_pic_user: {
                // The profile opens only when UserConfig.isLogin returns true for this activity
                // and LoginActivity.
                if (UserConfig.isLogin(getActivity(), LoginActivity.class)) {
                    FeedUserDetails.start(getActivity(), BaseApplication.getLoginBean().getUserId());
                }
                break;
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading the avatar on each resume picks up icon changes made while another screen was
        // in front.
        notifyUserData();
    }
}
