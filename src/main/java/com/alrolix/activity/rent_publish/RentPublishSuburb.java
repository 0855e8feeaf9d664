/*
 * Hosts a region-selection fragment in the rent listing flow and turns the suburb chosen there
 * into a result for the caller. loadData adds SelectRegionContent under the tag "content", or
 * shows the instance that initParams found by that tag when the activity is recreated. When a
 * result with code 20 arrives carrying a "suburbs" list, the first entry's label and area id are
 * returned with result code 21, and the activity closes.
 */
package com.alrolix.activity.rent_publish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.db.SearchAreaDb;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.fragment.SelectRegionContent;
import com.nzme.uikit.R;

import java.util.List;

public class RentPublishSuburb extends BaseActivity {
    private SelectRegionContent content;

    /**
     * From an Activity the screen is opened for result with request code 0, so the code-21 result
     * reaches the caller; other contexts start it without a result.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, RentPublishSuburb.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 0);
        } else {
            context.startActivity(intent);
        }
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_rent_publish_suburb;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.navigateId = R.mipmap.icon_back_gray;
        config.titleResId = R.string.rent_publish_title;
        config.titleColorResId = R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initParams() {
        // Non-null only when the fragment manager restored the tagged fragment, for example after
        // recreation; on a first launch it is null.
        content = (SelectRegionContent) getSupportFragmentManager().findFragmentByTag("content");
    }

    @Override
    protected void loadData() {
        // Adding only when no tagged fragment exists avoids stacking a second copy in the
        // container after recreation.
        if (content == null) {
            content = SelectRegionContent.newInstance("-667",
                    false);
            getSupportFragmentManager().beginTransaction()
                    .add(com.alrolix.house.R.id.select_region_fragment, content, "content")
                    .commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().show(content).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {return;}
        // Only result code 20 is handled; other codes and a missing extra leave the screen open.
        switch (resultCode) {
            case 20:
                List<SearchAreaDb> suburbs = (List<SearchAreaDb>) data.getSerializableExtra
                        ("suburbs");
                if (suburbs == null || suburbs.isEmpty()) {return;}
                // Only the first suburb in the list is returned, even if several were selected.
                SearchAreaDb bean = suburbs.get(0);
                Intent intent = new Intent();
                intent.putExtra("label", bean.getLabel());
                intent.putExtra("suburbId", bean.getAreaId());
                setResult(21, intent);
                baseFinish();
                break;
        }
    }
}
