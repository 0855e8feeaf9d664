/*
 * Shows the buy and rent filter pages as two tabs above a row of tags for the areas chosen in the
 * search bean. On a button tap it writes the visible page's filters back into that bean. The bean
 * then goes to a school search screen, opens the house list, or returns to the caller as a result.
 * The two start methods put the bean, and optionally the "openFilter" marker, into the intent.
 * initView reads them and builds the pages, loadData draws the tags, and onClick pushes the
 * current page's state into the shared bean before it navigates.
 */
package com.alrolix.activity.school;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.alrolix.adapter.FiltersViewPagerAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.AnalyzeApi;
import com.alrolix.baseutils.bean.MainSearchBean;
import com.alrolix.baseutils.db.SearchAreaDb;
import com.alrolix.baseutils.db.SearchHistoryDb;
import com.alrolix.baseutils.db.SearchHistoryDbUtils;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.flowlayout.FlowLayout;
import com.alrolix.fragment.BaseFragment;
import com.alrolix.fragment.FiltersBuy;
import com.alrolix.fragment.FiltersRent;
import com.alrolix.house.R;
import com.alrolix.view.StickyNavLayout;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class SchoolFilter extends BaseActivity implements View.OnClickListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FlowLayout flowLayout;
    private MainSearchBean searchBean;
    /**
     * Pages in tab order: index 0 holds the buy page and index 1 the rent page. onClick casts by
     * these indexes, so the order must match the tabs.
     */
    private List<BaseFragment> list = new ArrayList<>();
    /**
     * When non-empty, the search button hands the bean back through setResult instead of opening
     * the house list.
     */
    private String openFilter;

    /**
     * Launches without waiting for a result. A null bean is not put in the extras, so initView
     * shows an error and closes the screen.
     */
    public static void start(Context mContext, MainSearchBean bean) {
        if (mContext == null) return;
        Intent intent = new Intent(mContext, SchoolFilter.class);

        Bundle bundle = new Bundle();
        if (bean != null) bundle.putSerializable("bean", bean);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        mContext.startActivity(intent);

        // Only one of these checks can match a given context, so the opening animation plays at
        // most once.
        if (mContext instanceof BaseActivity)
            (((BaseActivity) mContext))
                    .openActivityAnim();
        if (mContext instanceof BaseAactivity)
            (((BaseAactivity) mContext))
                    .openActivityAnim();
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.titleResId = com.nzme.uikit.R.string.school_filter_title;
        toolBarConfig.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray;
        toolBarConfig.titleColorResId = com.nzme.uikit.R.color.colorGrayMore;
        toolBarConfig.toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white;
        toolBarConfig.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite;
        toolBarConfig.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite;
        toolBarConfig.isChangeStatusBarTextColor = true;
        return toolBarConfig;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_filters;
    }

    @Override
    protected void initParams() {
        setText(R.id.filters_btn_searchSuburbs, com.nzme.uikit.R.string.school_filter_again);
        getWindow().setBackgroundDrawableResource(com.nzme.uikit.R.color.colorWhite);
    }

    @Override
    protected void initView() {
        // Stays null when launched through the two-argument start, which selects the open-the-list
        // branch in onClick.
        openFilter = getIntent().getStringExtra("openFilter");
        searchBean = (MainSearchBean) getIntent().getSerializableExtra("bean");
        // Returns before any view is looked up, so flowLayout stays null and addTags returns at
        // its first check.
        if (searchBean == null) {
            ToastUtil.show(com.nzme.uikit.R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }
        tabLayout = findViewById(R.id.toolbar_tab);
        viewPager = findViewById(R.id.toolbar_viewPager);
        flowLayout = findViewById(R.id.filters_flowLayout);

        // Keeps the list at exactly two entries in buy-then-rent order, which the index casts in
        // onClick depend on.
        list.clear();
        list.add(FiltersBuy.newInstance(searchBean));
        list.add(FiltersRent.newInstance(searchBean));

        viewPager.setAdapter(new FiltersViewPagerAdapter(getSupportFragmentManager(), list));

        viewPager.setOffscreenPageLimit(3);
        // Creates the tabs from the adapter's pages, so getTabAt(0) and getTabAt(1) only exist
        // after this call.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).setText(BaseApplication.getResString(com.nzme.uikit.R.string.main_search_buy));
        tabLayout.getTabAt(1).setText(BaseApplication.getResString(com.nzme.uikit.R.string.main_search_rent));
        flowLayout.setOnClickListener(this);
        findViewById(R.id.filters_btn_search).setOnClickListener(this);
        findViewById(R.id.filters_btn_searchSuburbs).setOnClickListener(this);

        // A typeId of "5" opens the rent page (index 1). Any other value, null included, opens the
        // buy page.
        if (TextUtils.equals(searchBean.getTypeId(), "5")) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }

        ((NestedScrollView) this.findViewById(R.id.filters_layout_flowLayout))
                .requestDisallowInterceptTouchEvent(true);
    }

    @Override
    protected void loadData() {
        addTags();
    }

    /**
     * Rebuilds the tag row from scratch: each SearchAreaDb in the bean becomes one CheckedTextView
     * showing its label. A null or empty list hides the row, but the height pass below still runs.
     */
    private void addTags() {
        if (flowLayout == null) return;
        flowLayout.removeAllViews();
        if (searchBean == null || searchBean.getList() == null || searchBean.getList().size() == 0) {
            flowLayout.setVisibility(View.GONE);
        } else {
            flowLayout.setVisibility(View.VISIBLE);
            for (SearchAreaDb id : searchBean.getList()) {
                // The parent is passed so the tag gets FlowLayout layout params, and attach is
                // false because addView adds it next.
                CheckedTextView view = (CheckedTextView) LayoutInflater.from(this)
                        .inflate(R.layout.view_sample_tag, flowLayout, false);
                view.setText(id.getLabel());
                flowLayout.addView(view);
            }
        }

        // Posted so it runs after the new tags have been measured; read right away, the measured
        // height would still reflect the old contents.
        flowLayout.post(new Runnable() {
            @Override
            public void run() {
                int height = flowLayout.getMeasuredHeight();
                // Caps the tag container at the pixel value ScreenUtil gives for 120. For example,
                // if that value is 360 and the tags measure 500, the container is fixed at 360 and
                // scrolls; if the tags measure 200, it wraps them.
                int height100 = ScreenUtil.getPxByDp(120);
                if (height > height100) {
                    findViewById(R.id.filters_layout_flowLayout).getLayoutParams().height = height100;
                } else {
                    findViewById(R.id.filters_layout_flowLayout).getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }

                // Both parents relayout and the sticky layout is told to re-read its header
                // height, otherwise it keeps using the height from before the tags changed.
                findViewById(R.id.filters_layout_content).requestLayout();
                findViewById(R.id.filters_layout_stickyNavLayout).requestLayout();
                ((StickyNavLayout) findViewById(R.id.filters_layout_stickyNavLayout)).notifyHeight();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the tags or the search-suburbs button first saves the visible page's filters
            // into the bean, then opens SchoolSearch with it. This screen stays open.
            case R.id.filters_flowLayout:
            case R.id.filters_btn_searchSuburbs: {
                // Only indexes 0 and 1 exist. Each case casts the page at the same index, so tab
                // order and list order must agree.
                switch (viewPager.getCurrentItem()) {
                    case 1: {
                        ((FiltersRent) list.get(1)).notifySearchBean(searchBean);
                    }
                    break;
                    case 0: {
                        ((FiltersBuy) list.get(0)).notifySearchBean(searchBean);
                    }
                    break;
                }
                SchoolSearch.start(this, searchBean);
            }
            break;
            // Saves the visible page's filters and logs an analytics search whose name depends on
            // the page, then either opens results or returns the bean.
            case R.id.filters_btn_search: {
                switch (viewPager.getCurrentItem()) {
                    case 1: {
                        ((FiltersRent) list.get(1)).notifySearchBean(searchBean);
                        AnalyzeApi.houseSearch(0, "school_rental", searchBean, null);
                    }
                    break;
                    case 0: {
                        ((FiltersBuy) list.get(0)).notifySearchBean(searchBean);
                        AnalyzeApi.houseSearch(0, "school_residential", searchBean, null);
                    }
                    break;
                }

                // With no openFilter, the search is stored in history with history type "4" and
                // the bean's area list, and the house list opens with the bean.
                if (TextUtils.isEmpty(openFilter)) {
                    SearchHistoryDb historyDb = new SearchHistoryDb();
                    historyDb.setServerId(searchBean.getServerId());
                    historyDb.setTitle(searchBean.getTitle());
                    historyDb.setTypeId(searchBean.getTypeId());
                    historyDb.setHistoryType("4");
                    SearchHistoryDbUtils.addSearchHistory(historyDb, searchBean.getList());

                    SchoolHouse.start(this, searchBean);
                } else {
                    // The bean goes back under result code 3, which SchoolHouse.onActivityResult
                    // reads as a returned filter.
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", searchBean);
                    intent.putExtras(bundle);
                    setResult(3, intent);
                }

                // Runs in both branches, so this screen always closes after a search.
                baseFinish();
            }
            break;
        }
    }

    /**
     * @param openFilter 不为空时，通过setResult返回筛选结果
     */
    public static void start(Context context, MainSearchBean bean, String openFilter) {
        // Starts for result with request code 0. A context that is neither base activity type
        // launches nothing. An empty openFilter is left out of the intent, so it reads back as
        // null.
        if (context == null) return;
        Intent intent = new Intent(context, SchoolFilter.class);

        Bundle bundle = new Bundle();
        if (bean != null) bundle.putSerializable("bean", bean);
        intent.putExtras(bundle);
        if (!TextUtils.isEmpty(openFilter)) intent.putExtra("openFilter", openFilter);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            ((BaseActivity) context).startActivityForResult(intent, 0);
            activity.openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            BaseAactivity activity = (BaseAactivity) context;
            ((BaseAactivity) context).startActivityForResult(intent, 0);
            activity.openActivityAnim();
        }
    }

}
