/*
 * Shows the subscription tab. Logged-out users see a login prompt; logged-in users get a child
 * SubscribeHouse fragment added under the tag "fragment_subscribe_main". onResume chooses between
 * the two each time the tab resumes. setListeners first looks the child up by that tag, so a child
 * that is already attached is reused instead of being added a second time.
 */
package com.alrolix.fragment;

import android.view.View;
import android.widget.TextView;

import com.alrolix.activity.account.LoginActivity;
import com.alrolix.activity.subscribe.SubscribeHouse;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.view.StatusBar;
import com.nzme.uikit.R;

public class MainSubscribe extends BaseFragment implements View.OnClickListener {

    public static MainSubscribe newInstance() {
        return new MainSubscribe();
    }

    private SubscribeHouse fragment_subscribe;

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.fragment_main_subscribe;
    }

    @Override
    protected void setListeners() {
        fragment_subscribe = (SubscribeHouse) getChildFragmentManager().findFragmentByTag("fragment_subscribe_main");
        ((StatusBar) findViewById(R.id.status_bar)).notifyHeight();
    }

    @Override
    protected void initView() {
        initToolBar();
        setToolTitle("订阅");
        findViewById(com.alrolix.house.R.id.main_subscribe_btn_login)
                .setOnClickListener(this);
    }

    @Override
    protected void loadData() {
    }

    private void initToolBar() {
        // Exits early when there is no view or activity, since both style lookups below need the
        // inflated layout.
        if (getView() == null || getActivity() == null) {
            return;
        }
        TextView toolTitle = getView().findViewById(R.id.toolbar_common_title);
        toolTitle.setTextColor(BaseApplication.getResColor(R.color.colorGrayMore));

        View toolLayout = getView().findViewById(R.id.toolbar_common_layout);
        toolLayout.setBackgroundResource(R.drawable.line_bottom_white);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.alrolix.house.R.id.main_subscribe_btn_login) {
            UserConfig.isLogin(getContext(), LoginActivity.class);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (UserConfig.isLogin()) {
            setVisibility(com.alrolix.house.R.id.subscribe_layout_login, View.GONE);
            // The child is created lazily, only after the user has logged in.
            if (fragment_subscribe == null) {
                fragment_subscribe = SubscribeHouse.newInstance();
            }

            // Once the child is attached, later resumes stop here. The add uses
            // commitNowAllowingStateLoss, which runs the transaction immediately and does not fail
            // if the state has already been saved.
            if (fragment_subscribe.isAdded())
                return;
            getChildFragmentManager().beginTransaction()
                    .add(com.alrolix.house.R.id.fragment_subscribe, fragment_subscribe, "fragment_subscribe_main")
                    .commitNowAllowingStateLoss();
        } else {
            setVisibility(com.alrolix.house.R.id.subscribe_layout_login, View.VISIBLE);
        }
    }
}
