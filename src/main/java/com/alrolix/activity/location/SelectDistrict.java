/*
 * Opens a district-selection screen that hosts one SelectDistrictContent fragment and hands off to
 * SchoolFilter when that flow reports back. Every start overload funnels into the three-argument
 * start, which packs an optional type id and search bean into the intent. loadData reads them
 * back, builds a bean from the type id when none was passed, then adds or reshows the fragment
 * tagged "content".
 */
package com.alrolix.activity.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alrolix.activity.school.SchoolFilter;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.bean.MainSearchBean;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.fragment.SelectDistrictContent;
import com.nzme.uikit.R;

public class SelectDistrict extends BaseActivity {

    private SelectDistrictContent content;

    public static void start(Context context, String typeId) {
        start(context, typeId, null);
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.titleResId = R.string.changeRegion_title;
        return toolBarConfig;
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_select_district;
    }

    @Override
    protected void initParams() {
        // Picks up a fragment the fragment manager may already hold under the "content" tag, such
        // as one restored after recreation, so loadData reuses it instead of adding a duplicate.
        content = (SelectDistrictContent) getSupportFragmentManager()
                .findFragmentByTag("content");
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void loadData() {
        String typeId = getIntent().getStringExtra("typeId");
        MainSearchBean searchBean = (MainSearchBean) getIntent().getSerializableExtra("bean");

        // A bean is built only when none was passed and typeId is non-empty; with neither extra
        // the fragment gets a null bean and a null typeId.
        if (searchBean == null) {
            if (!TextUtils.isEmpty(typeId)) {
                searchBean = new MainSearchBean();
                searchBean.setTypeId(typeId);
            }
        }

        if (content == null) {
            // The "content" tag here must match the lookup in initParams.
            content = SelectDistrictContent.newInstance(typeId, searchBean);
            getSupportFragmentManager().beginTransaction()
                    .add(com.alrolix.house.R.id.select_district_fragment, content, "content")
                    .commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .show(content)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored. Only result code 0x001b is handled: it reads the bean
        // from the "searchBean" extra, opens SchoolFilter with it and closes this screen.
        if (data == null) return;
        switch (resultCode) {
            case 0x001b:
                MainSearchBean searchBean = (MainSearchBean) data.getSerializableExtra("searchBean");
                SchoolFilter.start(getContext(), searchBean);
                baseFinish();
                break;
        }
    }

    public static void start(Context context, MainSearchBean bean) {
        start(context, null, bean);
    }

    public static void start(Context context, String typeId, MainSearchBean bean) {
        if (context == null) return;

        Intent intent = new Intent(context, SelectDistrict.class);

        Bundle bundle = new Bundle();
        // Empty type ids and null beans are left out of the bundle, so loadData sees them as
        // absent.
        if (!TextUtils.isEmpty(typeId))
            bundle.putString("typeId", typeId);
        if (bean != null)
            bundle.putSerializable("bean", bean);
        intent.putExtras(bundle);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        // The opening animation runs for either base activity type; any other context gets none.
        if (context instanceof BaseActivity) ((BaseActivity) context).openActivityAnim();
        if (context instanceof BaseAactivity) ((BaseAactivity) context).openActivityAnim();
    }
}
