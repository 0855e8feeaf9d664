/*
 * Hosts a bottom tab bar of four buttons and a publish button, and swaps fragments inside
 * R.id.main_fragment. initView collects the views, picks up fragments already attached under their
 * tags, and opens tab 0. Clicks go through onClick to setTabSelection, which hides every known
 * fragment, marks the matching button selected, and adds that tab's fragment on first use or shows
 * it afterwards. The back key returns to tab 0 unless the mall tab is visible, in which case it
 * closes the activity.
 */
package com.alrolix.idles.page.mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.fragment.MainMessage;
import com.alrolix.house.R;
import com.alrolix.idles.page.frag.IdleMineFragment;
import com.alrolix.idles.page.publish.IdlesPublishActivity;

@Deprecated
public class IdlesMainActivity extends BaseActivity implements View.OnClickListener {

    private IdleMallFragment idleMall;
    private MainMessage idleMsg;
    private IdleMineFragment idleMe;

    /**
     * Filled in initView in tab order (0 mall, 1 collect, 2 message, 3 mine); the array index is
     * the index setTabSelection takes, so reordering changes which button lights up.
     */
    private View[] btns = new View[4];
    private View btnPublish;

    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;

    /**
     * Each fragment is created lazily the first time its tab opens, so any of them may still be
     * null here.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (idleMe != null) {
            transaction.hide(idleMe);
        }
        if (idleMall != null) {
            transaction.hide(idleMall);
        }
        if (idleMsg != null) {
            transaction.hide(idleMsg);
        }
    }

    private void setTabSelection(int index) {
        transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);

        // Exactly one button ends up selected, e.g. index 2 selects only btns[2].
        for (int i = 0; i < btns.length; i++) {
            btns[i].setSelected(index == i);
        }

        switch (index) {
            case 0:
                if (idleMall == null) {
                    idleMall = IdleMallFragment.newInstance();
                    // This tag must match the string initView passes to findFragmentByTag, or an
                    // existing fragment is not found and a duplicate gets added.
                    transaction.add(R.id.main_fragment, idleMall, "idleMall");
                } else {
                    transaction.show(idleMall);
                }
                break;
            case 2:
                if (idleMsg == null) {
                    idleMsg = MainMessage.newInstance();
                    transaction.add(R.id.main_fragment, idleMsg, "idleMsg");
                } else {
                    transaction.show(idleMsg);
                }
                break;
            case 3:
                if (idleMe == null) {
                    idleMe = new IdleMineFragment();
                    transaction.add(R.id.main_fragment, idleMe, "idleMe");
                } else {
                    transaction.show(idleMe);
                }
                break;
        }
        // Lets the switch go through without throwing even if it runs after the state has been
        // saved.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_idles_main;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig c = new ToolBarConfig();
        c.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite;
        c.isChangeStatusBarTextColor = true;
        c.isHiddenStatusBar = true;
        return c;
    }

    @Override
    protected void initParams() {
        // Relies on initView having filled btns and btnPublish; otherwise this throws
        // NullPointerException.
        for (View v : btns) {
            v.setOnClickListener(this);
        }
        btnPublish.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initView() {
        btns[0] = findViewById(R.id.idle_main_mall);
        btns[1] = findViewById(R.id.idle_main_collect);
        btns[2] = findViewById(R.id.idle_main_msg);
        btns[3] = findViewById(R.id.idle_main_me);
        btnPublish = findViewById(R.id.idle_main_publish);
        fragmentManager = getSupportFragmentManager();

        // Reuses fragments the FragmentManager already holds, so setTabSelection shows them
        // instead of adding second copies.
        this.idleMall = (IdleMallFragment) fragmentManager.findFragmentByTag("idleMall");
        this.idleMsg = (MainMessage) fragmentManager.findFragmentByTag("idleMsg");
        this.idleMe = (IdleMineFragment) fragmentManager.findFragmentByTag("idleMe");

        //默认显示
        setTabSelection(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.idle_main_collect:
                setTabSelection(1);
                break;
            case R.id.idle_main_mall:
                setTabSelection(0);
                break;
            case R.id.idle_main_me:
                setTabSelection(3);
                break;
            case R.id.idle_main_msg:
                setTabSelection(2);
                break;
            case R.id.idle_main_publish:
                IdlesPublishActivity.start(this, null);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back from any other tab lands on the mall tab first, and only back from the mall
            // closes the screen; returning true stops the default back handling.
            if (idleMall != null && idleMall.isVisible()) {
                finish();
            } else {
                setTabSelection(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super also drops the saved fragment state, so a recreated activity
        // restores no fragments.
        outState.clear();
    }
}
