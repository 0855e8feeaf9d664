/*
 * Lets the user pick images from the first folder that ImageDataSource loads, shown in a
 * four-column grid, and hands the chosen paths to IdlesPublishActivity under the "images" extra.
 * start() launches the screen for a result with the isMoreSelect and maxNum extras. loadData reads
 * those extras, then either loads images at once or waits for the permission answer in
 * onRequestPermissionsResult. In multi-select mode, taps toggle paths in list_select up to maxNum
 * and Done sends them; in single mode the first tap sends at once. takePicture stores its target
 * path in picFileFullName so that onActivityResult can forward it after the camera returns.
 */
package com.alrolix.idles.capture;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.adapter.PhotoSelectorAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.idles.page.publish.IdlesPublishActivity;
import com.alrolix.photo.domain.ImageDataSource;
import com.alrolix.photo.model.ImageFolder;
import com.alrolix.photo.model.ImageItem;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.recyclerview.GridDecoration;
import com.nzme.uikit.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class IdlePhotoSelectorActivity extends BaseActivity implements View.OnClickListener, ImageDataSource.OnImagesLoadedListener {

    /**
     * Given listPhotos as its data, and refreshed with list_select through notifyData after each
     * change.
     */
    private PhotoSelectorAdapter adapter;
    private MyRecyclerView recyclerView;
    private TextView btn_right;

    /**
     * Grid contents, filled by onImagesLoaded and indexed by the click listener's position.
     */
    private List<ImageItem> listPhotos = new ArrayList<>();

    private boolean isMoreSelect = false;
    /**
     * Camera result code checked in onActivityResult; the other two are permission request codes
     * switched on in onRequestPermissionsResult.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1;
    private static final int READ_EXTERNAL_STORAGE = 2;
    private static final int CAMERA = 3;

    /**
     * Set by takePicture before the camera starts, and read only by callBack(1).
     */
    private String picFileFullName = null;
    /**
     * Read from the intent in loadData, defaulting to 0 when the extra is absent, and compared
     * against the adapter's check count before each new selection.
     */
    private int maxNum = 0;
    /**
     * Paths in the order they were selected; removal on uncheck goes by path value.
     */
    private List<String> list_select = new ArrayList<>();

    /**
     * A null context is ignored. A context that is neither BaseActivity nor BaseAactivity is cast
     * to AppCompatActivity, so the caller must be an activity. Every branch uses request code 0.
     */
    public static void start(Context mContext, boolean isMoreSelect, int maxNum) {
        if (mContext == null) {
            return;
        }
        Intent intent = new Intent(mContext, IdlePhotoSelectorActivity.class);
        intent.putExtra("isMoreSelect", isMoreSelect);
        intent.putExtra("maxNum", maxNum);
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).startActivityForResult(intent, 0);
            ((BaseActivity) mContext).openActivityAnim();
        } else if (mContext instanceof BaseAactivity) {
            ((BaseAactivity) mContext).startActivityForResult(intent, 0);
            ((BaseAactivity) mContext).openActivityAnim();
        } else {
            ((AppCompatActivity) mContext).startActivityForResult(intent, 0);
        }
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_photo_selector;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {

        ToolBarConfig config = new ToolBarConfig();

        config.titleResId = R.string.selectPhoto_title;
        config.navigateId = R.mipmap.icon_back_gray;
        config.titleColorResId = R.color.colorGrayMore;

        /** 背景 */
        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;

        return config;
    }

    @Override
    protected void initView() {
        recyclerView = this.findViewById(R.id.recyclerView);
        btn_right = this.findViewById(R.id.toolbar_common_tv_right);
    }

    @Override
    protected void initParams() {
        btn_right.setText(BaseApplication.getResString(R.string.Done));

        // Four columns with a 1dp gap from GridDecoration.
        recyclerView.setGridLayout(4);
        recyclerView.addItemDecoration(new GridDecoration(ScreenUtil.getPxByDp(1)));
        adapter = new PhotoSelectorAdapter(listPhotos);
        recyclerView.setAdapter(adapter);
        btn_right.setOnClickListener(this);

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Drops taps whose position falls outside the current list, or whose item has no
                // path to send.
                if (null == listPhotos || position >= listPhotos.size()) {
                    return;
                }
                ImageItem imageItem = listPhotos.get(position);
                if (null == imageItem || TextUtils.isEmpty(imageItem.path)) {
                    return;
                }
                if (isMoreSelect) {
                    if (imageItem.isChecked) {
                        imageItem.isChecked = false;
                        list_select.remove(imageItem.path);
                    } else {
                        // The limit is tested before marking, and it uses the adapter's count
                        // rather than list_select.size(). With maxNum 3 and three items checked, a
                        // fourth tap shows a toast and changes nothing.
                        if (IdlePhotoSelectorActivity.this.adapter.getCheckNum() >= maxNum) {
                            ToastUtil.show(R.string.selectPhoto_max_tips);
                            return;
                        }
                        imageItem.isChecked = true;
                        list_select.add(imageItem.path);
                    }
                    IdlePhotoSelectorActivity.this.adapter.notifyData(list_select);
                }else {
                    list_select.add(imageItem.path);
                    imageItem.isChecked = true;
                    callBack(2);
                }
            }
        });

    }

    @Override
    protected void loadData() {
        maxNum = getIntent().getIntExtra("maxNum", 0);
        this.isMoreSelect = getIntent().getBooleanExtra("isMoreSelect", false);
        // The check and the request are both on READ_EXTERNAL_STORAGE. The rationale query is on
        // MOUNT_UNMOUNT_FILESYSTEMS, which an app never holds, so a denied permission is asked for
        // again on each open; the grant result arrives in onRequestPermissionsResult under the
        // READ_EXTERNAL_STORAGE code.
        if (ContextCompat.checkSelfPermission(IdlePhotoSelectorActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    IdlePhotoSelectorActivity.this, Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS)) {
                ToastUtil.show(R.string.tips_reservePermissions_Error);
            } else {
                String[] stringArrayExtra = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
                //此方法必须重写回调
                ActivityCompat.requestPermissions(IdlePhotoSelectorActivity.this,
                        stringArrayExtra,
                        READ_EXTERNAL_STORAGE);
            }
        } else {
            // Permission already granted, so images load without a request round trip.
            getPhotos();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the camera request is handled. A cancelled capture is silent, and any other non-OK
        // code shows a generic error.
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                this.callBack(1);
            } else if (resultCode != Activity.RESULT_CANCELED) {
                ToastUtil.show(BaseApplication.getResString(R.string.tips_Error));
            }
        }
    }

    // 完成
    private void callBack(int type) {
        // Can end up empty, for example when Done is pressed with nothing selected; the publish
        // screen is still opened, with an empty list.
        ArrayList<String> pictures = new ArrayList<String>();
        Intent data = new Intent();
        // Type 1 is a camera result and forwards the captured path. Any other type, 2 for a
        // single tap or 3 for Done, forwards the selection.
        if (type == 1) {
            if (!TextUtils.isEmpty(picFileFullName)) {
                pictures.add(picFileFullName);
            }
        } else {
            for (String imgPath : list_select) {
                // Empty paths are skipped so they never reach the publish screen.
                if (TextUtils.isEmpty(imgPath)) {
                    continue;
                }

                pictures.add(imgPath);
            }
        }
        Intent intent = new Intent(this, IdlesPublishActivity.class);
        intent.putStringArrayListExtra("images", pictures);
        // With CLEAR_TOP and SINGLE_TOP, an IdlesPublishActivity already in the task has the
        // activities above it cleared and receives this intent, instead of a second instance being
        // created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        // Closes the selector after the hand-off, so returning from the publish screen does not
        // land back here.
        baseFinish();
        playCloseAnimation();
    }

    /**
     * 获取图片
     */
    private void getPhotos() {
        // Passes this activity as the listener, so results arrive in onImagesLoaded.
        new ImageDataSource(this, null, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_common_tv_right) {
            this.callBack(3);
        }
    }

    @Override
    public void onImagesLoaded(List<ImageFolder> imageFolders) {
        // Only the first folder is used. With no folders the list stays as it was, but the adapter
        // is still refreshed.
        if (!imageFolders.isEmpty()) {
            List<ImageItem> items = imageFolders.get(0).images;
            for (ImageItem item : items) {
                // An item already in listPhotos, by ImageItem equality, is marked checked instead
                // of being added a second time, so a repeated load does not duplicate entries.
                if (listPhotos.contains(item)) {
                    item.isChecked = true;
                } else {
                    listPhotos.add(item);
                }
            }
        }

        adapter.notifyData(list_select);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case READ_EXTERNAL_STORAGE:
                // The length check covers an empty grant array, which Android delivers when the
                // permission request is interrupted.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getPhotos();
                } else {
                    ToastUtil.show(R.string.tips_reservePermissions_Error);
                }
                break;
            case CAMERA:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Camera permission granted, so the capture is retried.
                    takePicture();
                } else {
                    ToastUtil.show(R.string.tips_cameraPermissions_Error);
                }
                break;
        }
    }

    public void takePicture() {
        // Without mounted external storage, no camera intent is sent and a storage error toast is
        // shown.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            File mediaStorageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            try {
                if (!mediaStorageDir.exists()) {
                    mediaStorageDir.mkdirs();
                }
                // The file is named by the current time in milliseconds, for example
                // 1700000000000.jpg in the public Pictures directory.
                File mediaFile = new File(mediaStorageDir, System.currentTimeMillis() + ".jpg");
                this.picFileFullName = mediaFile.getAbsolutePath();
                // The camera writes the image to this file; its path was stored just above, so
                // callBack(1) can forward it.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mediaFile));
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                this.startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                openActivityAnim();
            } catch (Exception e) {
                ToastUtil.show(R.string.tips_Error);
            }
        } else {
            ToastUtil.show(R.string.tips_sdCard_Error);
        }
    }

}
