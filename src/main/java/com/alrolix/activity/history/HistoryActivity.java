/*
 * Screen with three history tabs (house, car, news) that swaps fragments by hiding and showing
 * them in one container, plus a toolbar action that deletes all history for the checked tab.
 * initView binds the views. initParams reattaches fragments the FragmentManager already holds by
 * tag and wires the clicks, and loadData opens the house tab. A tab click goes through
 * setTabSelection, checks the matching button and moves the underline indicator. Delete-all calls
 * the matching API and reloads that fragment on success.
 */
package com.alrolix.activity.history;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.CarApi;
import com.alrolix.baseutils.api.NewApi;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.house.R;
import com.alrolix.utils.UnderlinePageIndicatorAnim;

import okhttp3.Headers;

public class HistoryActivity extends BaseActivity implements View.OnClickListener {
    private TextView btn_right;
    private RadioButton btn_car;
    private RadioButton btn_house;
    private RadioButton btn_news;
    private CarHistory fragment_car;
    private NewsHistory fragment_news;
    private HouseHistory fragment_house;
    private UnderlinePageIndicatorAnim indicator;

    /**
     * Does nothing for a null context. CLEAR_TOP reuses an existing instance in the task and
     * removes the activities above it. The transition animation runs only when the caller is a
     * BaseActivity.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, HistoryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        // Gray back icon and gray title on a white toolbar and status bar, with
        // isChangeStatusBarTextColor set alongside the white status bar.
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray;
        toolBarConfig.titleResId = com.nzme.uikit.R.string.seeHistory;
        toolBarConfig.titleColorResId = com.nzme.uikit.R.color.colorGrayMore;
        toolBarConfig.toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white;
        toolBarConfig.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite;
        toolBarConfig.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite;
        toolBarConfig.isChangeStatusBarTextColor = true;
        return toolBarConfig;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_history;
    }

    @Override
    protected void initParams() {
        // Relies on initView having already bound btn_right and the other views.
        btn_right.setText(getResources().getString(com.nzme.uikit.R.string.deleteAll));
        // After recreation the FragmentManager restores fragments added earlier. Finding them by
        // the tags used in setTabSelection keeps these fields non-null, so the fragments are shown
        // again instead of added twice.
        fragment_car = (CarHistory) getSupportFragmentManager().findFragmentByTag("fragment_car");
        fragment_news = (NewsHistory) getSupportFragmentManager().findFragmentByTag("fragment_news");
        fragment_house = (HouseHistory) getSupportFragmentManager().findFragmentByTag("fragment_house");
        indicator.setFades(false);
        indicator.setSelectedColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorPrimary));
        indicator.setViewPager(3, 0);
        btn_car.setOnClickListener(this);
        btn_news.setOnClickListener(this);
        btn_house.setOnClickListener(this);
        btn_right.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        btn_right = findViewById(com.nzme.uikit.R.id.toolbar_common_tv_right);
        btn_house = findViewById(R.id.main_save_btn_house);
        btn_car = findViewById(R.id.collected_car);
        btn_news = findViewById(R.id.main_save_btn_news);
        indicator = findViewById(R.id.main_save_indicator);
    }

    @Override
    protected void loadData() {
        // House is the default tab, and it is indicator position 0 in onClick.
        setTabSelection("fragment_house");
    }

    /**
     * Hides every existing fragment, then adds the requested one under its tag on first use or
     * shows it if it already exists, so each fragment keeps its state across tab switches. An
     * unknown key only hides everything. commit runs asynchronously.
     */
    private void setTabSelection(String index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case "fragment_house":
                if (fragment_house == null) {
                    fragment_house = HouseHistory.newInstance();
                    transaction.add(R.id.main_save_layout, fragment_house, "fragment_house");
                } else {
                    transaction.show(fragment_house);
                }
                break;
            case "fragment_news":
                if (fragment_news == null) {
                    fragment_news = NewsHistory.newInstance();
                    transaction.add(R.id.main_save_layout, fragment_news, "fragment_news");
                } else {
                    transaction.show(fragment_news);
                }
                break;
            case "fragment_car":
                if (fragment_car == null) {
                    fragment_car = CarHistory.newInstance();
                    transaction.add(R.id.main_save_layout, fragment_car, "fragment_car");
                } else {
                    transaction.show(fragment_car);
                }
                break;
        }
        transaction.commit();
    }

    /**
     * Null fields are skipped, because a fragment is created only the first time its tab is
     * chosen.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (fragment_car != null) {
            transaction.hide(fragment_car);
        }
        if (fragment_news != null) {
            transaction.hide(fragment_news);
        }
        if (fragment_house != null) {
            transaction.hide(fragment_house);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_save_btn_news:
                setTabSelection("fragment_news");
                btn_news.setChecked(true);
                // Indicator positions are house 0, car 1 and news 2, whatever the order of the
                // cases here.
                indicator.onPageScrolled(2);
                break;
            case R.id.collected_car:
                setTabSelection("fragment_car");
                btn_car.setChecked(true);
                indicator.onPageScrolled(1);
                break;
            case R.id.main_save_btn_house:
                setTabSelection("fragment_house");
                btn_house.setChecked(true);
                indicator.onPageScrolled(0);
                break;
            case com.nzme.uikit.R.id.toolbar_common_tv_right:
                // The three checks are independent, so each checked tab sends its own request.
                // Each request shows a loading dialog that its callback dismisses on success or
                // failure.
                if (btn_car.isChecked()) {
                    showLoading();
                    // Passes all to remove the whole car history.
                    CarApi.historyDel(0, "all", new HttpListener() {
                        @Override
                        public void HttpFail(int requestCode) {
                            dismissLoading();
                        }

                        @Override
                        public <T> void HttpSucceed(int requestCode, String response, Headers headers, T t) {
                            dismissLoading();
                            ToastUtil.show(com.nzme.uikit.R.string.tips_delete_Successfully);
                            // Reloads the car list after the toast; for CarHistory that goes
                            // through its refresh layout. A failure only hides the loading dialog
                            // and shows no message.
                            if (fragment_car != null)
                                fragment_car.loadData();
                        }
                    });
                }
                if (btn_news.isChecked()) {
                    showLoading();
                    NewApi.getInstance().historyDel(0, "all", new HttpListener() {
                        @Override
                        public void HttpFail(int requestCode) {
                            dismissLoading();
                        }

                        @Override
                        public <T> void HttpSucceed(int requestCode, String response, Headers headers, T t) {
                            dismissLoading();
                            ToastUtil.show(com.nzme.uikit.R.string.tips_delete_Successfully);
                            // Same flow as the car branch, using the news history API and
                            // NewsHistory.
                            if (fragment_news != null)
                                fragment_news.loadData();
                        }
                    });
                }
                if (btn_house.isChecked()) {
                    showLoading();
                    UserApi.getInstance().historyDel(0, "all", new HttpListener() {
                        @Override
                        public void HttpFail(int requestCode) {
                            dismissLoading();
                        }

                        @Override
                        public <T> void HttpSucceed(int requestCode, String response, Headers headers, T t) {
                            dismissLoading();
                            ToastUtil.show(com.nzme.uikit.R.string.tips_delete_Successfully);
                            // Same flow again for house history. The house fragment is reloaded
                            // only if it was created.
                            if (fragment_house != null)
                                fragment_house.loadData();
                        }
                    });
                }
                break;
        }
    }
}
