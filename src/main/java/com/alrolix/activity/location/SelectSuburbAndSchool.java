/*
 * Hosts two pickers, one for suburbs and one for schools, as tabbed fragments sharing a single
 * container, driven by a MainSearchBean passed in as JSON. start builds the launching intent, and
 * loadData parses it and opens the suburb tab; onClick switches tabs through setTabSelection,
 * which lazily creates each fragment and only shows or hides it afterwards. Picks made in child
 * screens come back through onActivityResult to suburbBack or schoolBack. In callback mode these
 * return the selection to the caller with result code 14; otherwise they open the next screen.
 * Either way this activity then finishes.
 */
package com.alrolix.activity.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.alrolix.activity.agent.AgentList;
import com.alrolix.activity.school.SchoolFilter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.bean.MainSearchBean;
import com.alrolix.baseutils.db.SearchAreaDb;
import com.alrolix.baseutils.db.SearchHistoryDb;
import com.alrolix.baseutils.db.SearchHistoryDbUtils;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils;
import com.alrolix.baseutils.utils.SuburbUtils;
import com.alrolix.fragment.BaseFragment;
import com.alrolix.fragment.SelectDistrictContent;
import com.alrolix.fragment.SelectRegionContent;
import com.alrolix.house.R;
import com.alrolix.utils.UnderlinePageIndicatorAnim;

import java.io.Serializable;
import java.util.List;

public class SelectSuburbAndSchool extends BaseActivity implements View.OnClickListener {

    private UnderlinePageIndicatorAnim indicator;
    private RadioButton btn_suburb;
    private RadioButton btn_school;

    private SelectRegionContent suburbFragment;
    private SelectDistrictContent schoolFragment;
    private MainSearchBean searchBean;
    /**
     * When true, a finished selection is handed back to the caller as an activity result instead
     * of opening a follow-up screen.
     */
    private boolean isCallBack = false;

    public static void start(Context context, MainSearchBean searchBean, boolean isCallBack) {
        start(context, searchBean, isCallBack, null);
    }

    /**
     * A FragmentActivity context starts this screen for a result with request code 0, routed
     * through the given fragment when one is passed so that fragment receives the result. Any
     * other context starts it without a result. A null context does nothing, and a null bean
     * leaves out the JSON extra, which makes loadData end in error().
     */
    public static void start(Context context, MainSearchBean searchBean, boolean isCallBack, BaseFragment baseFragmentForResult) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SelectSuburbAndSchool.class);
        // CLEAR_TOP reuses an existing instance already in the task rather than stacking a second
        // picker.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (searchBean != null) {
            intent.putExtra("beanJson", BaseApplication.getGson().toJson(searchBean));
        }
        intent.putExtra("isCallBack", isCallBack);
        if (context instanceof FragmentActivity) {
            if (baseFragmentForResult == null) {
                ((FragmentActivity) context).startActivityForResult(intent, 0);
            } else {
                ((FragmentActivity) context).startActivityFromFragment(baseFragmentForResult, intent, 0);
            }
        } else {
            context.startActivity(intent);
        }
        // Both base activity types are checked separately, so a vertical open animation plays
        // whichever one launched this screen.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnimVertical();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnimVertical();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_select_suburb_and_school;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig titleBar = new ToolBarConfig();

        titleBar.navigateId = com.nzme.uikit.R.mipmap.icon_close_gray;
        titleBar.titleResId = com.nzme.uikit.R.string.select_suburb_and_school_title;
        titleBar.titleColorResId = com.nzme.uikit.R.color.colorGrayMore;
        titleBar.toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white;
        titleBar.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite;
        titleBar.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite;
        titleBar.isChangeStatusBarTextColor = true;
        return titleBar;
    }

    @Override
    protected void initView() {
        indicator = (UnderlinePageIndicatorAnim) findViewById(R.id.select_suburb_and_school_indicator);
        btn_suburb = (RadioButton) findViewById(R.id.select_suburb_and_school_btn_suburb);
        btn_school = (RadioButton) findViewById(R.id.select_suburb_and_school_btn_school);
    }

    @Override
    protected void initParams() {
        indicator.setFades(false);
        indicator.setSelectedColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorPrimary));
        // Two indicator pages, starting at 0, matching the suburb and school buttons that onClick
        // maps to pages 0 and 1.
        indicator.setViewPager(2, 0);
        // Fragments restored by tag after recreation are kept here, so setTabSelection shows them
        // instead of adding duplicates under the same tags.
        suburbFragment = (SelectRegionContent) getSupportFragmentManager().findFragmentByTag("suburb");
        schoolFragment = (SelectDistrictContent) getSupportFragmentManager().findFragmentByTag("school");
        btn_suburb.setOnClickListener(this);
        btn_school.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        isCallBack = getIntent().getBooleanExtra("isCallBack", false);
        // If no bean can be produced from the extra, error() runs and no tab is ever added.
        searchBean = (MainSearchBean) AlroLixNewHttpUtils.getBean(getIntent().getStringExtra("beanJson"), MainSearchBean.class,false);
        if (searchBean == null) {
            error();
            return;
        }

        setTabSelection("suburb");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked; only the result code decides the branch, and any code
        // other than 27 or 20 is ignored.
        if (data == null) {
            return;
        }
        switch (resultCode) {
            default:
                break;
            case 27:
                MainSearchBean schoolBean = (MainSearchBean) data.getSerializableExtra("searchBean");
                if (schoolBean == null) {
                    return;
                }
                schoolBack(schoolBean);
                break;
            case 20:
                // A null or empty suburb list is dropped, so the screen stays open with nothing
                // returned.
                List<SearchAreaDb> searchAreaDbs = (List<SearchAreaDb>) data.getSerializableExtra("suburbs");
                if (searchAreaDbs == null || searchAreaDbs.isEmpty()) {
                    return;
                }
                suburbBack(searchAreaDbs);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.select_suburb_and_school_btn_suburb:
                btn_suburb.setChecked(true);
                // Moves the underline to the page matching the tapped button before swapping the
                // content fragment.
                indicator.onPageScrolled(0);
                setTabSelection("suburb");
                break;
            case R.id.select_suburb_and_school_btn_school:
                btn_school.setChecked(true);
                indicator.onPageScrolled(1);
                setTabSelection("school");
                break;
        }
    }

    /**
     * 设置被选中的tab.
     */
    private void setTabSelection(String TAG) {
        // Each call hides every existing fragment first, so exactly one is visible afterward; an
        // unrecognised tag only hides. The first visit creates the fragment from the bean's type
        // id and prior data, and later visits just show it. commitAllowingStateLoss keeps a commit
        // after the state is saved from throwing.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);
        switch (TAG) {
            case "suburb":
                if (suburbFragment == null) {
                    suburbFragment = SelectRegionContent.newInstance(searchBean.getTypeId(), true, searchBean.getList());
                    transaction.add(R.id.select_suburb_and_school_fragment, suburbFragment, "suburb");
                } else {
                    transaction.show(suburbFragment);
                }
                break;
            case "school":
                if (schoolFragment == null) {
                    schoolFragment = SelectDistrictContent.newInstance(searchBean.getTypeId(), searchBean);
                    transaction.add(R.id.select_suburb_and_school_fragment, schoolFragment, "school");
                } else {
                    transaction.show(schoolFragment);
                }
                break;
        }
        transaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction tran) {
        if (suburbFragment != null) {
            tran.hide(suburbFragment);
        }
        if (schoolFragment != null) {
            tran.hide(schoolFragment);
        }
    }

    private void suburbBack(List<SearchAreaDb> searchAreaDbList) {
        // In callback mode the result carries typeId, the picked list under "list" (merged in from
        // the bundle), and the bean updated with that list under "bean". The screen then closes
        // with the vertical animation.
        if (isCallBack) {
            Intent intent = new Intent();
            intent.putExtra("typeId", searchBean.getTypeId());
            Bundle bundle = new Bundle();
            bundle.putSerializable("list", (Serializable) searchAreaDbList);
            if (searchBean != null) {
                searchBean.setList(searchAreaDbList);
                intent.putExtra("bean", searchBean);
            }
            intent.putExtras(bundle);
            setResult(14, intent);
            baseFinish();
            playCloseAnimation();
            return;
        }

        // Only the type id "-99999" has a non-callback path. It opens AgentList with ids built by
        // SuburbUtils, then records a history entry titled from the picks. Any other type id
        // reaches error(), and both outcomes finish this screen.
        if (TextUtils.equals("-99999", searchBean.getTypeId())) {
            AgentList.start(getContext(), SuburbUtils.getSearchIds(searchAreaDbList, "suburb"));
            SearchHistoryDb searchHistoryDb = new SearchHistoryDb();
            searchHistoryDb.setTitle(SuburbUtils.getTitle(searchAreaDbList));// 历史记录显示标题
            searchHistoryDb.setHistoryType("1");//搜索历史的类型
            SearchHistoryDbUtils.addSearchHistory(searchHistoryDb, searchAreaDbList);
        } else {
            error();
        }

        baseFinish();
        playCloseAnimation();
    }

    private void schoolBack(MainSearchBean searchBean) {
        if (isCallBack) {
            // A school bean without a list is ignored in callback mode and the picker stays open.
            if (null == searchBean.getList()) {
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("typeId", searchBean.getTypeId());
            intent.putExtra("list", (Serializable) searchBean.getList());
            intent.putExtra("bean", searchBean);
            setResult(14, intent);
            baseFinish();
            playCloseAnimation();
        } else {
            // Outside callback mode the bean goes to SchoolFilter, and this screen finishes
            // without the vertical close animation.
            SchoolFilter.start(getContext(), searchBean);
            baseFinish();
        }
    }

    @Override
    public void closeActivityAnim() {
        closeActivityAnimVertical();
    }


    /**
     * Joins area ids with commas, for example ids 5 and 9 give "5,9". An empty list gives "".
     */
    private String getSelectSuburbIds(List<SearchAreaDb>list){
        StringBuilder stringBuilder=new StringBuilder();
        for (SearchAreaDb searchAreaDb:list
             ) {
            if(stringBuilder.length()>0){
                stringBuilder.append(",");
            }
            stringBuilder.append(searchAreaDb.getAreaId());
        }
        return stringBuilder.toString();
    }
}
