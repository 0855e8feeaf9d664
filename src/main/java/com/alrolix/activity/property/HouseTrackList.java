/*
 * Shows two tabs that each host a HouseTrackListFragment, one created with argument "1" and one
 * with "2", swapping them within one container by hiding and showing rather than replacing.
 * initView binds the two radio buttons and the underline indicator. initParams sets the indicator
 * up for two pages, recovers any fragments the fragment manager already holds under their tags,
 * and selects tab 0. Each tab click checks its radio button, runs setTabSelection and moves the
 * indicator to the same index, which keeps the three in step, while a separate search button opens
 * PropertySearch.
 */
package com.alrolix.activity.property;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.FragmentTransaction;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.fragment.HouseTrackListFragment;
import com.alrolix.house.R;
import com.alrolix.utils.UnderlinePageIndicatorAnim;

public class HouseTrackList extends BaseActivity implements View.OnClickListener {

    /**
     * Starts the activity with FLAG_ACTIVITY_CLEAR_TOP, so an instance already in the task is
     * brought forward and the activities above it are finished. A null context does nothing, and
     * the open animation plays only when the caller is one of the two base activity types.
     */
    public static void start(Context context) {
        if (context == null) return;
        Intent intent = new Intent(context, HouseTrackList.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_house_track_list;
    }

    private RadioButton btn_claim;
    private RadioButton btn_audit;

    private UnderlinePageIndicatorAnim indicator;

    @Override
    protected void initView() {
        btn_claim = findViewById(R.id.house_track_list_btn_claim);
        btn_audit = findViewById(R.id.house_track_list_btn_audit);
        indicator = findViewById(R.id.house_track_list_indicator);

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = com.nzme.uikit.R.string.main_more_property_track;
        config.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray;
        config.titleColorResId = com.nzme.uikit.R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white;
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite;
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    /**
     * Both tab fragments are created lazily on first selection and kept for the life of the
     * activity. A null field means that tab has not been added yet.
     */
    private HouseTrackListFragment fragment_claim;
    private HouseTrackListFragment fragment_audit;

    @Override
    protected void initParams() {
        indicator.setFades(false);
        indicator.setSelectedColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorPrimary));
        // Two pages, starting at position 0, matching the two tab indices 0 and 1 that onClick
        // passes on.
        indicator.setViewPager(2, 0);

        // Looks fragments up by the same tags setTabSelection adds them with. After the activity
        // is recreated, the fragments restored by the manager are reused instead of duplicates
        // being added to the container.
        fragment_claim = (HouseTrackListFragment)
                getSupportFragmentManager().findFragmentByTag("fragment_claim");
        fragment_audit = (HouseTrackListFragment)
                getSupportFragmentManager().findFragmentByTag("fragment_audit");

        // Must run after the lookups above, because it chooses between add and show by whether
        // these fields are null.
        setTabSelection(0);
        btn_claim.setOnClickListener(this);
        btn_audit.setOnClickListener(this);

        findViewById(R.id.house_track_list_btn_search).setOnClickListener(this);
    }

    /**
     * Hides whichever tab fragments exist, so only the one shown afterwards in the same
     * transaction is visible.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (fragment_claim != null) {
            transaction.hide(fragment_claim);
        }
        if (fragment_audit != null) {
            transaction.hide(fragment_audit);
        }
    }

    /**
     * Builds one transaction that hides both fragments and then adds or shows the one for index.
     * For example, the first call with 1 hides the claim fragment and adds a new audit fragment
     * tagged "fragment_audit", and later calls with 1 only show it. An index other than 0 or 1
     * commits a transaction that only hides.
     */
    private void setTabSelection(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                if (fragment_claim == null) {
                    fragment_claim = HouseTrackListFragment.newInstance("1");
                    transaction.add(R.id.house_track_list_fragment, fragment_claim, "fragment_claim");
                } else {
                    transaction.show(fragment_claim);
                }
                break;
            case 1:
                if (fragment_audit == null) {
                    fragment_audit = HouseTrackListFragment.newInstance("2");
                    transaction.add(R.id.house_track_list_fragment, fragment_audit, "fragment_audit");
                } else {
                    transaction.show(fragment_audit);
                }
                break;
            default:

        }
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.house_track_list_btn_claim:
                btn_claim.setChecked(true);
                setTabSelection(0);
                // Moves the indicator's underline to the tab index just selected, matching the
                // fragment shown.
                indicator.onPageScrolled(0);
                break;
            case R.id.house_track_list_btn_audit:
                btn_audit.setChecked(true);
                setTabSelection(1);
                indicator.onPageScrolled(1);
                break;
            case R.id.house_track_list_btn_search:
                PropertySearch.start(getContext());
                break;
        }

    }

}
