/*
 * Shows either a login prompt or the collection folder list, and decides again on every resume
 * from the login state. setListeners picks up any child fragment already registered under the
 * "fragment_collect_main" tag, so onResume reuses it instead of adding a second copy.
 */
package com.alrolix.fragment;

import android.view.View;

import com.alrolix.activity.account.LoginActivity;
import com.alrolix.activity.collect.CollectFolderList;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.house.R;
import com.alrolix.view.StatusBar;

public class MainCollect extends BaseFragment implements View.OnClickListener {
    private CollectFolderList fragment_collect;

    public static MainCollect newInstance() {
        return new MainCollect();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_main_collect;
    }

    @Override
    protected void initView() {
        findViewById(R.id.main_collect_btn_login).setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setListeners() {
        fragment_collect = (CollectFolderList) getChildFragmentManager().findFragmentByTag("fragment_collect_main");
        StatusBar statusBar = (StatusBar) findViewById(R.id.main_collect_statusbar);
        statusBar.notifyHeight();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.main_collect_btn_login) {
            //登录
            UserConfig.isLogin(getContext(), LoginActivity.class);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When logged in, the prompt is hidden, the child is created if needed, and it is added
        // synchronously unless it is already added. When logged out, the prompt is shown again,
        // but a child that was added earlier stays added.
        if (UserConfig.isLogin()) {
            setVisibility(R.id.collect_layout_login, View.GONE);

            if (null == fragment_collect) {
                fragment_collect = CollectFolderList.Companion.newInstance();
            }
            if (fragment_collect.isAdded()) return;

            getChildFragmentManager().beginTransaction()
                    .add(R.id.fragment_collect, fragment_collect, "fragment_collect_main")
                    .commitNowAllowingStateLoss();
        } else {
            setVisibility(R.id.collect_layout_login, View.VISIBLE);
        }
    }
}
