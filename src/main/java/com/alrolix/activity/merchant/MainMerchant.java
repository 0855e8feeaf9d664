/*
 * Hosts the merchant's main screen. Four radio buttons switch one container between the home,
 * listings, sold and profile fragments, and a separate live button opens a two-item dialog. Each
 * fragment is created on its first selection and tagged. After that it is only hidden or shown, so
 * it keeps its state. initView finds the fragments again by tag, so a recreated activity reuses
 * them instead of stacking duplicates. Back presses go to the home tab first, and only from home
 * does a second press within two seconds end the process.
 */
package com.alrolix.activity.merchant;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ActivityUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.fragment.merchant.MainMerchantHome;
import com.alrolix.fragment.merchant.MainMerchantListings;
import com.alrolix.fragment.merchant.MainMerchantProfile;
import com.alrolix.fragment.merchant.MainMerchantSold;
import com.alrolix.house.R;

/**
 * 主页
 */
public class MainMerchant extends BaseActivity implements View.OnClickListener {

    /**
     * Tab buttons are assigned in initView, and initParams attaches listeners to them, so initView
     * must have run before initParams.
     */
    private RadioButton
            btn_home,
            btn_sold,
            btn_listings,
            btn_me;

    /**
     * Cached tab fragments. Each stays null until it is first selected or until initView finds it
     * by tag, and the hide/show logic depends on these references.
     */
    private MainMerchantHome mainMerchantHome;//home
    private MainMerchantListings mainMerchantListings;
    private MainMerchantSold mainMerchantSold;
    private MainMerchantProfile mainMerchantProfile;

    /**
     * Hides every fragment that already exists, so after setTabSelection adds or shows its target
     * in the same transaction, only that one is visible.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (mainMerchantHome != null)
            transaction.hide(mainMerchantHome);
        if (mainMerchantListings != null)
            transaction.hide(mainMerchantListings);
        if (mainMerchantSold != null)
            transaction.hide(mainMerchantSold);
        if (mainMerchantProfile != null)
            transaction.hide(mainMerchantProfile);
    }

    /**
     * Index 0 is home, 1 is listings, 2 is sold and 3 is profile. The first selection creates the
     * fragment and adds it under the tag that initView looks up. Later selections only show it. An
     * index outside 0..3 commits a transaction that leaves every tab hidden.
     */
    private void setTabSelection(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                if (mainMerchantHome == null) {
                    mainMerchantHome = new MainMerchantHome();
                    transaction.add(R.id.main_merchant_fragment,
                            mainMerchantHome, "mainMerchantHome");
                } else {
                    transaction.show(mainMerchantHome);
                }
                break;
            case 1:
                if (mainMerchantListings == null) {
                    mainMerchantListings = new MainMerchantListings();
                    transaction.add(R.id.main_merchant_fragment,
                            mainMerchantListings, "mainMerchantListings");
                } else {
                    transaction.show(mainMerchantListings);
                }
                break;
            case 2:
                if (mainMerchantSold == null) {
                    mainMerchantSold = new MainMerchantSold();
                    transaction.add(R.id.main_merchant_fragment,
                            mainMerchantSold, "mainMerchantSold");
                } else {
                    transaction.show(mainMerchantSold);
                }
                break;
            case 3:
                if (mainMerchantProfile == null) {
                    mainMerchantProfile = new MainMerchantProfile();
                    transaction.add(R.id.main_merchant_fragment,
                            mainMerchantProfile, "mainMerchantProfile");
                } else {
                    transaction.show(mainMerchantProfile);
                }
                break;
        }

        transaction.commit();
    }

    /**
     * Does nothing on a null context. The open animation is played on whichever of the two base
     * activity types the caller is.
     */
    public static void start(Context context) {
        if (context == null) return;
        Intent intent = new Intent(context, MainMerchant.class);
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }

    @Override
    protected void initParams() {
        // Registers this activity with ActivityUtils, whose finishAllActivity is called on logout
        // from the settings screen.
        ActivityUtils.addActivity(this);
        btn_me.setOnClickListener(this);
        btn_sold.setOnClickListener(this);
        btn_home.setOnClickListener(this);
        btn_listings.setOnClickListener(this);
        findViewById(R.id.main_merchant_btn_live).setOnClickListener(this);
    }

    @Override
    protected void initView() {
        btn_home = findViewById(R.id.main_merchant_btn_home);
        btn_sold = findViewById(R.id.main_merchant_btn_sold);
        btn_listings = findViewById(R.id.main_merchant_btn_listings);
        btn_me = findViewById(R.id.main_merchant_btn_me);
        // Reuses fragments that the fragment manager kept across recreation, found by the tags
        // setTabSelection gave them. Without this, a fresh instance would be added over the old
        // one.
        mainMerchantHome = (MainMerchantHome) getSupportFragmentManager()
                .findFragmentByTag("mainMerchantHome");
        mainMerchantListings = (MainMerchantListings) getSupportFragmentManager()
                .findFragmentByTag("mainMerchantListings");
        mainMerchantSold = (MainMerchantSold) getSupportFragmentManager()
                .findFragmentByTag("mainMerchantSold");
        mainMerchantProfile = (MainMerchantProfile) getSupportFragmentManager()
                .findFragmentByTag("mainMerchantProfile");

        // Profile (index 3) is the starting tab. The button is checked by hand because
        // setTabSelection never touches the buttons.
        btn_me.setChecked(true);
        setTabSelection(3);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_merchant_btn_home:
                setTabSelection(0);
                break;

            case R.id.main_merchant_btn_listings:
                setTabSelection(1);
                break;

            case R.id.main_merchant_btn_me:
                setTabSelection(3);
                break;

            case R.id.main_merchant_btn_sold:
                setTabSelection(2);
                break;

            case R.id.main_merchant_btn_live:
                new AlertDialog.Builder(this)
                        .setItems(new String[]{"发直播", "看直播"}
                                , new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).show();
                break;
        }
    }

    /**
     * Time of the last back press that showed the exit toast; 0 means there has been none yet.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of Back is handled here; every other key or action goes to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && mainMerchantHome != null && mainMerchantHome.isVisible()) {
                // A first press at 10000 ms, with exitTime at 0, gives a gap above 2000, so it
                // toasts and stores 10000. A second press at 11500 gives 1500 and exits. A press
                // at 12500 instead gives 2500 and only toasts again.
                if (System.currentTimeMillis() - exitTime > 2000) {
                    ToastUtil.show(BaseApplication.getResString(com.nzme.uikit.R.string.close_app));
                    exitTime = System.currentTimeMillis();// 更新exitTime
                } else {
                    // 否则退出程序
                    finish();
                    // finish only schedules the teardown; System.exit then ends the whole process
                    // at once.
                    System.exit(0);
                }
                return true;
            } else {
                // Back from any other tab, or before home exists, returns to home and checks its
                // radio button instead of leaving.
                setTabSelection(0);
                btn_home.setChecked(true);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main_merchant;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        return null;
    }
}
