/*
 * Hosts a location picker with two tabs, suburb and school, each backed by a fragment that is
 * created lazily in one shared container. The start overloads turn the search bean into JSON and
 * launch this screen for a result; loadData parses the JSON back and opens the suburb tab. The
 * radio buttons drive both the underline indicator and setTabSelection, which hides whichever
 * fragments exist and then adds or shows the chosen one. back returns a chosen bean to the caller
 * under result code 0x0003.
 */
package com.alrolix.activity.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.bean.MainSearchBean;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils;
import com.alrolix.fragment.BaseFragment;
import com.alrolix.fragment.SelectSchoolSuburb;
import com.alrolix.fragment.SelectSuburbContent;
import com.alrolix.house.R;
import com.alrolix.utils.UnderlinePageIndicatorAnim;

public class SelectLocation extends BaseActivity implements View.OnClickListener {

    private UnderlinePageIndicatorAnim indicator;
    private RadioButton btn_suburb, btn_school;
    private MainSearchBean searchBean;
    /**
     * Both fragment fields start from any instance the fragment manager holds under the "suburb"
     * or "school" tag. Otherwise they are filled the first time their tab is selected.
     */
    private SelectSuburbContent suburbFragment;
    private SelectSchoolSuburb schoolFragment;

    public static void start(Context context, MainSearchBean bean) {
        start(context, bean, null);
    }

    /**
     * A null bean is ignored and the screen stays open. Otherwise the bean goes back under the
     * "bean" extra with result code 0x0003 and the screen closes.
     */
    public void back(MainSearchBean bean) {
        if (bean == null) return;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        intent.putExtras(bundle);
        setResult(0x0003, intent);
        closeActivity();
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.title = "位置";
        toolBarConfig.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray;
        toolBarConfig.titleColorResId = com.nzme.uikit.R.color.colorGrayMore;
        toolBarConfig.toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white;
        toolBarConfig.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite;
        toolBarConfig.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite;
        toolBarConfig.isChangeStatusBarTextColor = true;
        return toolBarConfig;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_select_location;
    }

    @Override
    protected void initParams() {
        // indicator is assigned in initView, so initView must have run before this method or these
        // calls fail on a null field.
        indicator.setFades(false);
        indicator.setSelectedColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorPrimary));
        indicator.setViewPager(2, 0);

        // These tags match the index strings that setTabSelection passes to add, so fragments
        // restored after recreation are reused rather than added a second time.
        suburbFragment = (SelectSuburbContent) getSupportFragmentManager().findFragmentByTag("suburb");
        schoolFragment = (SelectSchoolSuburb) getSupportFragmentManager().findFragmentByTag("school");

        btn_suburb.setOnClickListener(this);
        btn_school.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        indicator = findViewById(R.id.select_location_indicator);
        btn_suburb = findViewById(R.id.select_location_btn_suburb);
        btn_school = findViewById(R.id.select_location_btn_school);
    }

    @Override
    protected void loadData() {
        String beanJson = getIntent().getStringExtra("beanJson");
        searchBean = AlroLixNewHttpUtils.getBean(beanJson, MainSearchBean.class, false);
        // When the JSON yields no bean, error() is called and no tab is created, since both
        // fragments are built from searchBean.
        if (searchBean == null) {
            error();
            return;
        }

        setTabSelection("suburb");
    }

    @Override
    public void onClick(View v) {
        // Each button checks itself, moves the indicator to its page (school 1, suburb 0) and
        // switches the visible fragment.
        switch (v.getId()) {
            case R.id.select_location_btn_school:
                btn_school.setChecked(true);
                indicator.onPageScrolled(1);
                setTabSelection("school");
                break;
            case R.id.select_location_btn_suburb:
                btn_suburb.setChecked(true);
                indicator.onPageScrolled(0);
                setTabSelection("suburb");
                break;
        }
    }

    private void setTabSelection(String index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hiding every existing fragment first leaves only the requested one visible. An index
        // other than "suburb" or "school" leaves both hidden.
        hideFragments(transaction);
        switch (index) {
            default:
                break;
            case "suburb":
                // Each fragment is built once from the searchBean current at that moment. Later
                // selections only show it again, so it keeps its state across tab switches.
                if (suburbFragment == null) {
                    suburbFragment = SelectSuburbContent.newInstance(searchBean, true);
                    transaction.add(R.id.select_location_fragment, suburbFragment, index);
                } else {
                    transaction.show(suburbFragment);
                }
                break;
            case "school":
                if (schoolFragment == null) {
                    schoolFragment = SelectSchoolSuburb.newInstance(searchBean);
                    transaction.add(R.id.select_location_fragment, schoolFragment, index);
                } else {
                    transaction.show(schoolFragment);
                }
                break;
        }
        transaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (suburbFragment != null)
            transaction.hide(suburbFragment);
        if (schoolFragment != null)
            transaction.hide(schoolFragment);
    }

    public static void start(Context context, MainSearchBean bean, BaseFragment fragment) {
        if (context == null) return;

        Intent intent = new Intent(context, SelectLocation.class);
        // The bean travels as Gson JSON under "beanJson", the key loadData parses. A null bean
        // leaves that key out.
        if (bean != null) {
            intent.putExtra("beanJson", BaseApplication.getGson().toJson(bean));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // From a FragmentActivity the screen is started for a result with request code 0. When a
        // fragment is given, the call goes through it so the result is delivered to that fragment.
        // Any other context starts the screen without expecting a result.
        if (context instanceof FragmentActivity) {
            if (fragment != null) {
                ((FragmentActivity) context).startActivityFromFragment(fragment, intent, 0);
            } else {
                ((FragmentActivity) context).startActivityForResult(intent, 0);
            }
        } else context.startActivity(intent);
        if (context instanceof BaseActivity) ((BaseActivity) context).openActivityAnim();
        if (context instanceof BaseAactivity) ((BaseAactivity) context).openActivityAnim();
    }
}
