/*
 * Shows the user's subscriptions under three tabs (house, car, property), switched by radio
 * buttons that each own a fragment in one shared container, with an underline indicator that moves
 * under the chosen tab. start() passes the wanted tab as a TAB_TAG extra. loadData() reads it and
 * posts a click on the matching button, so every tab change, including the first, goes through
 * onClick(). onClick() calls setTabSelection(), which hides all fragments created so far and then
 * shows or lazily adds the chosen one. initParams() uses the views that initView() looks up, so
 * initView() must run first.
 */
package com.alrolix.activity.subscribe;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.FragmentTransaction;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.house.R;
import com.alrolix.utils.UnderlinePageIndicatorAnim;

import java.io.Serializable;

public class SubscribeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Callers that give no tab land on the house tab.
     */
    public static void start(Context context) {
        start(context, TAB_TAG.HOUSE);
    }

    public static void start(Context context, TAB_TAG tag) {
        // With a null context nothing is started and no error is raised.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SubscribeActivity.class);
        intent.putExtra("tabTag", tag);
        context.startActivity(intent);
        // The transition animation only runs when the caller is a BaseActivity; any other Context
        // just starts the screen.
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            activity.openActivityAnim();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_subscribe;
    }

    private RadioButton btn_car;
    /**
     * Each fragment field stays null until its tab is first selected or the FragmentManager hands
     * back a restored instance, and hideFragments() and setTabSelection() rely on that null.
     */
    private SubscribeCar fragment_car;
    private RadioButton btn_house;
    private SubscribeHouse fragment_house;
    private RadioButton btn_property;
    private SubscribeProperty fragment_property;
    private UnderlinePageIndicatorAnim indicator;

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray;
        config.title = "我的订阅";
        config.titleColorResId = com.nzme.uikit.R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white;
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorBg;
        return config;
    }

    @Override
    protected void initParams() {
        indicator.setFades(false);
        indicator.setSelectedColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorPrimary));
        // The indicator positions that onClick() later passes are house 0, car 1 and property 2.
        indicator.setViewPager(3, 0);

        // After the activity is recreated, these lookups find the fragments the FragmentManager
        // restored, so setTabSelection() shows them instead of adding a second copy under the same
        // tag. On a first launch all three are null.
        fragment_car = (SubscribeCar) getSupportFragmentManager().findFragmentByTag("fragment_car");
        fragment_house = (SubscribeHouse) getSupportFragmentManager().findFragmentByTag("fragment_house");
        fragment_property = (SubscribeProperty) getSupportFragmentManager().findFragmentByTag("fragment_property");

        btn_car.setOnClickListener(this);
        btn_house.setOnClickListener(this);
        btn_property.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        btn_car = findViewById(R.id.subscribe_btn_car);
        btn_house = findViewById(R.id.subscribe_btn_house);
        btn_property = findViewById(R.id.subscribe_btn_property);
        indicator = findViewById(R.id.subscribe_indicator);
    }

    @Override
    protected void loadData() {
        Serializable data = getIntent().getSerializableExtra("tabTag");
        // Without the extra no button is clicked, so no fragment is added and the container stays
        // empty.
        if (data == null) {
            return;
        }
        TAB_TAG tag = (TAB_TAG) data;
        // post() runs the click after the current setup pass. The activity can finish before the
        // runnable runs, which is why it checks before touching the views.
        indicator.post(() -> {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            if (tag == TAB_TAG.PROPERTY) {
                btn_property.performClick();
            } else if (tag == TAB_TAG.CAR) {
                btn_car.performClick();
            } else {
                btn_house.performClick();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each case swaps the fragment, checks its button and slides the indicator to that tab's
        // position.
        switch (v.getId()) {
            case R.id.subscribe_btn_car:
                setTabSelection("fragment_car");
                btn_car.setChecked(true);
                indicator.onPageScrolled(1);
                break;

            case R.id.subscribe_btn_house:
                setTabSelection("fragment_house");
                btn_house.setChecked(true);
                indicator.onPageScrolled(0);
                break;

            case R.id.subscribe_btn_property:
                setTabSelection("fragment_property");
                btn_property.setChecked(true);
                indicator.onPageScrolled(2);
                break;
        }
    }

    /**
     * The chosen fragment is created and added only on its first selection, and later selections
     * only show it again. Because everything is hidden first, exactly one fragment stays visible.
     * An unknown tag would leave all of them hidden.
     */
    private void setTabSelection(String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);
        switch (tag) {
            case "fragment_car":
                if (fragment_car == null) {
                    fragment_car = SubscribeCar.newInstance();
                    transaction.add(R.id.subscribe_layout, fragment_car, "fragment_car");
                } else {
                    transaction.show(fragment_car);
                }
                break;
            case "fragment_house":
                if (fragment_house == null) {
                    fragment_house = SubscribeHouse.newInstance();
                    transaction.add(R.id.subscribe_layout, fragment_house, "fragment_house");
                } else {
                    transaction.show(fragment_house);
                }
                break;
            case "fragment_property":
                if (fragment_property == null) {
                    fragment_property = SubscribeProperty.newInstance();
                    transaction.add(R.id.subscribe_layout, fragment_property, "fragment_property");
                } else {
                    transaction.show(fragment_property);
                }
                break;
        }

        // commitAllowingStateLoss() lets a tab switch go through even after state has been saved.
        // Any exception is printed and swallowed, so a failed commit does not crash the click.
        try {
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only fragments that were created are hidden; a null field was never added to the
     * transaction.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (fragment_car != null) {
            transaction.hide(fragment_car);
        }
        if (fragment_house != null) {
            transaction.hide(fragment_house);
        }
        if (fragment_property != null) {
            transaction.hide(fragment_property);
        }
    }

    /**
     * Enum constants are Serializable, which is how start() can put one into the intent and
     * loadData() can read it back.
     */
    public enum TAB_TAG {
        HOUSE,
        CAR,
        PROPERTY
    }
}
