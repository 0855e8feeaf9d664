/*
 * Lets the user type a school name and pick a school, with an empty query showing saved search
 * history and a non-empty one showing server results. Both cases fill the same list, which the
 * adapter displays. Picking a row saves it to history, wraps it in a MainSearchBean as one
 * school-level area, opens SchoolFilter with that bean and closes this screen. The select button
 * passes the same bean to SelectDistrict instead. loadData refreshes the adapter, so it relies on
 * initParams having created it.
 */
package com.alrolix.activity.school;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.activity.location.SelectDistrict;
import com.alrolix.adapter.SchoolSearchAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.MainSearchBean;
import com.alrolix.baseutils.bean.SchoolSearchBean;
import com.alrolix.baseutils.db.SchoolSearchDb;
import com.alrolix.baseutils.db.SchoolSearchDbUtils;
import com.alrolix.baseutils.db.SearchAreaDb;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.okhttp.OkHttpUtils;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.view.SearchEditText;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Headers;

/**
 * 学校搜索
 */
@Deprecated
public class SchoolSearch extends BaseActivity implements View.OnClickListener {
    /**
     * Hint text that is visible only while the list holds history (empty query) and hidden while
     * it holds search results.
     */
    private TextView tv;
    private SearchEditText et;
    private MyRecyclerView recyclerView;

    /**
     * The list the adapter was built on; it is cleared and refilled in place rather than replaced,
     * so every change must be followed by notifyDataSetChanged to appear on screen.
     */
    private List<SchoolSearchBean> list = new ArrayList<>();
    private SchoolSearchAdapter adapter;
    /**
     * Bean passed in through the "bean" extra; it may be null, in which case a click creates one
     * with type id "1".
     */
    private MainSearchBean searchBean;

    /**
     * Rebuilds the list from stored history by copying each database record field by field into a
     * SchoolSearchBean, then reverses it so rows appear in the opposite order to getHistoryDbs. It
     * does not notify the adapter; callers do that.
     */
    private void getHistory() {
        list.clear();
        List<SchoolSearchDb> historyDbs = SchoolSearchDbUtils.getHistoryDbs();

        if (historyDbs != null
                && historyDbs.size() != 0) {
            for (SchoolSearchDb item : historyDbs) {
                SchoolSearchBean schoolSearchBean = new SchoolSearchBean();
                schoolSearchBean.setId(item.getSearchId());
                schoolSearchBean.setLabel(item.getLabel());
                schoolSearchBean.setPureLabel(item.getPureLabel());
                schoolSearchBean.setDeciles(item.getDeciles());
                schoolSearchBean.setGrade(item.getGrade());
                schoolSearchBean.setLat(item.getLat());
                schoolSearchBean.setLng(item.getLng());
                schoolSearchBean.setMaxLat(item.getMaxLat());
                schoolSearchBean.setMinLat(item.getMinLat());
                schoolSearchBean.setMaxLng(item.getMaxLng());
                schoolSearchBean.setMinLng(item.getMinLng());
                schoolSearchBean.setAuthority(item.getAuthority());
                schoolSearchBean.setAddress(item.getAddress());
                schoolSearchBean.setSchoolTypeId(item.getSchoolTypeId());
                schoolSearchBean.setAuthority_type(item.getAuthority_type());
                list.add(schoolSearchBean);
            }
            Collections.reverse(list);
        }
    }

    /**
     * Runs on every text change. Pending requests under this class's tag are cancelled first, so
     * an earlier keystroke's response is less likely to overwrite the newest query's results.
     */
    private void search() {
        OkHttpUtils.getInstance().cancelTag(AlroLixHttpUtils.getClassName(getClass().getName()));
        if (TextUtils.isEmpty(et.getText().toString())) {
            getHistory();
            adapter.notifyDataSetChanged();
            tv.setVisibility(View.VISIBLE);
        } else {
            // The old rows are cleared at once, so stale history or results do not stay on screen
            // while the request is in flight.
            list.clear();
            adapter.notifyDataSetChanged();
            tv.setVisibility(View.GONE);
            HouseApi.getInstance().schoolSearch(0, et.getText().toString(), SchoolSearchBean[].class, new HttpListener() {
                @Override
                public <T> void HttpSucceed(int requestCode, String resultCode, Headers headers, T t) {
                    SchoolSearchBean[] beans = (SchoolSearchBean[]) t;
                    // If the field was emptied while the request was running, the list now holds
                    // history, and the late results are dropped instead of replacing it.
                    if (beans != null
                            && !TextUtils.isEmpty(et.getText().toString())) {
                        list.clear();
                        for (SchoolSearchBean item : beans) {
                            list.add(item);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }

                // On failure the list stays empty, because it was cleared before the request was
                // sent.
                @Override
                public void HttpFail(int requestCode) {

                }
            });
        }
    }

    /**
     * Starts the screen with no search bean.
     */
    public static void start(Context context) {
        start(context, null);
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.backgroundDrawableResource = R.color.colorWhite;
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite;
        toolBarConfig.isChangeStatusBarTextColor = true;
        return toolBarConfig;
    }

    @Override
    protected void initView() {
        tv = (TextView) findViewById(com.alrolix.house.R.id.school_search_tv);
        et = (SearchEditText) findViewById(com.alrolix.house.R.id.school_search_et);
        recyclerView = (MyRecyclerView) findViewById(R.id.pullToRefresh_recyclerView);
    }

    @Override
    protected void initParams() {
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorLine),
                1, ScreenUtil.getPxByDp(10));

        adapter = new SchoolSearchAdapter(list);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                hideSoftInput();
                //add 增加历史数据
                SchoolSearchDbUtils.addSearchHistory(list.get(position));

                // A missing bean is created lazily so that the result always carries a type id,
                // here "1".
                if (searchBean == null) {
                    searchBean = new MainSearchBean();
                    searchBean.setTypeId("1");
                }
                SchoolSearchBean bean = list.get(position);
                // The chosen school becomes a single area entry at level "school", with its pure
                // label and coordinates.
                List<SearchAreaDb> searchAreaDbs = new ArrayList<>();
                SearchAreaDb item = new SearchAreaDb();
                item.setAreaId(bean.getId());
                item.setLabel(bean.getPureLabel());
                item.setLevel("school");
                item.setLat(bean.getLat());
                item.setLng(bean.getLng());
                searchAreaDbs.add(item);

                searchBean.setTitle(bean.getPureLabel());
                searchBean.setSearchType("school");
                searchBean.setList(searchAreaDbs);

                SchoolFilter.start(SchoolSearch.this, searchBean);
                et.setText(null);
                baseFinish();
            }
        });
        et.setOnSearchListener(new SearchEditText.OnSearchListener() {
            @Override
            public void onSearchTextChange() {
                search();
            }
        });

        findViewById(com.alrolix.house.R.id.school_search_btn_close).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.school_search_btn_select).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // The bean is read before history is shown, so it is ready for both the row click and the
        // select button.
        searchBean = (MainSearchBean) getIntent().getSerializableExtra("bean");
        getHistory();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_school_search;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Finishes first, then plays the closing transition.
            case com.alrolix.house.R.id.school_search_btn_close:
                baseFinish();
                playCloseAnimation();
                break;
            case com.alrolix.house.R.id.school_search_btn_select:
                SelectDistrict.start(this, searchBean);
                break;
        }
    }

    /**
     * Does nothing when context is null, and the bean extra is added only when a bean is given.
     * FLAG_ACTIVITY_CLEAR_TOP brings back an existing instance on the stack instead of stacking a
     * second one.
     */
    public static void start(Context context, MainSearchBean bean) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SchoolSearch.class);

        Bundle bundle = new Bundle();
        if (bean != null) {
            bundle.putSerializable("bean", bean);
        }
        intent.putExtras(bundle);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);

        // The opening animation is played through whichever of the two base activity types the
        // caller is.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }
}
