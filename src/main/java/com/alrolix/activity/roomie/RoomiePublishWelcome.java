/*
 * Entry screen for publishing a roomie listing. It receives a RoomieInfoBean as a serializable
 * intent extra and closes with an error toast when the extra is absent. Its next button passes the
 * same bean on to RoomiePublish.start, so the bean travels unchanged from the caller to the
 * publish form.
 */
package com.alrolix.activity.roomie;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.bean.RoomieInfoBean;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ToastUtil;
import com.nzme.uikit.R;

public class RoomiePublishWelcome extends BaseActivity {
    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_roomie_publish_welcome;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.navigateId = R.mipmap.icon_back_gray;
        config.titleResId = R.string.roomie_publish_title;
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
        findViewById(com.alrolix.house.R.id.roomie_publish_btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the bean read in loadData. When that bean was missing, this screen has
                // already finished.
                RoomiePublish.start(getContext(), bean);
            }
        });
    }

    /**
     * Listing data handed in by the caller. It is set once in loadData and only read by the next
     * button.
     */
    private RoomieInfoBean bean;

    @Override
    protected void loadData() {
        // The extra is read under the key "bean", the same key start writes.
        bean = (RoomieInfoBean) getIntent().getSerializableExtra("bean");
        if (bean == null) {
            ToastUtil.show(R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }
    }

    public static void start(Context context, RoomieInfoBean bean) {
        if (null == context) {
            return;
        }
        Intent intent = new Intent(context, RoomiePublishWelcome.class);
        Bundle bundle = new Bundle();
        // A null bean is not stored, so loadData reads null and closes the screen.
        if (bean != null) {
            bundle.putSerializable("bean", bean);
        }
        intent.putExtras(bundle);
        // CLEAR_TOP: an existing instance in the task has the activities above it cleared instead
        // of a new copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }
}
