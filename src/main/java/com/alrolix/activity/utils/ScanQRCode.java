/*
 * Gets camera permission through MPermission, then hosts a CaptureFragment that decodes a QR code.
 * onRequestPermissionsResult hands results to MPermission, and the methods annotated with
 * BASIC_PERMISSION_REQUEST_CODE handle grant or denial. A decoded text either opens WebActivity or
 * is returned to the caller as an activity result. A failed decode is also returned, as a distinct
 * result_type. Every path ends by finishing this screen.
 */
package com.alrolix.activity.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.permission.MPermission;
import com.alrolix.baseutils.permission.annotation.OnMPermissionDenied;
import com.alrolix.baseutils.permission.annotation.OnMPermissionGranted;
import com.alrolix.baseutils.permission.annotation.OnMPermissionNeverAskAgain;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.zxing.activity.CaptureFragment;
import com.alrolix.baseutils.zxing.activity.CodeUtils;
import com.nzme.uikit.R;

public class ScanQRCode extends BaseActivity {
    //开启WebActivity 否则返回actvity result
    private boolean openWebActivity = false;

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_scan_qr_code;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.title = "扫一扫";
        toolBarConfig.navigateId = R.mipmap.icon_back_white;
        toolBarConfig.toolBarBackgroundDrawable = R.color.colorTransparent;
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorTransparent;
        toolBarConfig.backgroundDrawableResource = R.color.colorWhite;
        toolBarConfig.isChangeStatusBarTextColor = true;
        toolBarConfig.isHiddenStatusBar = true;
        return toolBarConfig;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initParams() {

    }

    @Override
    protected void loadData() {
        // Keeps the field's false default when the caller passed no extra.
        openWebActivity = getIntent().getBooleanExtra("openWebActivity", openWebActivity);
        requestBasicPermission();
    }

    private void requestBasicPermission() {
        MPermission.with(ScanQRCode.this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(Manifest.permission.CAMERA)
                .request();
    }
    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess() {
        CaptureFragment captureFragment = new CaptureFragment();
        // 设置二维码解析回调
        captureFragment.setAnalyzeCallback(analyzeCallback);

        // The scanner is only added once the camera permission is granted, replacing whatever the
        // container holds.
        getSupportFragmentManager().beginTransaction().replace(com.alrolix.house.R.id.scan_qr_code_fragment, captureFragment).commit();
    }

    /**
     * 二维码解析回调函数
     */
    private CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            {
                // In web mode no result is set, so a caller waiting in onActivityResult gets no
                // scan data.
                if (openWebActivity) {
                    WebActivity.start(getContext(), result, null);
                } else {
                    Intent resultIntent = new Intent();
                    Bundle bundle = new Bundle();
                    // result_type 1 marks a successful decode, with the decoded text in
                    // result_string.
                    bundle.putInt("result_type", 1);
                    bundle.putString("result_string", result);
                    resultIntent.putExtras(bundle);
                    ScanQRCode.this.setResult(RESULT_OK, resultIntent);
                }
                ScanQRCode.this.baseFinish();
            }
        }

        @Override
        public void onAnalyzeFailed() {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            // A failed decode still uses RESULT_OK, so callers must tell it apart by result_type 2
            // and the empty result_string.
            bundle.putInt("result_type", 2);
            bundle.putString("result_string", "");
            resultIntent.putExtras(bundle);
            ScanQRCode.this.setResult(RESULT_OK, resultIntent);
            ScanQRCode.this.baseFinish();
        }
    };

    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {
        // Denial and "never ask again" both close the screen, since scanning cannot work without
        // the camera.
        ToastUtil.show("获取权限失败了");
        closeActivity();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * A final int with a constant initializer is a compile-time constant, which is what lets the
     * permission annotations refer to it.
     */
    private final int BASIC_PERMISSION_REQUEST_CODE = 666;

    public static void start(Context context, int requestCode) {
        // Defaults to returning the scan as an activity result.
        start(context, requestCode, false);
    }
    public static void start(Context context, int requestCode, Boolean openWebActivity) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ScanQRCode.class);
        intent.putExtra("openWebActivity", openWebActivity);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Only activity contexts can receive a result. A plain Context falls back to
        // startActivity, so requestCode has no effect there.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).startActivityForResult(intent, requestCode);
        } else if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).startActivityForResult(intent, requestCode);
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
}
