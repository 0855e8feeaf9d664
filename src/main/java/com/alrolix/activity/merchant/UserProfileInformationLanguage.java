/*
 * Lets the user pick languages from a server list and sends the whole list, with each entry's
 * selected flag, back to the calling screen. start passes the current choice as a comma-joined
 * "language" extra, and loadData splits it into list_select before the first fetch. onRefresh
 * fills list from MerchantApi.languageList and flags entries whose param is in list_select. Taps
 * on rows flip the flag of the matching bean in place, and the toolbar's right button returns list
 * under result code 2 with the key "list".
 */
package com.alrolix.activity.merchant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.adapter.UserProfileInformationLanguageAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.MerchantApi;
import com.alrolix.baseutils.bean.LanguageBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.nzme.uikit.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Headers;

public class UserProfileInformationLanguage extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private MySwipeRefreshLayout refreshLayout;
    private MyRecyclerView recyclerView;
    private TextView btn_right;

    private UserProfileInformationLanguageAdapter adapter;
    /**
     * Backs the adapter and is the object returned on save, so it is cleared and refilled in place
     * rather than replaced.
     */
    private List<LanguageBean> list = new ArrayList<>();
    /**
     * Raw entries of the "language" extra; null when the extra was absent or empty, in which case
     * nothing is preselected.
     */
    private List<String> list_select;

    /**
     * The context must be a BaseActivity, since it is cast to one to start this screen for a
     * result with request code 0.
     */
    public static void start(Context context, String language) {
        if (context == null)
            return;
        Intent intent = new Intent(context, UserProfileInformationLanguage.class);
        if (!TextUtils.isEmpty(language)) {
            intent.putExtra("language", language);
        }
        ((BaseActivity) context).startActivityForResult(intent, 0);
        ((BaseActivity) context).openActivityAnim();
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.user_profile_service_information_language_select;
        return config;
    }

    /**
     * Reads btn_right, refreshLayout and recyclerView, so it depends on initView having assigned
     * them first.
     */
    @Override
    protected void initParams() {
        getWindow().setBackgroundDrawableResource(R.color.colorWhite);
        btn_right.setText(BaseApplication.getResString(com.lxj.xpopup.R.string.save));
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration();
        adapter = new UserProfileInformationLanguageAdapter(list);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        btn_right.setOnClickListener(this);

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Flips only the tapped bean and redraws its row; position indexes straight into
                // list because the adapter was built over that same list.
                if (list.get(position).isSelect()) {
                    list.get(position).setSelect(false);
                } else {
                    list.get(position).setSelect(true);
                }
                adapter.notifyItemChanged(position);
            }
        });
    }

    @Override
    protected void initView() {
        btn_right = findViewById(R.id.toolbar_common_right_tv);
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout);
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView);
    }

    @Override
    protected void loadData() {
        // Must be filled before the first response arrives, because HttpSucceed reads list_select
        // to preselect rows. Matching is an exact string compare with no trimming, so "en,fr"
        // matches params en and fr, while "en, fr" yields " fr".
        String language = getIntent().getStringExtra("language");
        if (!TextUtils.isEmpty(language)) {
            list_select = Arrays.asList(language.split(","));
        }
        refreshLayout.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Returns every language, selected or not, so the caller reads each bean's flag to learn
        // the choice. The cast works because list is always the ArrayList created with the field.
        if (id == R.id.toolbar_common_right_tv) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("list", (Serializable) list);
            intent.putExtras(bundle);
            setResult(2, intent);
            baseFinish();
            playCloseAnimation();
        }
    }

    @Override
    public void onRefresh() {
        // A failed request or a null body only stops the spinner and leaves the current list as it
        // was.
        MerchantApi.languageList(0, LanguageBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void HttpSucceed(int requestCode, String response, Headers headers, Object o) {
                refreshLayout.setRefreshing(false);
                LanguageBean[] result = (LanguageBean[]) o;
                if (result == null)
                    return;

                // Each successful response replaces the whole list, and the flags set here come
                // only from list_select, not from earlier taps.
                list.clear();
                for (LanguageBean bean : result) {
                    if (list_select != null && list_select.contains(bean.getParam())) {
                        bean.setSelect(true);
                    }
                    list.add(bean);
                }

                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_user_profile_information_language;
    }

}
