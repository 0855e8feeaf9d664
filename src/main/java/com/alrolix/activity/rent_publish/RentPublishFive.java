/*
 * Shows the photo count and first image of a rental listing as step 5 of 6, opens the photo
 * editor, and saves the images to the house record with rentEdit before going on. loadData reads
 * the listing and optional roomie info from the intent, stops without a house ID, and flattens the
 * image URLs into the comma-separated images string sent to the server. The next button saves and
 * opens RentPublishSix. The close button's dialog sets isDraft and saves instead, and then returns
 * to MyRelease or RoomieHouseManage depending on whether roomie info was given. isDraft decides
 * both the extra request field and where the success callback goes.
 */
package com.alrolix.activity.rent_publish;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alrolix.activity.me.MyRelease;
import com.alrolix.activity.roomie.RoomieHouseManage;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.RentPublishBean;
import com.alrolix.baseutils.bean.RoomieInfoBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.utils.ImageUrlUtils;
import com.alrolix.view.StepViewHorizontal;
import com.nzme.uikit.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

@Deprecated
public class RentPublishFive extends BaseActivity implements View.OnClickListener {

    private StepViewHorizontal stepView;
    private TextView btn_confirm;

    private ImageView btn_photo;
    private ImageView btn_right;

    private RentPublishBean bean;
    private RoomieInfoBean roomieBean;
    /**
     * Comma-separated image URLs sent under "images"; when empty, the next button is disabled.
     */
    private String images;

    /**
     * Set only by the close dialog; it adds the draft status to the request and changes where a
     * successful save leads.
     */
    private boolean isDraft = false;

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.navigateId = R.mipmap.icon_back_gray;
        config.titleResId = R.string.rent_publish_five_title;
        config.titleColorResId = R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    /**
     * Does nothing for a null context. Each bean is put in the extras only when non-null, and the
     * opening animation plays for whichever base activity launched it.
     */
    public static void start(Context context, RentPublishBean bean, RoomieInfoBean roomieBean) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, RentPublishFive.class);
        Bundle b = new Bundle();
        if (bean != null) {
            b.putSerializable("bean", bean);
        }
        if (roomieBean != null) {
            b.putSerializable("roomieBean", roomieBean);
        }
        intent.putExtras(b);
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
        return com.alrolix.house.R.layout.activity_rent_publish_five;
    }

    @Override
    protected void initView() {
        stepView = findViewById(com.alrolix.house.R.id.rent_publish_step_view);
        btn_confirm = findViewById(com.alrolix.house.R.id.rent_publish_btn_next);
        btn_photo = findViewById(com.alrolix.house.R.id.rent_publish_btn_photo);
        btn_right = findViewById(R.id.toolbar_common_img_right);
    }

    @Override
    protected void initParams() {
        btn_right.setImageResource(R.mipmap.icon_close_gray);

        // Marks this screen as step 5 of 6.
        stepView.setProgress(5, 6, null, null);

        btn_right.setOnClickListener(this);
        btn_photo.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        bean = (RentPublishBean) getIntent().getSerializableExtra("bean");
        roomieBean = (RoomieInfoBean) getIntent().getSerializableExtra("roomieBean");
        // A house ID is required because saved() edits the listing by that ID. Without one, the
        // screen shows an error and closes.
        if (bean == null || TextUtils.isEmpty(bean.getHouseId())) {
            ToastUtil.show(R.string.tips_Error);
            baseFinish();
            afterBaseFinish();
            return;
        }

        // Each URL is passed through removeUrlFormat and the results are joined with commas, with
        // no leading comma. For example, two images give "x,y".
        StringBuilder imagesSB = new StringBuilder();
        if (bean.getImages() != null) {
            for (String it : bean.getImages()) {
                if (imagesSB.length() != 0) {
                    imagesSB.append(",");
                }
                imagesSB.append(ImageUrlUtils.removeUrlFormat(it));
            }
        }
        images = imagesSB.toString();

        notifyImages();
        notifyButtonState();
    }

    /**
     * 更新房源图片显示
     */
    private void notifyImages() {
        // The count fills the {value} placeholder, and the first image is loaded as a 720 preview.
        // With no images, the default picture is shown and the count text is cleared.
        if (bean.getImages() != null && !bean.getImages().isEmpty()) {
            setText(com.alrolix.house.R.id.rent_publish_tv_photo_num, BaseApplication
                    .getResString(R.string.rent_publish_photo_num).replace("{value}", String.valueOf(bean.getImages().size())));
            GlideLoadUtils.getInstance().load(this, ImageUrlUtils.ImageUrlFormat(bean.getImages().get(0), 720), btn_photo);
        } else {
            btn_photo.setImageResource(R.mipmap.icon_rent_publish_photo_default);
            setText(com.alrolix.house.R.id.rent_publish_tv_photo_num, null);
        }
    }

    private void notifyButtonState() {
        // The button is dimmed to 0.3 alpha and made unclickable while there are no images, so
        // saving the next step needs at least one image.
        if (!TextUtils.isEmpty(images)) {
            btn_confirm.setClickable(true);
            btn_confirm.setAlpha(1);
        } else {
            btn_confirm.setClickable(false);
            btn_confirm.setAlpha(0.3f);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null) {
            return;
        }

        switch (resultCode) {
            // Result code 24 comes back from the photo editor. It replaces both the joined images
            // string and the bean's list, then refreshes the preview and the button.
            case 24:    //编辑图片界面返回
                images = data.getStringExtra("images");
                List<String> list = (List<String>) data.getSerializableExtra("list");
                bean.setImages(list);
                notifyImages();
                notifyButtonState();
                break;
        }
    }

    private void closeTips() {
        new AlertDialog.Builder(getContext())
                .setMessage(BaseApplication.getResString(R.string.roomie_publish_close_tips))
                .setPositiveButton(BaseApplication.getResString(R.string.roomie_publish_close_tips_saved), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is set before saving so that getSavedMap and the success
                        // callback treat this save as a draft.
                        isDraft = true;
                        saved();
                    }
                })
                .setNegativeButton(BaseApplication.getResString(R.string.roomie_publish_close_tips_cancel), null)
                .show();
    }

    private void saved() {
        showLoading();
        HouseApi.getInstance().rentEdit(0, bean.getHouseId(), getSavedMap(), new HttpListener() {
            @Override
            public void HttpFail(int requestId) {
                dismissLoading();
                // Cleared on failure so that a later next press is not treated as a draft.
                isDraft = false;
            }

            @Override
            public <T> void HttpSucceed(int requestId, String response, Headers headers, T data1) {
                dismissLoading();
                // A normal save continues to step six and leaves this screen open. Only a draft
                // save finishes it.
                if (!isDraft) {
                    RentPublishSix.start(getContext(), bean, roomieBean);
                } else {
                    if (roomieBean == null) {
                        MyRelease.start(getContext());
                    } else {
                        RoomieHouseManage.start(getContext(), roomieBean);
                    }
                    baseFinish();
                }
            }
        });
    }

    private Map<String, String> getSavedMap() {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(images)) {
            map.put("images", images);
        }

        // The status field is sent only for a draft save.
        if (isDraft) {
            map.put("status", "4");
        }
        return map;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_common_img_right:
                closeTips();
                break;
            case com.alrolix.house.R.id.rent_publish_btn_photo:
                // Opens the photo editor with the current image list; its result arrives in
                // onActivityResult with code 24.
                RentPublishPhoto.start(this, bean.getImages());
                break;
            case com.alrolix.house.R.id.rent_publish_btn_next:
                saved();
                break;
        }
    }
}
