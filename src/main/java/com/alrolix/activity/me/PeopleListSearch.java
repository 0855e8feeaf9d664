/*
 * Searches users of the given type as the text in the toolbar search field changes, and lists the
 * matches. Each text change calls search, which cancels pending requests tagged with this class's
 * name, clears the list for empty input, and otherwise sends the current text as the key. Results
 * replace the shared list that the adapter renders, and tapping a row opens that user's details.
 * The screen opens and closes with vertical animations.
 */
package com.alrolix.activity.me;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.activity.feed.FeedUserDetails;
import com.alrolix.adapter.PeopleListSearchAdapter;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.FeedApi;
import com.alrolix.baseutils.bean.FeedUserBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.okhttp.OkHttpUtils;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.view.SearchEditText;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class PeopleListSearch extends BaseActivity {
    private SearchEditText et;
    /**
     * The type passed in by the caller, read in loadData and sent with every search.
     */
    private int type;
    private MyRecyclerView recyclerView;
    private PeopleListSearchAdapter adapter;
    /**
     * The adapter holds this same instance, so changes here show only after a notify call.
     */
    private List<FeedUserBean> list = new ArrayList<>();

    private void search() {
        // Drops pending requests tagged with this class's name before each new search, which
        // includes the previous search when it carries that tag.
        OkHttpUtils.getInstance().cancelTag(AlroLixHttpUtils.getClassName(getClass().getName()));
        // An empty field clears the results and turns off the empty view, so a blank search shows
        // neither rows nor the no-data layout.
        if (TextUtils.isEmpty(et.getText().toString())) {
            list.clear();
            adapter.isUseEmpty(false);
            adapter.notifyDataSetChanged();
            return;
        }

        // The key is kept so the failure callback can tell whether the text changed while the
        // request was out.
        final String key = et.getText().toString();
        FeedApi.peopleListSearch(0, type, key, FeedUserBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int code) {
                // A failure clears the list only if the field still holds the same key; e.g. a
                // late failure for "ab" is ignored once the field reads "abc".
                if (key.equals(et.getText().toString())) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public <T> void HttpSucceed(int code, String msg, Headers headers, T t) {
                FeedUserBean[] beans = (FeedUserBean[]) t;
                // The empty view is enabled from the first response on, so a search with no
                // matches shows the no-data layout.
                adapter.isUseEmpty(true);
                adapter.notifyDataSetChanged();
                // When the response body is null, the earlier results stay in the list.
                if (beans == null) return;
                // Every successful response replaces the whole list; null entries are filtered out.
                list.clear();
                for (FeedUserBean s : beans) {
                    if (s != null) list.add(s);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Starts the screen with the given type and plays the vertical open animation on the caller,
     * which pairs with the vertical close in playCloseAnimation.
     */
    public static void start(Context context, int type) {
        if (context == null) return;
        Intent intent = new Intent(context, PeopleListSearch.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnimVertical();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnimVertical();
        }
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_people_list_search;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        toolBarConfig.backgroundDrawableResource = R.color.colorWhite;
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite;
        toolBarConfig.isChangeStatusBarTextColor = true;
        return toolBarConfig;
    }

    @Override
    protected void playCloseAnimation() {
        // Closing this screen uses the vertical animation, matching the way start opens it.
        closeActivityAnimVertical();
    }

    @Override
    protected void initParams() {
        recyclerView.setVertical();
        adapter = new PeopleListSearchAdapter(list);
        recyclerView.setAdapter(adapter);
        this.adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.include_no_data, null));
        adapter.isUseEmpty(false);
        findViewById(R.id.toolbar_common_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen is finished first, then the vertical close animation is played.
                baseFinish();
                playCloseAnimation();
            }
        });
        et.setOnSearchListener(new SearchEditText.OnSearchListener() {
            @Override
            public void onSearchTextChange() {
                // Every text change runs a new search with no delay; search itself cancels the
                // earlier request.
                search();
            }
        });
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The size check stops a stale position from reading past a list that a newer
                // search may have replaced.
                if (list != null && position < list.size()) {
                    FeedUserDetails.start(getContext(), list.get(position).getId());
                }
            }
        });
    }

    @Override
    protected void initView() {
        et = (SearchEditText) findViewById(R.id.toolbar_common_et);
        recyclerView = (MyRecyclerView) findViewById(R.id.pullToRefresh_recyclerView);
    }

    @Override
    protected void loadData() {
        // Only stores the type; no search is sent until the text changes.
        type = getIntent().getIntExtra("type", 0);
    }
}
