/*
 * Shows news categories as tabs over a ViewPager, each page being an FM, web or list fragment.
 * loadNewsCategory fetches every category through NewsViewModel into list_title_all. updateToolBar
 * then rebuilds the visible list_title from the saved menu id order, refreshes the strip and
 * adapter, and picks a page. A tab request that arrives before any tabs exist (auction result or
 * slug) is remembered and retried on the next rebuild. The tabs and tips buttons open
 * NewsMenuActivity, and its result triggers another rebuild.
 */
package com.alrolix.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.alrolix.activity.MainActivity;
import com.alrolix.activity.news.NewsFMFragment;
import com.alrolix.activity.news.NewsH5;
import com.alrolix.activity.news.NewsListTag;
import com.alrolix.activity.news.NewsMenuActivity;
import com.alrolix.activity.utils.WebActivity;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.aac.AlrolixObserver;
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils;
import com.alrolix.baseutils.bean.NewCategoryBean;
import com.alrolix.baseutils.utils.NewsMenuUtils;
import com.alrolix.baseutils.viewmodel.NewsViewModel;
import com.alrolix.house.R;
import com.alrolix.utils.NewsCategoryUtils;
import com.alrolix.viewpager.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class MainNews extends BaseFragment implements View.OnClickListener {

    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private MyAdapter adapter;
    private ImageView btn_tabs;
    /**
     * Visible tabs in display order; the adapter reads it live, so change it before calling
     * notifyDataSetChanged.
     */
    private List<NewCategoryBean> list_title = new ArrayList<>();
    /**
     * Every non-null category from the last successful load, searched by id when the tabs are
     * rebuilt.
     */
    private List<NewCategoryBean> list_title_all = new ArrayList<>();
    /**
     * Slug still waiting to be selected; cleared only after the pager actually moves to it.
     */
    private String selectNewsType;
    /**
     * Set when an auction-result selection is asked for before any tabs exist; checked first in
     * updateToolBar.
     */
    private boolean isSelectAuctionResult = false;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_main_news;
    }

    @Override
    protected void initView() {
        tabStrip = (PagerSlidingTabStrip) getView().findViewById(R.id.newsGroups_tabs);
        viewPager = (ViewPager) getView().findViewById(R.id.newsGroups_viewPager);
        btn_tabs = (ImageView) getView().findViewById(R.id.newsGroups_btn_tabs);
    }

    @Override
    protected void loadData() {
        loadNewsCategory();
    }

    /**
     * Only empties list_title; callers refill it afterwards.
     */
    private void addAllCategory() {
        list_title.clear();
    }

    public static MainNews newInstance() {
        return new MainNews();
    }

    /**
     * Resets the host's news badge to "0"; does nothing when the host is not MainActivity.
     */
    private void updateNewsNum() {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).updateNewsNum("0");

        }
    }

    @Override
    protected void setListeners() {
        // Empties the tab list before the adapter is attached, so the pager starts with zero pages
        // until the categories load.
        addAllCategory();
        adapter = new MyAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(1);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Landing on either of the first two tabs clears the news badge.
                if (position == 0 || position == 1) {
                    updateNewsNum();
                }
                // Bounds check guards against a page index that outlives a shrunken tab list.
                if (position >= 0 && position < list_title.size()) {
                    GoogleAnalyticsUtils.logNavigation("news_tab_" + list_title.get(position).getLabel(), "news");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        btn_tabs.setOnClickListener(this);
        setOnClickListener(R.id.newsGroups_btn_tips, this);
        setOnClickListener(R.id.newsGroups_btn_close_tips, this);
    }

    /**
     * Opens the web page of each category whose slug is "covid-19", searching the full list, so it
     * works even when that category is not a visible tab.
     */
    public void covidMore() {
        for (NewCategoryBean bean : list_title_all) {
            if (bean == null) {
                continue;
            }
            if (TextUtils.equals(bean.getSlug(), "covid-19")) {
                WebActivity.start(getContext(), bean.getH5(), bean.getLabel());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both buttons open the menu editor with the visible tabs and the current tab id, then
            // hide the tip for good.
            case R.id.newsGroups_btn_tips:
            case R.id.newsGroups_btn_tabs:
                NewsMenuActivity.start(this, getActivity(), list_title, getCurrentId());
                setVisibility(R.id.newsGroups_layout_tips, View.GONE);
                NewsCategoryUtils.foreverCloseTips();
                break;
            case R.id.newsGroups_btn_close_tips:
                // Hides the tip through closeTips instead of foreverCloseTips.
                setVisibility(R.id.newsGroups_layout_tips, View.GONE);
                NewsCategoryUtils.closeTips();
                break;
        }
    }

    private class MyAdapter extends FragmentStatePagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (list_title != null && position < list_title.size()) {
                return list_title.get(position).getLabel();
            }
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            super.destroyItem(container, position, object);
        }

        /**
         * Picks the page type: a label equal to the news_fm string gives the FM page, else a
         * non-empty H5 URL gives a web page, else a list keyed by id and slug. For example, a bean
         * with an empty H5 and slug "local" becomes a NewsListTag.
         */
        @Override
        public Fragment getItem(int position) {
            NewCategoryBean bean = list_title.get(position);
            if (TextUtils.equals(BaseApplication.getResString(com.nzme.uikit.R.string.news_fm), bean.getLabel())) {
                return NewsFMFragment.newInstance();
            } else if (!TextUtils.isEmpty(bean.getH5())) {
                return NewsH5.Companion.newInstance(bean.getH5());
            } else {
                return NewsListTag.newInstance(bean.getId(), bean.getSlug());
            }
        }

        @Override
        public int getCount() {
            return list_title.size();
        }

        /**
         * POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged, so
         * reordered tabs never keep a fragment built for another category.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    public void loadNewsCategory() {
        if (getView() == null) return;
        if (getActivity() == null) return;
        // Skips reloading once more than two tabs are showing.
        if (list_title.size() > 2) {
            return;
        }
        // The observer is bound to this fragment's lifecycle; loading is shown on start and
        // dismissed on both failure and success.
        ViewModelProviders.of(this).get(NewsViewModel.class).getNewsCategory()
                .observe(this, new AlrolixObserver<NewCategoryBean[]>() {

                    @Override
                    protected void onStart() {
                        showLoading();
                    }

                    @Override
                    protected void onFail(String msg) {
                        dismissLoading2();
                    }

                    @Override
                    protected void loadSucceed(String message, NewCategoryBean[] data) {
                        dismissLoading2();
                        // A null payload keeps both lists as they were.
                        if (data == null) return;
                        list_title_all.clear();
                        for (NewCategoryBean bean : data) {
                            if (bean == null) {
                                continue;
                            }
                            list_title_all.add(bean);
                        }
                        // Passing null means that, with no pending request, the pager falls back
                        // to the first tab.
                        updateToolBar(null);
                    }
                });
    }

    /**
     * Linear search by id; returns null for an empty id or no match.
     */
    private NewCategoryBean getCategoryBean(String currentId) {
        if (!TextUtils.isEmpty(currentId) && list_title_all != null) {
            for (NewCategoryBean coverage : list_title_all) {
                if (coverage == null) continue;
                if (TextUtils.equals(coverage.getId(), currentId)) {
                    return coverage;
                }
            }
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs for any request code; without result data currentId stays null, so the rebuild falls
     * back to the first tab.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String currentId = null;
        if (data != null) {
            currentId = data.getStringExtra("currentId");
        }
        updateToolBar(currentId);
    }

    /**
     * Rebuilds tabs from the saved menu order and keeps only ids found in list_title_all. Each
     * "local" category is moved to the front: menu ids 3, 7, 12 with 7 being local give tabs 7, 3,
     * 12. The page is then chosen in order: pending auction result, pending slug, then currentId
     * or the first tab.
     */
    private void updateToolBar(String currentId) {
        if (list_title_all == null) {
            return;
        }
        addAllCategory();
        List<String> listMenu = NewsMenuUtils.getMenuList();
        if (listMenu != null) {
            for (String id : listMenu) {
                if (TextUtils.isEmpty(id)) {
                    continue;
                }
                NewCategoryBean bean = getCategoryBean(id);
                if (bean == null) continue;
                if (TextUtils.equals(bean.getSlug(), "local")) {
                    list_title.add(0, bean);
                } else {
                    list_title.add(bean);
                }
            }
        }

        // Both views must see the new list before any setCurrentItem call, or the count checks
        // below fail.
        tabStrip.notifyDataSetChanged();
        adapter.notifyDataSetChanged();
        if (isSelectAuctionResult) {
            if (selectAuctionResult()) {
                return;
            }
        }
        if (selectNewsType(selectNewsType)) {
            return;
        }
        selectNewsTypeFromCategoryId(currentId);
    }

    /**
     * Returns null before the view exists or when the current page index is past the tab list.
     */
    private String getCurrentId() {
        if (viewPager == null) return null;
        int position = viewPager.getCurrentItem();
        if (list_title == null || position >= list_title.size()) {
            return null;
        }
        return list_title.get(position).getId();
    }

    /**
     * With no tabs yet, records the request and returns false so the next rebuild retries. Returns
     * true only when the pager moves to the tab with id "110". If that tab is already current or
     * absent, it returns false and the flag stays set.
     */
    public boolean selectAuctionResult() {
        if (list_title.isEmpty()) {
            isSelectAuctionResult = true;
            return false;
        }
        for (int i = 0; i < list_title.size(); i++) {
            String id = list_title.get(i).getId();
            if (TextUtils.equals(id, "110")) {
                // Matching counts confirm the adapter already reflects list_title, so index i
                // names the same tab in both.
                if (viewPager != null && viewPager.getAdapter() != null
                        && viewPager.getAdapter().getCount() == list_title.size()
                        && viewPager.getCurrentItem() != i) {
                    viewPager.setCurrentItem(i);
                    isSelectAuctionResult = false;
                    return true;
                }
            }
        }
        return false;
    }

    public void selectNewsFromIndex(int index) {
        if (viewPager != null && viewPager.getAdapter() != null) {
            viewPager.setCurrentItem(index);
        }
    }

    public boolean selectNewsType(String slug) {
        // Stored before the checks so an early call is remembered and tried again in
        // updateToolBar.
        this.selectNewsType = slug;
        if (list_title.isEmpty() || TextUtils.isEmpty(selectNewsType)) {
            return false;
        }
        for (int i = 0; i < list_title.size(); i++) {
            String title_slug = list_title.get(i).getSlug();
            if (TextUtils.equals(title_slug, selectNewsType)) {
                if (viewPager != null && viewPager.getAdapter() != null
                        && viewPager.getAdapter().getCount() == list_title.size()
                        && viewPager.getCurrentItem() != i) {
                    viewPager.setCurrentItem(i);
                    selectNewsType = null;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * An empty id selects the first tab; an id matching no tab leaves the current page as it is.
     */
    public void selectNewsTypeFromCategoryId(String categoryId) {
        if (list_title.isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(categoryId)) {
            if (viewPager != null && viewPager.getAdapter() != null
                    && viewPager.getAdapter().getCount() == list_title.size()
                    && viewPager.getCurrentItem() != 0) {
                viewPager.setCurrentItem(0);
            }
            return;
        }
        for (int i = 0; i < list_title.size(); i++) {
            String id = list_title.get(i).getId();
            if (TextUtils.equals(id, categoryId)) {
                if (viewPager != null && viewPager.getAdapter() != null
                        && viewPager.getAdapter().getCount() == list_title.size()
                        && viewPager.getCurrentItem() != i) {
                    viewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

    /**
     * For FragmentStatePagerAdapter, instantiateItem returns the fragment already attached at that
     * position, creating it if absent. The refresh is forwarded only when that page is a
     * NewsListTag.
     */
    public void updateNewsList() {
        if (viewPager == null || viewPager.getAdapter() == null || viewPager.getCurrentItem() >= viewPager.getAdapter().getCount()) {
            return;
        }
        Object object = adapter.instantiateItem(viewPager, viewPager.getCurrentItem());
        if (object != null && object instanceof NewsListTag) {

            ((NewsListTag) object).updateNewsList();
        }
    }

    /**
     * Same lookup as updateNewsList, forwarding the count refresh to the current list page.
     */
    public void updateNum() {
        if (viewPager == null || viewPager.getAdapter() == null || viewPager.getCurrentItem() >= viewPager.getAdapter().getCount()) {
            return;
        }
        Object object = adapter.instantiateItem(viewPager, viewPager.getCurrentItem());
        if (object != null && object instanceof NewsListTag) {
            ((NewsListTag) object).updateNum();
        }
    }
}
