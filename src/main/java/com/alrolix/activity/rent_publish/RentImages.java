/*
 * Lets the user pick up to 9 photos, shows them in a three-column grid that ends with a blank add
 * item, and uploads each photo to the server in turn. A picker result inserts new paths before the
 * add item and drops items whose local path was deselected. uploadingRentPic then walks the list
 * from uploadingPic and sends one Base64 request at a time. Each HTTP callback records the outcome
 * in the item's status, moves the index on and calls uploadingRentPic again. Dragging to reorder
 * is blocked while an upload runs, and the confirm button returns only the items that received an
 * HTTP URL.
 */
package com.alrolix.activity.rent_publish;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alrolix.activity.utils.PhotoSelectorActivity;
import com.alrolix.adapter.RentImagesAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.RentImagesBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.OnDismissListener;
import com.alrolix.baseutils.listener.OnItemClickListener;
import com.alrolix.baseutils.listener.OnItemLongClickListener;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.recyclerview.SimpleItemTouchHelperCallback;
import com.alrolix.utils.ImageUtil;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import org.json.JSONObject;

/**
 * Item status values as this class sets them: "0" when a request starts, "1" on any failure, "2"
 * on success; an empty status means no upload has been tried.
 */
@Deprecated
public class RentImages extends BaseAactivity implements HttpListener {

    private MyRecyclerView recyclerView;
    /**
     * Images in display order, with the blank add item appended in initView as the last element,
     * so index loops and checks stop at size() - 1.
     */
    private List<RentImagesBean> list;
    private RentImagesAdapter adapter;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Scratch list reused by onActivityResult to collect deselected items before a single
     * removeAll.
     */
    private List<RentImagesBean> removePics = new ArrayList<>();
    /**
     * Reused buffer for the title text built by notifyPicNum.
     */
    private StringBuilder picNum = new StringBuilder();
    /**
     * Index of the image currently being uploaded. Uploads run one at a time and each HTTP
     * callback advances this index, so it must keep pointing at the item whose request is in flight.
     */
    private int uploadingPic = 0;
    /**
     * Item whose upload request is in flight, or null when no request is pending.
     */
    private RentImagesBean uploadingBean;
    /**
     * Set only when the picker returns a selection; while true, leaving by back or the toolbar
     * asks for confirmation.
     */
    private boolean isCompile = false;//是否发生过修改

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key press goes through exitActivity so unsaved changes get a prompt; returning
        // true stops the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            exitActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.alrolix.house.R.layout.activity_rentimages);

        initView();
        initTitle(BaseApplication.getResString(R.string.myRelease_singleRent_uploadPic));
        notifyPicNum();
    }

    private void exitActivity() {
        // No picker result has been applied since the screen opened, so it closes without asking.
        if (!isCompile) {
            finish();
            closeActivityAnim();
            return;
        }

        new AlertDialog.Builder(this)
                .setTitle(BaseApplication.getResString(R.string.warn))
                .setMessage(BaseApplication.getResString(R.string.myRelease_uploadPic_exit))
                .setPositiveButton(BaseApplication.getResString(R.string.Confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        closeActivityAnim();
                    }
                }).setNegativeButton(BaseApplication.getResString(R.string.Cancel), null).show();
    }

    private void initView() {
        recyclerView = findViewById(com.alrolix.house.R.id.rentImages_recyclerView);
        // Images handed in by the caller; a missing extra gives an empty list, leaving only the
        // add item.
        list = (List<RentImagesBean>) getIntent().getSerializableExtra("list");
        if (list == null) {
            list = new ArrayList<>();
        }
        recyclerView.setGridLayout(3);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Blank bean that serves as the add button; tapping the last position opens the picker
        // instead of acting on an image.
        RentImagesBean bean = new RentImagesBean();
        list.add(bean);
        adapter = new RentImagesAdapter(this, list);
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter, 3);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder holder) {
                // Dragging is refused while any item has status "0", because the upload callbacks
                // address their item by the uploadingPic index and a move would shift which item
                // sits there.
                if (!isPicUpLoading()) {
                    mItemTouchHelper.startDrag(holder);
                }
            }
        });
        // After the adapter dismisses an item, the title count is recomputed from the list.
        adapter.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                notifyPicNum();
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The last position is the add item.
                if (position == list.size() - 1) {
                    Intent intent = new Intent(RentImages.this, PhotoSelectorActivity.class);
                    intent.putExtra("maxNum", 9);
                    intent.putExtra("isMoreSelect", "0");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Only local file URLs are sent back to the picker under "list". Items that
                    // carry just an HTTP URL are left out, and the extra is omitted when there is
                    // no local URL.
                    if (list.size() > 1) {
                        ArrayList<String> uris = new ArrayList<>();
                        uris.clear();
                        for (RentImagesBean it : list) {
                            if (!TextUtils.isEmpty(it.getFileUrl())) {
                                uris.add(it.getFileUrl());
                            }
                        }

                        if (uris.size() > 0) {
                            intent.putStringArrayListExtra("list", uris);
                        }
                    }
                    startActivityForResult(intent, 0);
                    openActivityAnim();
                }else if(!TextUtils.isEmpty(list.get(position).getStatus()) && list.get(position).getStatus().equals("1") && uploadingBean == null){
                    //点击重新上传
                    uploadingRentPic();
                }
            }
        });

        findViewById(com.alrolix.house.R.id.rentImages_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When every image already has an HTTP URL it saves at once. Otherwise the user
                // must confirm, since saveDataFinish keeps only uploaded items.
                if (isPicHttp()) {
                    saveDataFinish();
                } else {
                    new AlertDialog.Builder(RentImages.this)
                            .setTitle(BaseApplication.getResString(R.string.warn))
                            .setMessage(BaseApplication.getResString(R.string.myRelease_uploadPic_exit))
                            .setPositiveButton(BaseApplication.getResString(R.string.Confirm), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    saveDataFinish();
                                }
                            }).setNegativeButton(BaseApplication.getResString(R.string.Cancel), null).show();
                }
            }
        });

        ((Toolbar) findViewById(R.id.toolbar_common_layout))
                .setNavigationIcon(R.mipmap.icon_back_white);
        ((Toolbar) findViewById(R.id.toolbar_common_layout))
                .setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitActivity();
                    }
                });
    }

    /**
     * 判断图片是否存在
     */
    private boolean isPicExist(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        // Matches on the local file URL, so the same path is never added twice.
        for (RentImagesBean bean : list) {
            if (!TextUtils.isEmpty(bean.getFileUrl()) && bean.getFileUrl().equals(uri)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 是否图片上传到http
     */
    private boolean isPicHttp() {
        // The add item at the end is skipped. With only the add item present this returns true, so
        // confirm saves an empty list without a dialog.
        if (list.size() > 1) {
            for (int i = 0; i < list.size() - 1; i++) {
                if (TextUtils.isEmpty(list.get(i).getHttpUrl())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 是否在上传
     */
    private boolean isPicUpLoading() {
        for (RentImagesBean it : list) {
            if (!TextUtils.isEmpty(it.getStatus()) && it.getStatus().equals("0")) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 6 from the photo picker is handled; other codes are ignored.
        switch (resultCode) {
            case 6:
                if (data == null) {
                    return;
                }
                ArrayList<String> uris = data.getStringArrayListExtra("list");
                if (uris != null) {
                    for (String uri : uris) {
                        // Paths already in the grid are skipped so re-selecting them adds no
                        // duplicates.
                        if (isPicExist(uri)) {
                            continue;
                        }
                        RentImagesBean bean = new RentImagesBean();
                        bean.setFileUrl(uri);
                        // Inserting at size() - 1 keeps the add item last.
                        list.add(list.size() - 1, bean);
                    }

                    // Any item whose local path is absent from the returned selection is dropped.
                    // For example, with [A, B, add] and a result of [B, C], C is inserted and A
                    // removed, giving [B, C, add]. Items with no local path, such as the add item,
                    // are kept.
                    removePics.clear();
                    for (RentImagesBean it : list) {
                        if (!TextUtils.isEmpty(it.getFileUrl()) && !uris.contains(it.getFileUrl())) {
                            removePics.add(it);
                        }
                    }
                    list.removeAll(removePics);

                    isCompile = true;
                }

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                notifyPicNum();
                // Starts a pass from uploadingPic; items that already have a URL or are uploading
                // are skipped. While a request is pending, the index follows its item instead.
                if (uploadingBean != null) {
                    // The list may have changed around the pending item, so the index is moved to
                    // wherever that item now sits. The HTTP callback then updates the right
                    // position.
                    uploadingPic = list.indexOf(uploadingBean);
                } else {
                    uploadingRentPic();
                }
                break;
        }
    }

    /**
     * 保存结果
     */
    private void saveDataFinish() {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        // Only items with an HTTP URL are returned; failed or never-uploaded images are dropped.
        ArrayList<RentImagesBean> temp = new ArrayList<>();
        for (RentImagesBean it : list) {
            if (!TextUtils.isEmpty(it.getHttpUrl())) {
                temp.add(it);
            }
        }
        b.putSerializable("list", temp);
        intent.putExtras(b);
        // The caller receives the uploaded items under "list" with result code 666.
        setResult(666, intent);
        finish();
        closeActivityAnim();
    }

    private void notifyPicNum() {
        // Rebuilds the title from scratch. For example, three images plus the add item (size 4)
        // give the base title followed by "(3)".
        picNum.setLength(0);
        picNum.append(BaseApplication.getResString(R.string.myRelease_singleRent_uploadPic));
        if (list.size() > 1) {
            picNum.append("(").append(list.size() - 1).append(")");
        }
        initTitle(picNum.toString());
    }

    /**
     * 上传图片
     */
    private void uploadingRentPic() {
        // Index size() - 1 is the add item, so reaching it ends the pass. With two images (size
        // 3), only indexes 0 and 1 are tried before the reset.
        if (uploadingPic < list.size() - 1) {
            RentImagesBean bean = list.get(uploadingPic);
            // Items that already have an HTTP URL, or whose status is "0" or "2", are skipped.
            // Only new or failed items are sent.
            if (TextUtils.isEmpty(bean.getHttpUrl()) && (TextUtils.isEmpty(bean.getStatus()) || bean.getStatus().equals("1"))) {
                bean.setStatus("0");
                adapter.notifyItemChanged(uploadingPic);
                byte[] bytes = ImageUtil.BitmapToByte(bean.getFileUrl(), 750);
                // If compression fails, the item is marked failed ("1") and the pass moves on.
                if (bytes == null || bytes.length == 0) {
                    ToastUtil.show(R.string.tips_Error);
                    bean.setStatus("1");
                    adapter.notifyItemChanged(uploadingPic);
                    // Moves on to the next item at once, since no callback will arrive for this
                    // one.
                    uploadingPic++;
                    uploadingRentPic();
                    return;
                }
                String image = Base64.encodeToString(bytes, Base64.DEFAULT);
                // Recorded before sending so that the picker result and retry taps can tell a
                // request is pending and do not start a second one.
                uploadingBean = bean;
                // Request id 0 is the id that HttpFail and HttpSucceed check for. This activity is
                // the listener.
                HouseApi.getInstance().uploadingRentPic(0, image, this);
            } else {
                uploadingPic++;
                uploadingRentPic();
            }
        } else {
            // Resetting to 0 at the end of a pass lets the next pass, started by a retry tap or a
            // picker result, begin from the top.
            uploadingPic = 0;
        }
    }

    @Override
    public void HttpFail(int requestId) {
        if (requestId == 0) {//上传图片以返回错误
            try {
                // Any exception while marking the item is printed, and the pass still continues.
                list.get(uploadingPic).setStatus("1");
                adapter.notifyItemChanged(uploadingPic);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The pending marker is cleared before moving on so the next item can be sent.
            uploadingBean = null;
            uploadingPic++;
            uploadingRentPic();
        }
    }

    @Override
    public <T> void HttpSucceed(int requestId, String response, Headers headers, T data) {
        if (requestId == 0) {//上传图片以返回图片location
            try {
                JSONObject json = new JSONObject(response);
                // The server's "src" field becomes the item's HTTP URL. If parsing fails, the item
                // is marked failed ("1"), and the pass still moves on.
                list.get(uploadingPic).setHttpUrl(json.getString("src"));
                list.get(uploadingPic).setStatus("2");
                adapter.notifyItemChanged(uploadingPic);
            } catch (Exception e) {
                e.printStackTrace();
                // The failure is marked through uploadingBean rather than the index, and the whole
                // grid is refreshed.
                uploadingBean.setStatus("1");
                adapter.notifyDataSetChanged();
            }
            uploadingBean = null;
            uploadingPic++;
            uploadingRentPic();
        }
    }
}
