/*
 * Picks one user to mention. Typing in the search field queries FeedApi.userSearch and fills the
 * list, and tapping a row returns that user's id and nickname with result code 16, then closes the
 * screen. Nothing loads until text is entered, since loadData does nothing. The adapter and the
 * click handler share the same list, so a clicked position maps to the row shown.
 */
package com.alrolix.activity.feed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.adapter.FeedUserAdapter;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.FeedApi;
import com.alrolix.baseutils.bean.FeedUserBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.view.SearchEditText;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class FeedUserAT extends BaseActivity {

    private SearchEditText et;
    private MyRecyclerView recyclerView;

    private FeedUserAdapter adapter;
    /**
     * Backing list given to the adapter; search() clears and refills it in place, so the adapter
     * keeps working on the same reference.
     */
    private List<FeedUserBean> list = new ArrayList<>();

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.title = "联系人";
        config.navigateId = R.mipmap.icon_close_gray;
        config.titleColorResId = R.color.colorGrayMore;

        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    /**
     * Closes vertically to match openActivityAnimVertical, which start uses when opening this
     * screen.
     */
    @Override
    protected void playCloseAnimation() {
        closeActivityAnimVertical();
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_feed_user_at;
    }

    @Override
    protected void initParams() {
        recyclerView.setVertical();
        adapter = new FeedUserAdapter(list);
        recyclerView.setAdapter(adapter);

        // The no-data view is attached here but stays disabled until a search succeeds, so the
        // list shows nothing before the first query.
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.include_no_data, null));
        adapter.isUseEmpty(false);

        et.setOnSearchListener(new SearchEditText.OnSearchListener() {
            @Override
            public void onSearchTextChange() {
                search();
            }
        });

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(final BaseQuickAdapter adapter, View view, final int position) {
                Intent intent = new Intent();
                intent.putExtra("userId", list.get(position).getId());
                intent.putExtra("userName", list.get(position).getNickname());
                // 16: result code read by FeedRepost
                setResult(16, intent);
                baseFinish();
                playCloseAnimation();
            }
        });
    }

    @Override
    protected void initView() {
        et = findViewById(com.alrolix.house.R.id.feed_user_at_et);
        recyclerView = findViewById(com.alrolix.house.R.id.mrv);
    }

    @Override
    protected void loadData() {

    }

    /**
     * Calls cancelHttpRequest before each query. Empty text clears the rows and turns the no-data
     * view off instead of sending a search.
     */
    private void search() {
        cancelHttpRequest();
        if (TextUtils.isEmpty(et.getText())) {
            list.clear();
            adapter.isUseEmpty(false);
            adapter.notifyDataSetChanged();
            return;
        }
        FeedApi.userSearch(0, et.getText() == null ? "" : et.getText().toString(), FeedUserBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {

            }

            @Override
            public <T> void HttpSucceed(int requestCode, String response, Headers headers, T bean) {
                FeedUserBean[] teams = (FeedUserBean[]) bean;
                // Any non-null array, even an empty one, turns the no-data view on and replaces
                // the rows while skipping null entries; for example, [a, null, b] shows two rows.
                if (teams == null) return;
                adapter.isUseEmpty(true);
                list.clear();
                for (FeedUserBean item : teams) {
                    if (item == null) continue;
                    list.add(item);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    public static void start(Context context) {
        FeedUserAT.start(context, null);
    }

    /**
     * Opens for result with request code 0, through the fragment when one is given. A context of
     * neither base type uses startActivity, so no code 16 result returns.
     */
    public static void start(Context context, Fragment fragment) {
        if (context == null) return;
        Intent intent = new Intent(context, FeedUserAT.class);

        if (context instanceof BaseActivity) {
            if (fragment != null) {
                ((BaseActivity) context).startActivityFromFragment(fragment, intent, 0);
            } else {
                ((BaseActivity) context).startActivityForResult(intent, 0);
            }
            ((BaseActivity) context).openActivityAnimVertical();

        } else if (context instanceof BaseAactivity) {
            if (fragment != null) {
                ((BaseAactivity) context).startActivityFromFragment(fragment, intent, 0);
            } else {
                ((BaseAactivity) context).startActivityForResult(intent, 0);
            }
            ((BaseAactivity) context).openActivityAnimVertical();

        } else {
            context.startActivity(intent);
        }
    }
}
