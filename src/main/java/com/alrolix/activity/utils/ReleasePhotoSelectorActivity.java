/*
 * Shows the device's images in a four-column grid so the user can pick one photo, or in
 * multi-select mode up to maxNum photos, or take a new one with the camera. initParams wires the
 * grid to the views found in initView. The grid's adapter shares listPhotos with this activity.
 * loadData reads the launch extras and gets storage permission before ImageDataSource loads images
 * into onImagesLoaded. Tapped paths collect in list_select. callBack turns either that selection
 * or the captured file's path into an "images" extra, brings BuyCarReleaseCarActivity forward and
 * finishes this screen.
 */
package com.alrolix.activity.utils;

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
import com.alrolix.house.buycar.releasecar.BuyCarReleaseCarActivity;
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
public class ReleasePhotoSelectorActivity extends BaseActivity implements View.OnClickListener, ImageDataSource.OnImagesLoadedListener {

    /**
     * Request code for the camera intent started by takePicture; onActivityResult only reacts to
     * this code.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1;
    /**
     * Permission request codes, used by onRequestPermissionsResult to choose between loading
     * photos and opening the camera.
     */
    private static final int READ_EXTERNAL_STORAGE = 2;
    private static final int CAMERA = 3;

    private MyRecyclerView recyclerView;
    private TextView btn_right;
    private PhotoSelectorAdapter adapter;
    /**
     * Shared with PhotoSelectorAdapter, which is built on this same list, so onImagesLoaded can
     * append to it in place.
     */
    private List<ImageItem> listPhotos = new ArrayList<>();
    /**
     * Set from the "isMoreSelect" extra; when false, the first tapped photo is returned at once.
     */
    private boolean isMoreSelect = false;
    /**
     * Absolute path of the file the camera is asked to write; callBack(1) reads it after
     * RESULT_OK.
     */
    private String picFileFullName = null;
    //最大选择数量
    private int maxNum = 0;
    //选择集合
    private List<String> list_select = new ArrayList<>();

    /**
     * mode = 1 为拍摄回调
     * mode = 2 为单选回调
     * mode = 3 为多选完成回调
     */
    private void callBack(int mode) {
        // Empty paths are skipped, so a selection of ["a", "", "b"] sends ["a", "b"]; a missing
        // camera path sends an empty list.
        ArrayList<String> listImg = new ArrayList<>();
        Intent resultIntent = new Intent();
        // Mode 1 (camera) hands on only the captured path, the other modes the selection; both
        // reach BuyCarReleaseCarActivity the same way. resultIntent is never set or sent.
        if (mode == 1) {
            //camera
            if (!TextUtils.isEmpty(picFileFullName)) {
                listImg.add(picFileFullName);
            }
        } else {
            //select
            for (String image : list_select) {
                if (TextUtils.isEmpty(image)) {
                    continue;
                }
                listImg.add(image);
            }
        }
        // With CLEAR_TOP plus SINGLE_TOP, an existing BuyCarReleaseCarActivity in the task has the
        // activities above it closed and gets this intent delivered to it, rather than a second
        // copy being stacked.
        Intent intent = new Intent(this, BuyCarReleaseCarActivity.class);
        intent.putStringArrayListExtra("images", listImg);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        // Finishes before the close animation plays, so the transition runs as this screen leaves.
        baseFinish();
        playCloseAnimation();
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_photo_selector;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.titleResId = R.string.selectPhoto_title;
        toolBarConfig.navigateId = R.mipmap.icon_back_gray;
        toolBarConfig.titleColorResId = R.color.colorGrayMore;
        toolBarConfig.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        toolBarConfig.backgroundDrawableResource = R.color.colorWhite;
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite;
        toolBarConfig.isChangeStatusBarTextColor = true;
        return toolBarConfig;
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(com.alrolix.house.R.id.selectPhoto_recyclerView);
        btn_right = findViewById(R.id.toolbar_common_tv_right);
    }

    @Override
    protected void initParams() {
        btn_right.setText(BaseApplication.getResString(R.string.Done));
        // Four columns with a 1 dp gap between cells.
        recyclerView.setGridLayout(4);
        recyclerView.addItemDecoration(new GridDecoration(ScreenUtil.getPxByDp(1)));
        adapter = new PhotoSelectorAdapter(listPhotos);
        recyclerView.setAdapter(adapter);
        btn_right.setOnClickListener(this);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against a position that no longer maps to a loaded photo.
                if (listPhotos == null || position >= listPhotos.size()) {
                    return;
                }
                ImageItem model = listPhotos.get(position);
                if (model == null || TextUtils.isEmpty(model.path)) {
                    return;
                }
                if (isMoreSelect) {
                    //多选 有限制
                    if (model.isChecked) {
                        //反选
                        model.isChecked = false;
                        list_select.remove(model.path);
                    } else {
                        //正选
                        if (ReleasePhotoSelectorActivity.this.adapter.getCheckNum() >= maxNum) {
                            ToastUtil.show(R.string.selectPhoto_max_tips);
                            return;
                        }
                        model.isChecked = true;
                        list_select.add(model.path);
                    }
                    // Passes the current selection so the adapter can redraw the checked state.
                    ReleasePhotoSelectorActivity.this.adapter.notifyData(list_select);
                } else {
                    //选择照片回调
                    list_select.add(model.path);
                    // Single-select mode: the tapped path becomes the whole result and callBack(2)
                    // closes the screen straight away.
                    model.isChecked = true;
                    callBack(2);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Defaults to 0 when the caller sets no limit.
        maxNum = getIntent().getIntExtra("maxNum", 0);
        isMoreSelect = getIntent().getBooleanExtra("isMoreSelect", false);
        //获得存储权限
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS)) {
                //你拒绝了
                ToastUtil.show(R.string.tips_reservePermissions_Error);
            } else {
                //请同意权限
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        READ_EXTERNAL_STORAGE);
            }
        } else {
            getPhotos();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK returns the captured file. RESULT_CANCELED is silent. Any other result code
        // shows an error toast.
        switch (requestCode) {
            case CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    //拍照成功
                    callBack(1);
                } else if (resultCode != Activity.RESULT_CANCELED) {
                    //拍照失败
                    ToastUtil.show(BaseApplication.getResString(R.string.tips_Error));
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The Done button sends the current selection, even when it is empty.
        switch (v.getId()) {
            case R.id.toolbar_common_tv_right:
                callBack(3);
                break;
        }
    }

    @Override
    public void onImagesLoaded(List<ImageFolder> imageFolders) {
        // Only the first folder's images are used. An item already in listPhotos (by ImageItem
        // equality) is marked checked rather than added again, so a second load does not duplicate
        // entries.
        if (!imageFolders.isEmpty()) {
            for (ImageItem model : imageFolders.get(0).images) {
                if (listPhotos.contains(model)) {
                    model.isChecked = true;
                } else {
                    listPhotos.add(model);
                }
            }
        }
        adapter.notifyData(list_select);
    }

    //调用图片选择
    private void getPhotos() {
        // This activity passes itself as the OnImagesLoadedListener, so the loaded folders arrive
        // in onImagesLoaded.
        new ImageDataSource(this, null, this);
    }

    /**
     * 启动类
     */
    public static void start(Context context, boolean isMoreSelect, int maxNum) {
        // A null context is ignored. Otherwise the launch uses request code 0, and BaseActivity or
        // BaseAactivity callers also play the open animation.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ReleasePhotoSelectorActivity.class);
        intent.putExtra("isMoreSelect", isMoreSelect);
        intent.putExtra("maxNum", maxNum);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).startActivityForResult(intent, 0);
            ((BaseActivity) context).openActivityAnim();
        } else if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).startActivityForResult(intent, 0);
            ((BaseAactivity) context).openActivityAnim();
        } else {
            ((AppCompatActivity) context).startActivityForResult(intent, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case READ_EXTERNAL_STORAGE:
                // An empty grantResults (for example, a dismissed prompt) counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getPhotos();
                } else {
                    //你拒绝了
                    ToastUtil.show(R.string.tips_reservePermissions_Error);
                }
                break;
            case CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A camera grant goes straight on to capture.
                    takePicture();
                } else {
                    ToastUtil.show(R.string.tips_cameraPermissions_Error);
                }
                break;
        }
    }

    public void takePicture() {
        String state = Environment.getExternalStorageState();
        // Capture needs mounted external storage, because the photo is written to the public
        // Pictures folder.
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.show(R.string.tips_sdCard_Error);
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File filePath = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file;
        try {
            if (!filePath.exists()) {
                filePath.mkdirs();
            }
            // The file is named after the current time in milliseconds, for example <millis>.jpg.
            // Its path is stored before the camera starts so that callBack(1) can find the result.
            file = new File(filePath, System.currentTimeMillis() + ".jpg");
            picFileFullName = file.getAbsolutePath();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
            openActivityAnim();
        } catch (Exception e) {
            // Any failure while making the folder or launching the camera falls back to a generic
            // error toast.
            ToastUtil.show(R.string.tips_Error);
        }
    }
}
