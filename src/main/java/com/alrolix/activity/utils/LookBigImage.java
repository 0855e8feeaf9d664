/*
 * Full-screen viewer that pages through a list of image URLs or paths and can save the one on
 * screen to the gallery. Either start overload packs the list (and, for the list form, a start
 * index) into the intent and plays the caller's vertical open animation; loadData reads them back
 * and hands them to ViewPagerScalePhoto. A tap on a page closes the viewer. The save button first
 * asks for storage permissions through MPermission; the answer is routed from
 * onRequestPermissionsResult to the annotated methods, and only the granted path calls savedImage.
 */
package com.alrolix.activity.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alrolix.MyApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.permission.MPermission;
import com.alrolix.baseutils.permission.annotation.OnMPermissionDenied;
import com.alrolix.baseutils.permission.annotation.OnMPermissionGranted;
import com.alrolix.baseutils.permission.annotation.OnMPermissionNeverAskAgain;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.house.R;
import com.alrolix.photo.ViewPagerScalePhoto;
import com.alrolix.utils.ImageUtil;

import java.util.ArrayList;

public class LookBigImage extends BaseActivity {
    private ViewPagerScalePhoto photoView;
    private ArrayList<String> list;
    /**
     * Overwritten in loadData by the "position" extra, or left at 0 when the extra is absent.
     */
    private int position = 0;
    /**
     * Ties the permission request to the annotated callbacks below; their annotation values must
     * match this code or neither callback fires.
     */
    private final int BASIC_PERMISSION_REQUEST_CODE = 0x29A;


    /**
     * 保存到本地
     */
    private void savedImage() {
        // Guards against a missing view or an empty current image before any loading starts.
        if (photoView == null
                || TextUtils.isEmpty(photoView.getCurrentImage())) {
            ToastUtil.show(com.nzme.uikit.R.string.tips_Error);
            return;
        }
        // Loads through the application context, so the request is not bound to this activity's
        // lifecycle and can still finish after the viewer closes.
        Glide.with(MyApplication.getInstance())
                .asBitmap()
                .load(photoView.getCurrentImage())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        // Loaded as a bitmap, so animated images are saved as their first frame.
                        if (ImageUtil.saveImageToGallery(getContext(), bitmap)) {
                            ToastUtil.show("保存成功");
                        } else {
                            ToastUtil.show("保存失败");
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        ToastUtil.show("保存失败");
                    }
                });
    }

    /**
     * Single-image entry: a null context or empty URL opens nothing; otherwise the URL becomes a
     * one-item list and position stays at its default of 0.
     */
    public static void start(Context context, String imgUrl) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        Intent intent = new Intent(context, LookBigImage.class);
        if (!TextUtils.isEmpty(imgUrl)) {
            Bundle bundle = new Bundle();
            ArrayList<String> list = new ArrayList<>();
            list.add(imgUrl);
            bundle.putStringArrayList("list", list);
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
        // Both base classes are checked because each has its own animation method; a context of
        // neither type opens the viewer without the vertical animation.
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            activity.openActivityAnimVertical();
        }
        if (context instanceof BaseAactivity) {
            BaseAactivity activity = (BaseAactivity) context;
            activity.openActivityAnimVertical();
        }
    }

    /**
     * List entry: a null list still opens the viewer, which then finds no "list" extra in
     * loadData, shows an error and closes.
     */
    public static void start(Context context, ArrayList<String> list, int position) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, LookBigImage.class);
        if (list != null) {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("list", list);
            intent.putExtras(bundle);
        }
        intent.putExtra("position", position);
        // If a viewer is already in the task, the activities above it are cleared instead of
        // stacking another one on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            activity.openActivityAnimVertical();
        }
        if (context instanceof BaseAactivity) {
            BaseAactivity activity = (BaseAactivity) context;
            activity.openActivityAnimVertical();
        }
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        // Dark background with the status bar hidden gives the full-screen photo look.
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorGrayBlack;
        config.isHiddenStatusBar = true;
        return config;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_lookbigimage;
    }

    @Override
    protected void initParams() {

    }

    @Override
    protected void initView() {
        photoView = findViewById(R.id.lookBigImage_photoView);
        photoView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Finishing first and then running the vertical close animation mirrors the
                // vertical open played by start.
                baseFinish();
                playCloseAnimation();
            }
        });
        findViewById(R.id.lookBigImage_btn_saved).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The outcome is not handled here; it returns through onRequestPermissionsResult
                // to the annotated methods.
                MPermission.with(LookBigImage.this)
                        .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                        .permissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .request();
            }
        });
    }


    @Override
    protected void playCloseAnimation() {//结束动画
        closeActivityAnimVertical();
    }

    /**
     * Denial and never-ask-again share one handler, so both show the same toast and save nothing.
     */
    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {
        ToastUtil.show("获取权限失败了");
    }

    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess() {
        savedImage();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding is needed for MPermission to dispatch to the annotated methods; without it
        // the save would never run.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void loadData() {
        Intent intent = getIntent();
        // Passed to the pager unchanged, so the caller picks the first image shown.
        position = intent.getIntExtra("position", 0);
        list = intent.getStringArrayListExtra("list");
        // A missing or empty list has nothing to show, so the viewer reports an error and closes
        // with its exit animation.
        if (list == null || list.isEmpty()) {
            ToastUtil.show(com.nzme.uikit.R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }
        photoView.setList(list);
        photoView.show(position);
    }
}
