/*
 * Hosts a SelectRegionContent fragment, created with a type id from the launching intent, and acts
 * on the suburbs it reports back. initParams looks the fragment up by its "content" tag, so a
 * recreated activity reuses it instead of adding a second one; loadData then adds or shows it.
 * When a result with code 20 carries a non-empty "suburbs" list, the type id decides whether to
 * open the agent search, hand the list back to the caller, or close after error().
 */
package com.alrolix.activity.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alrolix.activity.agent.AgentSearchType;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils;
import com.alrolix.baseutils.db.SearchAreaDb;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.fragment.SelectRegionContent;
import com.nzme.uikit.R;

import java.io.Serializable;
import java.util.List;

public class SelectRegion extends BaseActivity {
    private SelectRegionContent content;
    private String typeId;

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.navigateId = R.mipmap.icon_close_gray;
        config.titleResId = R.string.changeRegion_title;
        config.titleColorResId = R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_select_region;
    }

    /**
     * Closes vertically to match the vertical open animation used in start.
     */
    @Override
    protected void playCloseAnimation() {
        closeActivityAnimVertical();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initParams() {
        content = (SelectRegionContent) getSupportFragmentManager().findFragmentByTag("content");
    }

    @Override
    protected void loadData() {
        // A missing or empty type id falls back to "1".
        typeId = getIntent().getStringExtra("typeId");
        if (TextUtils.isEmpty(typeId)) {
            typeId = "1";
        }
        if (content == null) {
            content = SelectRegionContent.newInstance(typeId);
            getSupportFragmentManager().beginTransaction().add(com.alrolix.house.R.id.select_region_fragment, content, "content").commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().show(content).commitAllowingStateLoss();
        }
    }

    /**
     * Clears activities above an existing instance. Only an Activity context can receive a result;
     * any other context uses a plain startActivity. The vertical open animation runs for either
     * base activity class.
     */
    public static void start(Context activity, String id) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SelectRegion.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!TextUtils.isEmpty(id)) {
            intent.putExtra("typeId", id);
        }
        if (activity instanceof Activity) {
            ((Activity) activity).startActivityForResult(intent, 0);
        } else {
            activity.startActivity(intent);
        }
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).openActivityAnimVertical();
        }
        if (activity instanceof BaseAactivity) {
            ((BaseAactivity) activity).openActivityAnimVertical();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on result code 20 with a non-empty "suburbs" list; anything else leaves the
        // screen open.
        if (data == null) {
            return;
        }
        if (resultCode == 20) {
            List<SearchAreaDb> list = (List<SearchAreaDb>) data.getSerializableExtra("suburbs");
            if (list == null || list.isEmpty()) {
                return;
            }
            back(list);
        }
    }

    /**
     * Type -99999 opens the agent search for the first area only and logs it. Type -99997 returns
     * the whole list under "list" with result code 14. Any other type calls error(). Every branch
     * closes the screen.
     */
    private void back(List<SearchAreaDb> list) {
        if (TextUtils.equals(typeId, "-99999")) {
            SearchAreaDb db = list.get(0);
            AgentSearchType.Companion.start(getContext(), db.getAreaId(), db.getLabel());
            GoogleAnalyticsUtils.logAgents("select suburb", db.getLabel());
            baseFinish();
            playCloseAnimation();
            return;
        } else if (TextUtils.equals(typeId, "-99997")) {
            Intent intent = new Intent();
            intent.putExtra("list", (Serializable) list);
            setResult(14, intent);
            baseFinish();
            playCloseAnimation();
            return;
        }
        error();
        baseFinish();
        playCloseAnimation();
    }

    /**
     * Joins area ids with commas and no trailing comma; e.g. ids a, b and c give "a,b,c", and an
     * empty list gives an empty string.
     */
    private String getSelectSuburbIds(List<SearchAreaDb> list) {
        StringBuilder builder = new StringBuilder();
        for (SearchAreaDb db : list) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(db.getAreaId());
        }
        return builder.toString();
    }
}
