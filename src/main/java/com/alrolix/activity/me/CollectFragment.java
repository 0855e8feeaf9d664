/*
 * Shows seven categories of saved items as scrollable tabs, each backed by a child fragment that
 * is created on first selection into one shared container and kept in a field. Selecting a tab
 * hides all children, then adds or shows the chosen one and restores the toolbar Edit/Done label
 * from that child's own state. The Edit button forwards the current label to the visible child and
 * then flips it. Arguments built by newInstance decide whether a back button shows and which tab
 * opens first. At index 6 a helper may open another screen instead of switching content.
 */
package com.alrolix.activity.me;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.alrolix.activity.event.EventCollectList;
import com.alrolix.activity.fresh.FreshDealerLink;
import com.alrolix.activity.utils.FreshSwitchHelper;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.fragment.BaseFragment;
import com.alrolix.fragment.FeedCollectList;
import com.alrolix.fragment.MainSaveCollect;
import com.alrolix.fragment.MainSaveNews;
import com.alrolix.house.buycar.collect.BuyCarCollectedCarListFragment;
import com.alrolix.idles.page.frag.IdleCollectFragment;
import com.alrolix.view.SbTabLayout;
import com.nzme.uikit.R;

@Deprecated
public class CollectFragment extends BaseFragment {

    /**
     * Stays false in this class; it is passed to the children that accept it when they are first
     * created.
     */
    private boolean imCallback = false;
    private SbTabLayout tabStrip;
    private TextView btn_edit;
    private MainSaveCollect mainSaveCollect;
    private BuyCarCollectedCarListFragment collectedCarFragment;
    private MainSaveNews mainSaveNews;
    private FeedCollectList feedCollect;
    private IdleCollectFragment idleCollect;
    private EventCollectList eventCollect;
    private FreshDealerLink freshDealer;
    /**
     * The array order defines tab indexes 0 to 6, which setTabSelection, the Edit handler and the
     * loadData mapping all depend on.
     */
    private String[] tabs = {"房产", "汽车", "资讯", "生活","闲置", "直播/公开课","店铺"};

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.fragment_collect_groups;
    }

    @Override
    protected void initView() {
        tabStrip = (SbTabLayout) findViewById(com.alrolix.house.R.id.tabStrip);
        btn_edit = (TextView) findViewById(R.id.toolbar_common_tv_right);
        initToolBar();
    }

    private void initToolBar() {
        if (getView() == null || getActivity() == null) {
            return;
        }
        TextView tvTittle = getView().findViewById(R.id.toolbar_common_title);
        tvTittle.setTextColor(BaseApplication.getResColor(R.color.colorGrayMore));
        View toolbar_layout = getView().findViewById(R.id.toolbar_common_layout);
        toolbar_layout.setBackgroundResource(R.drawable.line_bottom_white);
    }

    @Override
    protected void setListeners() {
        btn_edit.setText(getResources().getString(R.string.Edit));
        btn_edit.setTextColor(BaseApplication.getResColor(R.color.colorGrayMore_1a));

        TabLayout tabLayout = tabStrip.getTabLayout();
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabTextColors(BaseApplication.getResColor(R.color.colorGraySuitable), BaseApplication.getResColor(R.color.colorGrayMore_1a));
        tabLayout.setSelectedTabIndicatorColor(BaseApplication.getResColor(R.color.colorBlue));
        // Every tab change, including the ones loadData triggers through setSelectTab, goes
        // through setTabSelection. Reselecting the current tab does nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabSelection(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        tabStrip.setTabs(tabs);
        // Re-links children restored by tag after recreation, so setTabSelection shows them rather
        // than adding second copies.
        mainSaveCollect = (MainSaveCollect) getChildFragmentManager().findFragmentByTag("mainSaveCollect");
        collectedCarFragment = (BuyCarCollectedCarListFragment) getChildFragmentManager().findFragmentByTag("collectedCarFragment");
        mainSaveNews = (MainSaveNews) getChildFragmentManager().findFragmentByTag("mainSaveNews");
        feedCollect = (FeedCollectList) getChildFragmentManager().findFragmentByTag("feedCollect");
        idleCollect = (IdleCollectFragment) getChildFragmentManager().findFragmentByTag("idleCollect");
        eventCollect = (EventCollectList) getChildFragmentManager().findFragmentByTag("eventCollect");
        freshDealer = (FreshDealerLink) getChildFragmentManager().findFragmentByTag("freshDealer");

        // Children receive the label as it reads before the flip. For example, on tab 0 with the
        // label showing Edit, mainSaveCollect gets Edit and the label becomes Done. The car tab
        // toggles through changeEditState with no text, and a tab whose child is still null gets
        // no call, though the label still flips.
        btn_edit.setOnClickListener(v -> {
            int selectedTabPosition = tabStrip.getSelectTab();
            if (selectedTabPosition == 0 && mainSaveCollect != null) {
                mainSaveCollect.changeAdapter(btn_edit.getText().toString());
            } else if (selectedTabPosition == 1 && collectedCarFragment != null) {
                collectedCarFragment.changeEditState();
            } else if (selectedTabPosition == 2 && mainSaveNews != null) {
                mainSaveNews.changeAdapter(btn_edit.getText().toString());
            } else if (selectedTabPosition == 3 && feedCollect != null) {
                // 生活收藏没有编辑状态
            } else if (selectedTabPosition == 4 && idleCollect != null) {
                idleCollect.changeAdapter(btn_edit.getText().toString());
            } else if (selectedTabPosition == 5 && eventCollect != null) {
                eventCollect.changeAdapter(btn_edit.getText().toString());
            }

            if (btn_edit.getText().toString().equals(getResources().getString(R.string.Edit))) {
                btn_edit.setText(getResources().getString(R.string.Done));
            } else {
                btn_edit.setText(getResources().getString(R.string.Edit));
            }
        });
    }

    @Override
    protected void loadData() {
        boolean showBack = false;
        TAB_TAG tabTag = null;
        Bundle arguments = getArguments();
        // With no arguments, or a HOUSE or missing tag, no setSelectTab call is made and the tab
        // the layout selects by default stays.
        if (arguments != null) {
            showBack = getArguments().getBoolean("showBack", false);
            tabTag = (TAB_TAG) getArguments().getSerializable("tabTag");
        }
        showBack(showBack);
        if (tabTag == TAB_TAG.CAR) {
            tabStrip.setSelectTab(1);
        } else if (tabTag == TAB_TAG.NEWS) {
            tabStrip.setSelectTab(2);
        } else if (tabTag == TAB_TAG.FEED) {
            tabStrip.setSelectTab(3);
        } else if (tabTag == TAB_TAG.USED) {
            tabStrip.setSelectTab(4);
        } else if (tabTag == TAB_TAG.EVENT) {
            tabStrip.setSelectTab(5);
        }else if (tabTag == TAB_TAG.FRESH_DEALER) {
            tabStrip.setSelectTab(6);
        }
    }

    private void showBack(boolean showBack) {
        // The back button is visible only when showBack is true. The title differs between the two
        // modes.
        ImageView view = (ImageView) findViewById(R.id.toolbar_common_btn_left);
        view.setImageResource(R.mipmap.icon_back_gray);
        setToolTitle(showBack ? "我的收藏" : "收藏");
        view.setVisibility(showBack ? View.VISIBLE : View.GONE);
        view.setOnClickListener(v -> {
            if (getActivity() == null) {
                return;
            }
            // BaseActivity hosts close through their own closeActivity; any other host is simply
            // finished.
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).closeActivity();
            } else {
                getActivity().finish();
            }
        });
    }

    private void setTabSelection(int index) {
        // When the helper is enabled, index 6 launches another screen and returns before any
        // transaction, so the previously shown child and the button's visibility stay unchanged.
        if(index==6){
            if(FreshSwitchHelper.INSTANCE.isEnableDelite()){
                FreshSwitchHelper.INSTANCE.start(getActivity(),"more",null,null);
                return;
            }
        }

        // All children are hidden before the chosen one is added or shown, so only one is visible
        // at a time.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                if (mainSaveCollect == null) {
                    mainSaveCollect = new MainSaveCollect();
                    mainSaveCollect.setImCallback(imCallback);
                    transaction.add(com.alrolix.house.R.id.main_save_layout, mainSaveCollect, "mainSaveCollect");
                } else {
                    transaction.show(mainSaveCollect);
                }

                // A child that has a stored label restores it here; otherwise the label resets to
                // Edit, so it matches what that child is showing.
                if (mainSaveCollect.btn_name != null) {
                    btn_edit.setText(mainSaveCollect.btn_name);
                } else {
                    btn_edit.setText(BaseApplication.getResString(R.string.Edit));
                }
                break;
            // The car child stores an edit-state flag rather than a label, so the text is derived
            // from that flag.
            case 1:
                if (collectedCarFragment == null) {
                    collectedCarFragment = new BuyCarCollectedCarListFragment();
                    transaction.add(com.alrolix.house.R.id.main_save_layout, collectedCarFragment, "collectedCarFragment");
                } else {
                    transaction.show(collectedCarFragment);
                }
                if (collectedCarFragment.getEditStateFlag()) {
                    // These labels must match the Edit and Done strings for the toggle in
                    // setListeners to work.
                    btn_edit.setText(BaseApplication.getResString(R.string.Done));
                } else {
                    btn_edit.setText(BaseApplication.getResString(R.string.Edit));
                }
                break;
            case 2:
                if (mainSaveNews == null) {
                    mainSaveNews = new MainSaveNews();
                    mainSaveNews.setImCallback(imCallback);
                    transaction.add(com.alrolix.house.R.id.main_save_layout, mainSaveNews, "mainSaveNews");
                } else {
                    transaction.show(mainSaveNews);
                }
                if (mainSaveNews.btn_name != null) {
                    btn_edit.setText(mainSaveNews.btn_name);
                } else {
                    btn_edit.setText(BaseApplication.getResString(R.string.Edit));
                }
                break;
            case 3:
                if (feedCollect == null) {
                    feedCollect = new FeedCollectList();
                    transaction.add(com.alrolix.house.R.id.main_save_layout, feedCollect, "feedCollect");
                } else {
                    transaction.show(feedCollect);
                }
                break;
            case 4:
                if (idleCollect == null) {
                    idleCollect = new IdleCollectFragment();
                    idleCollect.setImCallback(imCallback);
                    transaction.add(com.alrolix.house.R.id.main_save_layout, idleCollect, "idleCollect");
                } else {
                    transaction.show(idleCollect);
                }
                if (idleCollect.getBtnName() != null) {
                    btn_edit.setText(idleCollect.getBtnName());
                } else {
                    btn_edit.setText(BaseApplication.getResString(R.string.Edit));
                }
                break;
            case 5:
                if (eventCollect == null) {
                    eventCollect = new EventCollectList();
                    transaction.add(com.alrolix.house.R.id.main_save_layout, eventCollect, "eventCollect");
                } else {
                    transaction.show(eventCollect);
                }
                if (eventCollect.getBtn_name() != null) {
                    btn_edit.setText(eventCollect.getBtn_name());
                } else {
                    btn_edit.setText(BaseApplication.getResString(R.string.Edit));
                }
                break;
            case 6:
                if (freshDealer == null) {
                    freshDealer = FreshDealerLink.Companion.newInstance();
                    transaction.add(com.alrolix.house.R.id.main_save_layout, freshDealer, "freshDealer");
                } else {
                    transaction.show(freshDealer);
                }

                break;
            default:
                break;
        }
        // Committing synchronously means later calls to this method see the child already added.
        transaction.commitNowAllowingStateLoss();

        // Tabs 3 and 6 have no edit mode, so the button is hidden there and shown on every other
        // tab.
        btn_edit.setVisibility(index != 6&&index!=3 ? View.VISIBLE : View.GONE);

    }

    private void hideFragments(FragmentTransaction tran) {
        if (mainSaveCollect != null) {
            tran.hide(mainSaveCollect);
        }
        if (collectedCarFragment != null) {
            tran.hide(collectedCarFragment);
        }
        if (mainSaveNews != null) {
            tran.hide(mainSaveNews);
        }
        if (feedCollect != null) {
            tran.hide(feedCollect);
        }
        if (idleCollect != null) {
            tran.hide(idleCollect);
        }
        if (eventCollect != null) {
            tran.hide(eventCollect);
        }
        if (freshDealer != null) {
            tran.hide(freshDealer);
        }
    }

    /**
     * Opens on the first tab.
     */
    public static CollectFragment newInstance(Boolean showbtn) {
        return newInstance(showbtn, TAB_TAG.HOUSE);
    }

    public static CollectFragment newInstance(Boolean showbtn, TAB_TAG tabTag) {
        CollectFragment fragment = new CollectFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("showBack", showbtn);
        // A null tag is not stored, so loadData reads null and keeps the default tab.
        if (tabTag != null) {
            bundle.putSerializable("tabTag", tabTag);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Constant order matches the tab indexes, from HOUSE at 0 to FRESH_DEALER at 6, but loadData
     * maps each constant explicitly rather than by ordinal.
     */
    public enum TAB_TAG {
        HOUSE, CAR, NEWS, FEED, USED, EVENT,FRESH_DEALER
    }
}
