/*
 * Filter screen with three tabbed pages, in the order buy, rent and sold, that all share one
 * search bean taken from the launching intent. The bean's selected areas are shown as tags in a
 * flow layout. Tapping the tags or the suburb button lets the visible page update the bean, then
 * opens the suburb picker for a result. A result with code 4 replaces the bean, redraws the tags
 * and pushes the new bean to all three pages. The search button has the visible page call back
 * with the bean, logs the search and closes the screen.
 */
package com.alrolix.activity.house;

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
import com.alrolix.activity.location.SearchSuburb;
import com.alrolix.adapter.FiltersViewPagerAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils;
import com.alrolix.baseutils.api.AnalyzeApi;
import com.alrolix.baseutils.bean.MainSearchBean;
import com.alrolix.baseutils.db.SearchAreaDb;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.flowlayout.FlowLayout;
import com.alrolix.fragment.BaseFragment;
import com.alrolix.fragment.FiltersBuy;
import com.alrolix.fragment.FiltersRent;
import com.alrolix.fragment.FiltersSold;
import com.alrolix.house.R;
import com.alrolix.view.StickyNavLayout;

import java.util.ArrayList;
import java.util.List;

public class FiltersActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Single bean shared by every page and the suburb picker; it is replaced wholesale when the
     * picker returns.
     */
    private MainSearchBean searchBean;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FlowLayout flowLayout;
    /**
     * Chooses the opening tab in initView; it is read only from the intent and not updated
     * afterwards.
     */
    private String typeId;
    /**
     * Never read here; it is only handed on to the page's back call when searching.
     */
    private String openFilter;

    /**
     * Position matters: index 0 is buy, 1 rent, 2 sold, matching pager positions, and the casts in
     * the click handlers rely on that order.
     */
    private List<BaseFragment> list = new ArrayList<>();
    /**
     * Rebuilds the tags from scratch each call, so repeated calls after a picker result never
     * duplicate tags; a null bean or an empty area list hides the whole tag area.
     */
    private void addTags(){
        if (flowLayout == null) return;
        flowLayout.removeAllViews();
        if(searchBean == null || searchBean.getList() == null
                || searchBean.getList().size() == 0){
            flowLayout.setVisibility(View.GONE);
        }else {
            flowLayout.setVisibility(View.VISIBLE);
            for (SearchAreaDb temp :
                    searchBean.getList()) {
                CheckedTextView view = (CheckedTextView) LayoutInflater.from(this)
                        .inflate(R.layout.view_sample_tag, flowLayout, false);
                view.setText(temp.getLabel());
                flowLayout.addView(view);
            }
        }
        // Posted so the height is read after the newly added tags have been measured; measuring
        // synchronously would give the size from before the rebuild.
        flowLayout.post(new Runnable() {
            @Override
            public void run() {
                // Cap the tag area at 120dp, otherwise wrap its content
                int height = flowLayout.getMeasuredHeight();
                int max = ScreenUtil.getPxByDp(120);
                if(height > max){
                    findViewById(R.id.filters_layout_flowLayout).getLayoutParams().height = max;
                }else {
                    findViewById(R.id.filters_layout_flowLayout).getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                // The tag container changed size, so its parents are relaid out and the sticky
                // layout is told its header height changed, or the pinned region would keep the
                // old offset.
                findViewById(R.id.filters_layout_content).requestLayout();
                findViewById(R.id.filters_layout_stickyNavLayout).requestLayout();
                ((StickyNavLayout)findViewById(R.id.filters_layout_stickyNavLayout)).notifyHeight();
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_filters;
    }

    @Override
    protected void playCloseAnimation() {
        closeActivityAnimVertical();
    }

    @Override
    protected void initParams() {
        getWindow().setBackgroundDrawableResource(com.nzme.uikit.R.color.colorWhite);
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.isOpenBack = true;
        config.titleResId = com.nzme.uikit.R.string.filters_title;
        config.navigateId = com.nzme.uikit.R.mipmap.icon_close_gray;
        config.titleColorResId = com.nzme.uikit.R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white;
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite;
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected void initView() {
        typeId = getIntent().getStringExtra("typeId");
        openFilter = getIntent().getStringExtra("openFilter");
        searchBean = (MainSearchBean) getIntent().getSerializableExtra("bean");
        // Without a bean, the screen closes before any view field is assigned; flowLayout stays
        // null, which addTags checks for.
        if (searchBean == null){
            ToastUtil.show(com.nzme.uikit.R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }
        tabLayout = findViewById(R.id.filters_tabLayout);
        viewPager = findViewById(R.id.filters_viewPager);
        flowLayout = findViewById(R.id.filters_flowLayout);
        list.clear();
        list.add(FiltersBuy.newInstance(searchBean));
        list.add(FiltersRent.newInstance(searchBean));
        list.add(FiltersSold.newInstance(searchBean));
        viewPager.setAdapter(new FiltersViewPagerAdapter(getSupportFragmentManager(), list));
        // A limit of 3 with three pages keeps every page alive, so notifySurrounding and the casts
        // below reach pages that have been created, not just the visible one.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
        // Tabs exist only after setupWithViewPager builds them from the adapter, so titles are set
        // afterwards, and getTabAt assumes exactly three pages.
        tabLayout.getTabAt(0).setText(BaseApplication.getResString(com.nzme.uikit.R.string.main_search_buy));
        tabLayout.getTabAt(1).setText(BaseApplication.getResString(com.nzme.uikit.R.string.main_search_rent));
        tabLayout.getTabAt(2).setText(BaseApplication.getResString(com.nzme.uikit.R.string.main_search_sold));
        findViewById(R.id.filters_btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the visible page applies its filters; for example, on position 1 the rent
                // page calls back and the search is logged as rental.
                switch (viewPager.getCurrentItem()){
                    case 0:
                        ((FiltersBuy)list.get(0)).back(searchBean, openFilter);
                        AnalyzeApi.houseSearch(0, "residential", searchBean, null);
                        GoogleAnalyticsUtils.logSearch("residential");
                        break;
                    case 1:
                        ((FiltersRent)list.get(1)).back(searchBean, openFilter);
                        AnalyzeApi.houseSearch(0, "rental", searchBean, null);
                        GoogleAnalyticsUtils.logSearch("rental");
                        break;
                    case 2:
                        ((FiltersSold)list.get(2)).back(searchBean, openFilter);
                        AnalyzeApi.houseSearch(0, "transactions", searchBean, null);
                        GoogleAnalyticsUtils.logSearch("transactions");
                        break;
                }
                baseFinish();
                playCloseAnimation();
            }
        });
        flowLayout.setOnClickListener(this);
        findViewById(R.id.filters_btn_searchSuburbs).setOnClickListener(this);
        // For example, typeId "5" or "-1" opens the rent tab, "-99" opens sold, and anything else,
        // including null, opens buy.
        if(TextUtils.equals(typeId,"5") || TextUtils.equals(typeId,"-1")){
            viewPager.setCurrentItem(1);
        }else if(TextUtils.equals(typeId,"-99")){
            viewPager.setCurrentItem(2);
        }else {
            viewPager.setCurrentItem(0);
        }
        ((NestedScrollView)findViewById(R.id.filters_layout_flowLayout)).requestDisallowInterceptTouchEvent(true);
    }

    @Override
    protected void loadData() {
        addTags();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 4 with data is handled; the request code is not checked, and other
        // results leave the bean unchanged.
        if(resultCode == 4 && data != null){
            searchBean = (MainSearchBean) data.getSerializableExtra("bean");
            // When areas were picked, the map position fields are cleared so the area list alone
            // defines the search; with no areas, the coordinates are left as they were.
            if(searchBean != null && searchBean.getList() != null
                    && searchBean.getList().size() > 0){
                searchBean.setLat(null);
                searchBean.setLng(null);
                searchBean.setRect(null);
                searchBean.setZoom(null);
            }
            addTags();
            // Every page gets the new bean, not just the visible one, so switching tabs shows the
            // same areas.
            notifySurrounding();
        }
    }

    private void notifySurrounding(){
        // The size and type checks make this a no-op if the pages were never built, for example
        // after the early finish in initView.
        if(searchBean != null && list.size() >= 3){
            if(list.get(0) instanceof FiltersBuy){
                ((FiltersBuy)list.get(0)).notifySurrounding(searchBean);
            }
            if(list.get(1) instanceof FiltersRent){
                ((FiltersRent)list.get(1)).notifySurrounding(searchBean);
            }
            if(list.get(2) instanceof FiltersSold){
                ((FiltersSold)list.get(2)).notifySurrounding(searchBean);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The suburb button and the tag area lead to the same picker.
        switch (v.getId()){
            case R.id.filters_btn_searchSuburbs:
            case R.id.filters_flowLayout:
                // Runs before the bean is bundled, so whatever the visible page writes into the
                // shared bean is carried to the picker.
                switch (viewPager.getCurrentItem()){
                    case 0:
                        ((FiltersBuy)list.get(0)).notifySearchBean(searchBean);
                        break;
                    case 1:
                        ((FiltersRent)list.get(1)).notifySearchBean(searchBean);
                        break;
                    case 2:
                        ((FiltersSold)list.get(2)).notifySearchBean(searchBean);
                        break;
                }
                Bundle bundle = new Bundle();
                // The type id is taken from the bean rather than the typeId field, so it reflects
                // the bean's current state.
                bundle.putString("typeId", searchBean.getTypeId());
                bundle.putSerializable("bean", searchBean);
                bundle.putString("source", "1");
                // The result returns through onActivityResult, which expects code 4 from the
                // picker.
                startActivityForResult(new Intent(this, SearchSuburb.class).putExtras(bundle), 0);
                openActivityAnimVertical();
                break;
        }
    }
}
