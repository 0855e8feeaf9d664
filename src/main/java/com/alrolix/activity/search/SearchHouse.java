/*
 * Shows a search screen for one listing type. It has a header fragment at the top, a tab strip of
 * tags loaded through SearchViewModel, one SearchTagList fragment below that is swapped in or
 * refreshed as the tab changes, and an optional ad card. The type string comes from the "type"
 * extra that start sets, and it is required: loadData closes the screen when it is empty, and
 * otherwise adds the header and starts the tag and ad requests. The list_tab field holds the
 * loaded tags and is shared by the tab listener and the tag success callback. Scrolling the
 * AppBarLayout drives notifyToolBarBg, which fades the status bar and toolbar from transparent to
 * white and swaps the title and back icon.
 */
package com.alrolix.activity.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.appbar.AppBarLayout;
import com.alrolix.activity.MainActivity;
import com.alrolix.activity.account.LoginActivity;
import com.alrolix.activity.chat.ChatDetails;
import com.alrolix.activity.fresh.utils.FreshOtherHelper;
import com.alrolix.activity.house.HouseCategory;
import com.alrolix.activity.me.MyCollectNew;
import com.alrolix.activity.search.fragment.SearchHouseHeader;
import com.alrolix.activity.search.fragment.SearchTagList;
import com.alrolix.activity.subscribe.SubscribeActivity;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.aac.AlrolixObserver;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.bean.ADBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.viewmodel.SearchViewModel;
import com.alrolix.house.R;
import com.alrolix.utils.AdIntentUtils;
import com.alrolix.utils.HelpTipsUtils;
import com.alrolix.view.StatusBar;
import com.alrolix.viewpager.RecyclerViewTabStrip;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class SearchHouse extends BaseActivity implements View.OnClickListener {
    private ImageView btn_close;
    private StatusBar statusBar;
    private View adView_alrolix;
    private View layout_toolBar, layout_tabLayout;
    private AppBarLayout appBarLayout;
    private SearchTagList tagList;
    private RecyclerViewTabStrip tabLayout;

    /**
     * The listing type read from the intent in loadData. It is passed unchanged to the header, the
     * tag request and every SearchTagList call.
     */
    private String type;
    /**
     * Non-null tag keys from the latest tag request, in server order. A tab position indexes
     * straight into this list.
     */
    private List<String> list_tab;
    /**
     * Scroll distance in pixels at which the toolbar becomes fully white. It is the divisor of the
     * ratio given to notifyToolBarBg.
     */
    private int height_header;

    //region 基本
    public SearchHouse() {
        this.list_tab = new ArrayList<>();
        // 250dp converted to pixels. At a density of 3 this is 750px, so a 375px scroll gives a
        // ratio of 0.5.
        this.height_header = ScreenUtil.getPxByDp(250);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_search_house;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.isHiddenStatusBar = true;
        config.isChangeStatusBarTextColor = true;
        config.titleColorResId = com.nzme.uikit.R.color.colorGrayMore;
        config.toolBarBackgroundColor = com.nzme.uikit.R.color.colorTransparent;
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorBg;
        config.navigateId = com.nzme.uikit.R.mipmap.icon_back_shadow;
        return config;
    }
    //endregion

    //region 初始化
    @Override
    protected void viewLoaded() {
        statusBar.notifyHeight();
        adView_alrolix.setBackgroundResource(com.nzme.uikit.R.color.colorWhite);
        // Picks up a list fragment that the fragment manager already holds under this tag, for
        // example after the activity is recreated. showTagListFragment then reuses it instead of
        // adding a second one.
        tagList = (SearchTagList) getSupportFragmentManager()
                .findFragmentByTag("fragment_tagList");
        // verticalOffset is zero when expanded and negative as the bar collapses, so its absolute
        // value over height_header gives a ratio that starts at 0 and passes 1 once the scroll
        // exceeds 250dp.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> notifyToolBarBg(Math.abs(verticalOffset) / (float) height_header));
        tabLayout.setOnPageChangeListener(position -> {
            // Ignores positions past the loaded tags, for example a page change that fires before
            // or during a reload of list_tab.
            if (position >= list_tab.size()) {
                return;
            }
            showTagListFragment(list_tab.get(position));
        });

        findViewById(R.id.btn_search).setOnClickListener(this);
        findViewById(R.id.btn_daily).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_category).setOnClickListener(this);
        findViewById(R.id.btn_service).setOnClickListener(this);
        findViewById(R.id.btn_service_close).setOnClickListener(this);
    }

    @Override
    protected void initView() {
        btn_close = findViewById(com.nzme.uikit.R.id.toolbar_common_btn_left);
        statusBar = findViewById(R.id.main_tab_my_statueBar);
        layout_toolBar = findViewById(com.nzme.uikit.R.id.toolbar_common_layout);
        tabLayout = findViewById(R.id.search_house_tabLayout);
        appBarLayout = findViewById(R.id.main_home_appBarLayout);
        adView_alrolix = findViewById(R.id.main_home_header_alrolix_ad);
        layout_tabLayout = findViewById(R.id.search_house_layout_tabLayout);
        // Posted so it runs after layout, when the toolbar's measured height is known. Read
        // earlier, that height would not yet be measured.
        layout_toolBar.post(() -> {
            int height = 50;
            int pxByDp = ScreenUtil.getPxByDp(height);
            // Sets the tab row's minimum height to the toolbar height plus the 50dp tab height
            // plus the status bar height, while its own layout height stays 50dp.
            layout_tabLayout.setMinimumHeight(layout_toolBar.getMeasuredHeight() + pxByDp + statusBar.getStatusHeight());
            layout_tabLayout.getLayoutParams().height = pxByDp;
        });
    }

    @Override
    protected void loadData() {
        type = getIntent().getStringExtra("type");
        // A missing or empty type leaves nothing to query, so the screen shows an error toast and
        // closes before any fragment or request is started.
        if (TextUtils.isEmpty(type)) {
            ToastUtil.show(com.nzme.uikit.R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }
        // The header is added before the requests start, so it does not wait on either network
        // result.
        addHeader();
        getTagList();
        getAd();
        HelpTipsUtils.isFirst(getContext(), "help_tips_house_home");
    }

    //endregion

    //region 事件
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_search:
                // The login check runs before navigation. When UserConfig.isLogin returns false,
                // the click does nothing further here.
                if (!UserConfig.isLogin(getContext(), LoginActivity.class)) return;
                MyCollectNew.start(getContext());
                break;
            case R.id.btn_daily:
                if (!UserConfig.isLogin(getContext(), LoginActivity.class)) return;
                SubscribeActivity.start(getContext());
                break;
            case R.id.btn_back:
                MainActivity.start(getContext());
                baseFinish();
                break;
            case R.id.btn_category:
                HouseCategory.Companion.start(getContext());
                break;
            case R.id.btn_service:
                FreshOtherHelper helper = FreshOtherHelper.INSTANCE;
                // The service chat needs an id from FreshOtherHelper. Until that id is present the
                // user only gets a "loading, please wait" toast, and no login check runs.
                if (TextUtils.isEmpty(helper.getHouseServiceId())) {
                    ToastUtil.show("加载中，请稍后");
                    return;
                }
                if (!UserConfig.isLogin(getContext(), LoginActivity.class)) return;
                // Opens the chat with the service id, the true flag and every other argument null.
                ChatDetails.Companion.start(getContext(), helper.getHouseServiceId(),
                        null, null, true,
                        null, null, null, null, null);
                break;
            case R.id.btn_service_close:
                // Hides the service layout for the current screen only. Nothing here stores that
                // it was closed.
                setVisibility(R.id.layout_service, View.GONE);
                break;
        }
    }
    //endregion

    //region 私有方法
    private void addHeader() {
        // Reuses a header already registered under "search_house", so a restored header keeps its
        // state. Otherwise a new one is built for the current type.
        SearchHouseHeader header = (SearchHouseHeader) getSupportFragmentManager()
                .findFragmentByTag("search_house");
        if (header == null) {
            header = SearchHouseHeader.newInstance(type);
        }
        // commitAllowingStateLoss lets the transaction go through even if the activity state has
        // already been saved, instead of throwing.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.search_house_header, header, "search_house")
                .commitAllowingStateLoss();
    }

    private void getTagList() {
        ViewModelProviders.of(this).get(SearchViewModel.class)
                .tagList(type)
                .observe(this, new AlrolixObserver<String[]>() {
                    @Override
                    protected void onFail(String errMsg) {
                        dismissLoading();
                    }

                    @Override
                    protected void onStart() {
                        showLoading();
                    }

                    @Override
                    protected void loadSucceed(String isCache, String[] strings) {
                        dismissLoading();
                        // Clears the old tags before refilling, so a repeated success, such as a
                        // cached result followed by a fresh one, does not duplicate tabs.
                        list_tab.clear();
                        // Null entries are skipped, so tab positions match only the non-null keys.
                        // For example, ["a", null, "b"] gives two tabs, a and b.
                        for (String key : strings) {
                            if (key != null) {
                                list_tab.add(key);
                            }
                        }
                        // The strip is rebuilt at position 0, and the list is then shown
                        // explicitly for the first tag. An empty result leaves the list area
                        // untouched.
                        tabLayout.setViewPager(list_tab, 0);
                        if(!list_tab.isEmpty()) {
                            showTagListFragment(list_tab.get(0));
                        }
                    }
                });
    }
    //endregion

    //region 广告信息
    private void getAd() {
        String ADId = "1015";
        // Leaves the screen without an ad when there is no ad id or no ad container in the layout.
        if (TextUtils.isEmpty(ADId) || adView_alrolix == null) {
            return;
        }
        ViewModelProviders.of(this)
                .get(SearchViewModel.class)
                .ad(ADId)
                .observe(this, new AlrolixObserver<ADBean[]>() {
                    @Override
                    protected void onFail(String errMsg) {
                        adView_alrolix.setVisibility(View.GONE);
                    }

                    @Override
                    protected void onStart() {
                        // The card stays hidden while loading and after a failure, and appears
                        // only once a usable ad arrives.
                        adView_alrolix.setVisibility(View.GONE);
                    }

                    @Override
                    protected void loadSucceed(String isCache, ADBean[] beans) {
                        // Only the first ad is displayed. An empty array or a null first entry
                        // counts the same as no ad.
                        if (beans == null || beans.length == 0 || beans[0] == null) {
                            adView_alrolix.setVisibility(View.GONE);
                            return;
                        }
                        adView_alrolix.setVisibility(View.VISIBLE);
                        ADBean bean = beans[0];
                        ImageView adImageView = adView_alrolix.findViewById(R.id.ad_iv);
                        if (bean.getImg() != null) {
                            GlideLoadUtils.getInstance().load((Context) getContext(), bean.getImg(), adImageView);
                        } else {
                            // Falls back to a placeholder image when the ad has no image URL.
                            adImageView.setImageResource(com.nzme.uikit.R.mipmap.ic_picture_nodata);
                        }
                        ((TextView) adView_alrolix.findViewById(R.id.mainHome_item_ad_tv_title))
                                .setText(bean.getTitle());
                        // The listener captures this bean, so a later successful load replaces it
                        // with the newer ad.
                        adView_alrolix.setOnClickListener(v -> {
                            AdIntentUtils.adIntent(getContext(), bean.getType()
                                    , bean.getId(), bean.getUrl(), bean.getTitle(), bean.getAd_id());
                        });
                    }
                });
    }
    //endregion

    //region 列表切换
    private void showTagListFragment(String tag) {
        // A single SearchTagList instance serves every tab. The tag passed here is used to build
        // it only the first time.
        if (tagList == null) {
            tagList = SearchTagList.newInstance(tag, type);
        }
        // A fragment that is not yet showing is put into the container by replace. Once it is
        // visible, a tab change only asks it to reload with the new tag, which keeps the same
        // fragment and its view.
        if (!tagList.isVisible()) {
            getSupportFragmentManager().beginTransaction().replace(R.id.search_house_fragment,
                    tagList, "fragment_tagList").commitAllowingStateLoss();
        } else {
            tagList.notifyData(tag, type);
        }
    }
    //endregion

    //region 滚动变化
    private void notifyToolBarBg(float ratio) {
        // The listener can fire before initView has found these views.
        if (statusBar == null || layout_toolBar == null) {
            return;
        }
        // Fully expanded: no title and a transparent background, so the header shows through.
        if (ratio <= 0) {
            setToolTitle("");
            statusBar.setBackgroundColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorTransparent));
            layout_toolBar.setBackgroundColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorTransparent));
        } else {
            // Up to a ratio of 0.2, the title stays empty and the shadowed back icon is kept. Past
            // it, the title appears and the gray icon is used against the lighter bar.
            if (ratio <= 0.2f) {
                setToolTitle("");
                btn_close.setImageResource(com.nzme.uikit.R.mipmap.icon_back_shadow);
            } else {
                setToolTitle("找房通");
                btn_close.setImageResource(com.nzme.uikit.R.mipmap.icon_back_gray);
            }
            // At or past height_header the bar is solid white. Between 0 and 1 the white is partly
            // transparent, for example 0.5 gives "#7fFFFFFF".
            if (ratio >= 1) {
                statusBar.setBackgroundColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorWhite));
                layout_toolBar.setBackgroundColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorWhite));
            } else {
                int color = Color.parseColor(getColor(ratio));
                statusBar.setBackgroundColor(color);
                layout_toolBar.setBackgroundColor(color);
            }
        }
    }

    // White whose alpha channel follows the scroll ratio, as "#AARRGGBB"
    private String getColor(float ratio) {
        // Only called with a ratio strictly between 0 and 1, so the alpha is 0 to 254. For
        // example, 0.5 gives 127.
        int rgb = (int) (255 * ratio);
        // Integer.toHexString gives a single digit below 16, so a leading zero is added to keep
        // two alpha digits. For example, 12 gives "c", which becomes "#0cFFFFFF".
        if (rgb < 16) {
            return String.format("#0%sFFFFFF", Integer.toHexString(rgb));
        } else {
            return String.format("#%sFFFFFF", Integer.toHexString(rgb));
        }
    }
    //endregion

    //region 启动
    public static void start(Context context, String type) {
        // A null context starts nothing.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SearchHouse.class);
        intent.putExtra("type", type);
        // With CLEAR_TOP, an instance of this screen already in the task is brought forward and
        // the activities above it are cleared, instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        // Plays the opening animation through whichever base activity class the caller extends. A
        // context of neither type starts the screen without it.
        if (context instanceof BaseActivity){
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity){
            ((BaseAactivity) context).openActivityAnim();
        }
    }
    //endregion
}
