/*
 * Launch screen that sends the user on to MainActivity. onCreate finishes at once for a launcher
 * relaunch into an existing task; otherwise it flags the application as starting and subscribes to
 * EventBus. loadData may first show a privacy dialog, whose confirm callback initialises
 * third-party services before init runs. init shows either a 1-second plain screen or a 3-second
 * splash advert, and the countdown ends in start. start forwards any payload received through
 * event code 33. onDestroy cancels the timer, clears the starting flag and unsubscribes.
 */
package com.alrolix.activity.utils;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.alrolix.MyApplication;
import com.alrolix.activity.MainActivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.bean.ADBean;
import com.alrolix.baseutils.bean.MessageEvent;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils;
import com.alrolix.baseutils.utils.TipsUtils;
import com.alrolix.dialog.DialogPrivacyTips;
import com.alrolix.house.R;
import com.alrolix.utils.SplashProgressBar;
import com.alrolix.utils.SplashUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StartActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set by init to 1000 or 3000 ms. onClick also compares it with adShowTime to tell whether the
     * advert is showing.
     */
    private long time = 1000;
    private final long adShowTime = 3000;
    private SplashProgressBar proBar;
    private CountDownTimer countDownTimer;
    /**
     * Set by cancelCountDown, not only on destroy, so that a pending onFinish does not open
     * MainActivity a second time.
     */
    private boolean isDestroy = false;

    private String payload;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_start;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite;
        return toolBarConfig;
    }

    @Override
    protected void initView() {
        proBar = findViewById(R.id.start_proBar);
    }

    @Override
    protected void initParams() {
        proBar.setOnClickListener(this);
        findViewById(R.id.start_bg).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before EventBus registration, so a finished relaunch never subscribes.
        if (isLauncherRelaunch()) {
            finish();
            return;
        }
        MyApplication.getInstance().starting = true;
        EventBus.getDefault().register(this);
    }

    /** A launcher tap while the app's task already exists; onCreate finishes on it. */
    private boolean isLauncherRelaunch() {
        Intent intent = getIntent();
        // Treats this as a relaunch only when all three hold: another activity is the task root,
        // the intent has the LAUNCHER category and the action is MAIN.
        return !isTaskRoot() && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && TextUtils.equals(intent.getAction(), Intent.ACTION_MAIN);
    }

    @Override
    protected void loadData() {
        // Same check as onCreate, so a launch that is being finished loads nothing.
        if (isLauncherRelaunch()) {
            return;
        }
        if (TipsUtils.isPrivacyTips()) {
            DialogPrivacyTips dialog = DialogPrivacyTips.Companion.newInstance();
            dialog.setListener(() -> {
                // Third-party services start only after the privacy dialog's listener fires, and
                // init follows them.
                MyApplication.getInstance().initThirdService();
                init();
                return null;
            });
            dialog.show(getSupportFragmentManager(), "privacy_tips");
            return;
        }
        init();
    }

    private void init() {
        Drawable drawable = SplashUtils.getSplashDrawable();
        if (drawable == null || !SplashUtils.isShowStartActivitySplash()) {
            // Without a drawable, or when the advert should not show, the plain screen runs for
            // 3000 / 3 = 1000 ms.
            time = adShowTime / 3;
            findViewById(R.id.start_bg).setBackground(null);
            findViewById(R.id.start_pic_bottom).setVisibility(View.VISIBLE);
        } else {
            // Records that the advert was shown.
            SplashUtils.updateLastShowTime();
            findViewById(R.id.start_bg).setBackground(drawable);
            findViewById(R.id.start_pic_bottom).setVisibility(View.INVISIBLE);
            time = adShowTime;
        }
        countDownTimer = new CountDownTimer(time, 300) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (proBar != null) {
                    proBar.setScale((time - millisUntilFinished) / (float) time);
                }
            }

            @Override
            public void onFinish() {
                if (isDestroy) {
                    return;
                }
                // start is qualified with StartActivity.this, because inside the CountDownTimer it
                // would otherwise resolve to the timer's own start method.
                StartActivity.this.start();
            }
        };
        countDownTimer.start();
    }

    private void start() {
        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The payload is only forwarded if event 33 arrived before the countdown finished or the
        // bar was tapped.
        if (!TextUtils.isEmpty(payload)) {
            intent.putExtra("payload", payload);
        }
        startActivity(intent);
        openActivityAnim();
        baseFinish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.start_proBar:
                cancelCountDown();
                start();
                break;
            case R.id.start_bg:
                // Background taps only count while the 3000 ms advert is showing.
                if (time != adShowTime) {
                    return;
                }
                ADBean bean = AlroLixNewHttpUtils.getBean(SplashUtils.getSplashJson(),
                        ADBean.class);
                // If the cached JSON does not parse, the tap is ignored and the countdown
                // continues.
                if (bean == null) {
                    return;
                }
                cancelCountDown();
                MainActivity.start(getContext(), bean.getType(), bean.getId(), bean.getUrl());
                baseFinish();
                break;
        }
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            isDestroy = true;
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelCountDown();
        // Cleared even for a relaunch that finished in onCreate.
        MyApplication.getInstance().starting = false;
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event == null) {
            return;
        }
        int code = event.getCode();
        switch (code) {
            // Event 33 carries the payload string that start later passes to MainActivity.
            case 33: {
                Object data = event.getData();
                if (data != null && data instanceof String) {
                    payload = (String) data;

                }
            }
            break;
            default:
                break;
        }
    }
}
