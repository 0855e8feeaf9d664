/*
 * Hosts the PictureSelector gallery and hands the chosen media paths back to the activity that
 * started it. start writes the multi-select flag, video flag and maximum count into the intent and
 * launches for a result with request code 0; loadData reads them back, configures the selector
 * (images only or images plus video, Glide as the loader, the app theme) and opens it. When the
 * user picks, the paths return in a "list" string array extra under result code
 * PhotoSelectorCallBack and the activity closes; on cancel it closes without setting a result.
 */
package com.alrolix.activity.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import androidx.appcompat.app.AppCompatActivity;

import com.alrolix.activity.setting.GlideEngine;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoSelectorActivity extends BaseActivity {
    /**
     * Result code, not request code: callers compare it in onActivityResult before reading the
     * "list" extra.
     */
    public static final int PhotoSelectorCallBack = 6;

    /**
     * Convenience form with video off, so only images can be picked.
     */
    public static void start(Context context, boolean isMoreSelect, int maxNum) {
        start(context, isMoreSelect, maxNum, false);
    }

    public static void start(Context context, boolean isMoreSelect, int maxNum, boolean isEnableVideo) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PhotoSelectorActivity.class);
        intent.putExtra("isMoreSelect", isMoreSelect);
        intent.putExtra("isEnableVideo", isEnableVideo);
        intent.putExtra("maxNum", maxNum);
        // The launch goes through the calling activity so the result is delivered back to it; the
        // two base classes also play their open animation.
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            activity.startActivityForResult(intent, 0);
            activity.openActivityAnim();
        } else if (context instanceof BaseAactivity) {
            BaseAactivity activity = (BaseAactivity) context;
            activity.startActivityForResult(intent, 0);
            activity.openActivityAnim();
        } else {
            ((AppCompatActivity) context).startActivityForResult(intent, 0);
        }
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.backgroundDrawableResource = R.color.colorWhite;
        return config;
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_photo_selector_new;
    }

    @Override
    protected void initParams() {

    }

    @Override
    protected void loadData() {
        // maxNum defaults to 0, which together with the check below means single selection.
        int maxNum = getIntent().getIntExtra("maxNum", 0);
        boolean isMoreSelect = getIntent().getBooleanExtra("isMoreSelect", false);
        boolean isEnableVideo = getIntent().getBooleanExtra("isEnableVideo", false);
        PictureSelectionModel model = PictureSelector.create(PhotoSelectorActivity.this)
                .openGallery(isEnableVideo ? PictureMimeType.ofAll() : PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .theme(com.alrolix.house.R.style.picture_alrolix_style);
        // Multiple selection needs both the flag and a limit above 1; for example isMoreSelect
        // true with maxNum 1, or false with maxNum 9, both end in single mode.
        if (isMoreSelect && maxNum > 1) {
            model.maxSelectNum(maxNum).isMaxSelectEnabledMask(true);
        } else {
            // single selection
            model.selectionMode(1);
        }
        if (isEnableVideo) {
            // Videos are capped at 240 seconds for both picking and recording, and at most one
            // video can be chosen.
            model.videoMaxSecond(240)
                    .recordVideoSecond(240)
                    .maxVideoSelectNum(1);
        }
        // Compression is off, so the returned paths are those of the original files.
        model.isAutomaticTitleRecyclerTop(true)
                .isZoomAnim(false)
                .isOpenClickSound(false)
                .isGif(false)
                .isCompress(false)
                .isReturnEmpty(false)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .setPictureWindowAnimationStyle(new PictureWindowAnimationStyle(R.anim.umeng_fb_slide_in_from_right,
                        R.anim.umeng_fb_slide_out_from_right,
                        R.anim.umeng_fb_slide_in_from_right,
                        R.anim.umeng_fb_slide_out_from_right))// 自定义相册启动退出动画
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        Intent intent = new Intent();
                        ArrayList<String> list = new ArrayList<>();
                        // A null result still yields an empty list, which is returned with the
                        // same result code.
                        if (result != null) {
                            for (LocalMedia media : result) {
                                list.add(media.getPath());
                            }
                        }
                        intent.putStringArrayListExtra("list", list);
                        // The result is set before closing so it is attached when the activity
                        // finishes.
                        setResult(PhotoSelectorCallBack, intent);
                        closeActivity();
                    }

                    @Override
                    public void onCancel() {
                        // With no setResult, the caller receives the default RESULT_CANCELED code
                        // and no "list" extra.
                        closeActivity();
                    }
                });
    }

    @Override
    protected void initView() {

    }
}
