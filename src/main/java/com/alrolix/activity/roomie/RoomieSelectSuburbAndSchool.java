/*
 * Hosts two tabs, a suburb picker fragment and a school picker fragment, and relays the chosen
 * places back to its caller. The radio buttons switch tabs through setTabSelection, which hides
 * both fragments and then adds or shows the requested one. The search button opens
 * RoomieSearchSuburb in suburb or school mode, following the checked tab. Results that return with
 * code 20 or 22 become a liveAt id string plus the first label as address, are passed back with
 * code 21, and the screen finishes.
 */
package com.alrolix.activity.roomie;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.FragmentTransaction;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.db.SearchAreaDb;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.fragment.SelectRegionContent;
import com.alrolix.fragment.SelectSchoolContent;
import com.alrolix.house.R;
import com.alrolix.utils.UnderlinePageIndicatorAnim;

import java.util.List;

public class RoomieSelectSuburbAndSchool extends BaseActivity implements View.OnClickListener {

    private UnderlinePageIndicatorAnim indicator;
    private RadioButton btn_suburb, btn_school;
    private SelectRegionContent suburbFragment;
    private SelectSchoolContent schoolFragment;

    /**
     * Follows the same launch rules as RoomieSearchSuburb.start: only an Activity caller gets a
     * result, through request code 0.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, RoomieSelectSuburbAndSchool.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 0);
        } else {
            context.startActivity(intent);
        }
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnimVertical();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnimVertical();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_roomie_select_suburb_and_school;
    }

    @Override
    public void baseFinish() {
        super.baseFinish();
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite;
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected void initParams() {
        indicator.setFades(false);
        indicator.setSelectedColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorRed));
        indicator.setViewPager(2, 0);
        // Looks up fragments already attached under these tags, so after recreation
        // setTabSelection reuses them instead of adding second copies.
        suburbFragment = (SelectRegionContent) getSupportFragmentManager().findFragmentByTag("suburb");
        schoolFragment = (SelectSchoolContent) getSupportFragmentManager().findFragmentByTag("school");
        btn_suburb.setOnClickListener(this);
        btn_school.setOnClickListener(this);
        findViewById(R.id.select_suburb_and_school_btn_close).setOnClickListener(this);
        findViewById(R.id.select_suburb_and_school_btn_search).setOnClickListener(this);
    }

    @Override
    protected void initView() {
        indicator = findViewById(R.id.select_suburb_and_school_indicator);
        btn_suburb = findViewById(R.id.select_suburb_and_school_btn_suburb);
        btn_school = findViewById(R.id.select_suburb_and_school_btn_school);
    }

    @Override
    protected void loadData() {
        setTabSelection("suburb");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child that returns no data leaves this screen open.
        if (data == null) return;
        switch (resultCode) {
            // Code 20 reads a list under the key suburbs; both branches build the same code 21
            // result.
            case 20:
                List<SearchAreaDb> list = (List<SearchAreaDb>) data.getSerializableExtra("suburbs");
                // An empty selection returns without finishing, so the picker stays open.
                if (list == null || list.isEmpty()) {
                    return;
                }

                Intent mData = new Intent();
                mData.putExtra("liveAt", getSuburbIds(list));
                // address carries only the first selection's label, even when several places were
                // picked.
                mData.putExtra("address", list.get(0).getLabel());
                setResult(21, mData);

                baseFinish();
                break;
            case 22:
                List<SearchAreaDb> list_now = (List<SearchAreaDb>) data.getSerializableExtra("list");
                if (list_now == null || list_now.isEmpty()) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("liveAt", getSuburbIds(list_now));
                intent.putExtra("address", list_now.get(0).getLabel());
                setResult(21, intent);

                baseFinish();
                break;
        }
    }

    /**
     * Builds level:id:label entries joined by underscores, using 1 for entries that have a level
     * and 2 for those without. Example: a suburb with a level, id 5 and label A, followed by a
     * school with id 9 and label B, gives 1:5:A_2:9:B. A null list returns null, and an empty list
     * returns an empty string.
     */
    private String getSuburbIds(List<SearchAreaDb> list) {
        if (list == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (SearchAreaDb db : list) {
            if (sb.length() != 0) {
                sb.append("_");
            }
            if (TextUtils.isEmpty(db.getLevel())) {
                sb.append("2");
            } else {
                sb.append("1");
            }
            sb.append(":");
            sb.append(db.getAreaId());
            sb.append(":");
            sb.append(db.getLabel());
        }
        return sb.toString();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_suburb_and_school_btn_close:
                baseFinish();
                closeActivityAnimVertical();
                break;
            case R.id.select_suburb_and_school_btn_school:
                btn_school.setChecked(true);
                // Index 1 moves the underline to the school tab; index 0 further down is the
                // suburb tab.
                indicator.onPageScrolled(1);
                setTabSelection("school");
                break;
            case R.id.select_suburb_and_school_btn_search:
                // The checked tab decides the mode, so the school tab opens the search with
                // isSelectSuburb false.
                if (btn_school.isChecked()) {
                    RoomieSearchSuburb.start(this,false);
                } else {
                    RoomieSearchSuburb.start(this,true);
                }
                break;
            case R.id.select_suburb_and_school_btn_suburb:
                btn_suburb.setChecked(true);
                indicator.onPageScrolled(0);
                setTabSelection("suburb");
                break;
        }
    }

    /**
     * Hides every existing fragment first so only the requested tab stays visible. A fragment is
     * created and added on first use and only shown afterwards, so it keeps its state, and the
     * search button label follows the tab. commitAllowingStateLoss lets a tab switch after the
     * state has been saved go through instead of throwing.
     */
    private void setTabSelection(String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);
        switch (tag) {
            case "school":
                if (schoolFragment == null) {
                    schoolFragment = SelectSchoolContent.newInstance();
                    transaction.add(R.id.select_suburb_and_school_fragment, schoolFragment, tag);
                } else {
                    transaction.show(schoolFragment);
                }
                setText(R.id.select_suburb_and_school_btn_search, com.nzme.uikit.R.string.roomie_publish_search_school);
                break;
            case "suburb":
                if (suburbFragment == null) {
                    suburbFragment = SelectRegionContent.newInstance("-667");
                    transaction.add(R.id.select_suburb_and_school_fragment, suburbFragment, tag);
                } else {
                    transaction.show(suburbFragment);
                }
                setText(R.id.select_suburb_and_school_btn_search, com.nzme.uikit.R.string.roomie_publish_search_suburb);
                break;
        }
        transaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (suburbFragment != null) {
            transaction.hide(suburbFragment);
        }
        if (schoolFragment != null) {
            transaction.hide(schoolFragment);
        }
    }
}
