/*
 * Summary screen of the rental-listing flow. It takes the listing bean and an optional roomie bean
 * from the intent. Six buttons reopen the individual edit steps with those same beans. The next
 * button acts on its own: without a roomie bean it publishes by sending status "1" through
 * HouseApi.rentEdit and then opens the release list, and with one it opens the roomie publish
 * preview instead. loadData switches the button's label to match whichever of these will happen.
 */
package com.alrolix.activity.rent_publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alrolix.activity.me.MyRelease;
import com.alrolix.activity.roomie.RoomiePublishPreview;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.RentPublishBean;
import com.alrolix.baseutils.bean.RoomieInfoBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.house.R;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

@Deprecated
public class RentPublishTips extends BaseActivity implements View.OnClickListener {

    /**
     * When present, the next button previews the roomie listing instead of publishing.
     */
    private RoomieInfoBean roomieBean;
    private RentPublishBean bean;

    /**
     * Works like step three's launcher but without CLEAR_TOP, so each call stacks a new instance
     * of this screen.
     */
    public static void start(Context context,
                             RentPublishBean bean,
                             RoomieInfoBean roomieBean) {
        if (context == null) return;
        Intent intent = new Intent(context, RentPublishTips.class);
        Bundle bundle = new Bundle();
        if (bean != null) {
            bundle.putSerializable("bean", bean);
        }
        if (roomieBean != null) {
            bundle.putSerializable("roomieBean", roomieBean);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
        if (context instanceof BaseActivity) ((BaseActivity) context).openActivityAnim();
        if (context instanceof BaseAactivity) ((BaseAactivity) context).openActivityAnim();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_rent_publish_tips;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray;
        config.titleResId = com.nzme.uikit.R.string.rent_publish_issue;
        config.titleColorResId = com.nzme.uikit.R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white;
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite;
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    /**
     * Nothing is cached here; initParams looks each button up directly when wiring clicks.
     */
    @Override
    protected void initView() {
    }

    @Override
    protected void loadData() {
        bean = (RentPublishBean) getIntent().getSerializableExtra("bean");
        roomieBean = (RoomieInfoBean) getIntent().getSerializableExtra("roomieBean");
        // Every step and the publish request are keyed by the house id, so a listing without one
        // closes the screen with an error toast.
        if (bean == null || TextUtils.isEmpty(bean.getHouseId())) {
            ToastUtil.show(com.nzme.uikit.R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }
        // The label follows the same roomieBean test that onClick uses, so it always names the
        // action the button will take.
        if (roomieBean == null) {
            setText(R.id.rent_publish_btn_next, com.nzme.uikit.R.string.rent_publish_issue_push);
        } else {
            setText(R.id.rent_publish_btn_next, com.nzme.uikit.R.string.rent_publish_preview);
        }
    }

    @Override
    protected void initParams() {
        findViewById(R.id.rent_publish_btn_next).setOnClickListener(this);
        findViewById(R.id.rent_publish_tips_btn_one).setOnClickListener(this);
        findViewById(R.id.rent_publish_tips_btn_two).setOnClickListener(this);
        findViewById(R.id.rent_publish_tips_btn_three).setOnClickListener(this);
        findViewById(R.id.rent_publish_tips_btn_four).setOnClickListener(this);
        findViewById(R.id.rent_publish_tips_btn_five).setOnClickListener(this);
        // The sixth tip button is wired like the others and opens step six.
        findViewById(R.id.rent_publish_tips_btn_sex).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks when loadData rejected the intent and left bean null.
        if (bean == null) return;
        switch (v.getId()) {
            case R.id.rent_publish_btn_next:
                if (roomieBean != null) {
                    RoomiePublishPreview.start(this, roomieBean.getFlatmates_id(), bean.getHouseId());
                } else {
                    saved();
                }
                break;
            case R.id.rent_publish_tips_btn_one:
                // Step one takes only the house id, while the other steps take the whole listing
                // bean.
                RentPublishOne.start(this, bean.getHouseId(), roomieBean);
                break;
            case R.id.rent_publish_tips_btn_two:
                RentPublishTwo.start(this, bean, roomieBean);
                break;
            case R.id.rent_publish_tips_btn_three:
                RentPublishThree.start(this, bean, roomieBean);
                break;
            case R.id.rent_publish_tips_btn_four:
                RentPublishFour.start(this, bean, roomieBean);
                break;
            case R.id.rent_publish_tips_btn_five:
                RentPublishFive.start(this, bean, roomieBean);
                break;
            case R.id.rent_publish_tips_btn_sex:
                RentPublishSix.start(this, bean, roomieBean);
                break;
        }
    }

    /**
     * Sends only a status of "1", unlike the "4" that step three sends when saving a draft.
     */
    private Map<String, String> getSavedMap() {
        Map<String, String> map = new HashMap<>();
        map.put("status", "1");
        return map;
    }

    /**
     * On failure, loading is dismissed and the screen stays open so the user can press next again.
     * On success, the release list opens and this screen finishes.
     */
    private void saved() {
        showLoading();
        HouseApi.getInstance().rentEdit(0, bean.getHouseId(), getSavedMap(), new HttpListener() {
            @Override
            public void HttpFail(int failType) {
                dismissLoading();
            }

            @Override
            public <T> void HttpSucceed(int method,
                                        String message,
                                        Headers headers,
                                        T bean) {
                dismissLoading();
                MyRelease.start(RentPublishTips.this);
                baseFinish();
            }
        });
    }
}
