/*
 * Lets the user arrange up to twelve rental photos in a three-column grid, then uploads any local
 * ones and returns the resulting remote URLs to the caller. The list field is the shared state:
 * loadData pads it to twelve slots with null marking an empty slot, and picking, removing and
 * dragging all edit it in place. Saving runs uploadingPic, which uploads one local file per pass
 * and is called again from the upload callback until no local entries remain, then finishes with
 * result code 24.
 */
package com.alrolix.activity.rent_publish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.alrolix.activity.utils.PhotoSelectorActivity;
import com.alrolix.adapter.RentPublishPhotoAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.recyclerview.GridDecoration;
import com.alrolix.recyclerview.RentPublishPhotoDragCallback;
import com.alrolix.utils.ImageUrlUtils;
import com.alrolix.utils.ImageUtil;
import com.nzme.uikit.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import org.json.JSONObject;

@Deprecated
public class RentPublishPhoto extends BaseActivity {

    /**
     * Fixed at twelve slots once loadData runs; removing a photo writes null instead of shrinking
     * it, so slot positions stay stable for nowPosition and for pending upload callbacks.
     */
    private List<String> list = new ArrayList<>();
    private RentPublishPhotoAdapter adapter;
    private MyRecyclerView recyclerView;
    private TextView btn_right;
    /**
     * Slot the photo selector was opened for; onActivityResult writes the picked photo back into
     * this index.
     */
    private int nowPosition = 0;
    /**
     * Comma-joined form of the remote entries, rebuilt from scratch on each pass of uploadingPic.
     */
    private StringBuilder str_images = new StringBuilder();

    /**
     * The caller only gets the result through onActivityResult, with request code 0, when context
     * is an Activity; the other branch uses a plain startActivity.
     */
    public static void start(Context context, List<String> list) {
        if (context == null) return;
        Intent intent = new Intent(context, RentPublishPhoto.class);
        Bundle bundle = new Bundle();
        if (list != null) {
            bundle.putSerializable("list", (Serializable) list);
        }
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (context instanceof Activity) {
            Activity a = (Activity) context;
            a.startActivityForResult(intent, 0);
        } else {
            context.startActivity(intent);
        }
        // The vertical opening animation pairs with closeActivityAnimVertical in
        // playCloseAnimation.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnimVertical();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnimVertical();
        }
    }

    /**
     * Scans the slots in order and uploads only the first local entry it meets, then returns; the
     * callback stores the server's src in that slot and calls back in, so the scan restarts at
     * index 0 and files go up one request at a time. For example, with slots [remote A, local B,
     * null, local C] the first pass uploads B and the next pass uploads C.
     */
    private void uploadingPic() {
        // Cleared first because every pass restarts the scan; without this, remote entries
        // collected on an earlier pass would be appended a second time.
        str_images.setLength(0);
        if (list == null) return;
        List<String> images = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String url = list.get(i);
            if (TextUtils.isEmpty(url)) continue;
            // Any entry without "http" in it is taken as a local file path.
            if (!url.contains("http")) {
                byte[] bytes = ImageUtil.BitmapToByte(url, 750.0F);
                // A file that can't be read or compressed stops the whole save with an error
                // toast; slots uploaded before it keep their new values.
                if (bytes == null || bytes.length == 0) {
                    dismissLoading();
                    ToastUtil.show(R.string.tips_Error);
                    return;
                }
                String baseString = Base64.encodeToString(bytes, Base64.DEFAULT);
                // The slot index travels with the listener so the reply is written to the slot it
                // came from, even though the scan restarts afterwards.
                HouseApi.getInstance().rentImage(0, baseString, new UploadingPicHttpListener(i));
                return;
            } else {
                if (str_images.length() != 0) {
                    str_images.append(",");
                }
                str_images.append(ImageUrlUtils.removeUrlFormat(url));
                images.add(url);
            }
        }
        // Reached only when no local entries are left; null and empty slots are skipped, so the
        // returned list is compacted, e.g. photos in slots 0 and 4 come back at positions 0 and 1.
        dismissLoading();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", (Serializable) images);
        intent.putExtras(bundle);
        intent.putExtra("images", str_images.toString());
        // Result code 24 carries list (full URLs in slot order) and images (the comma-joined form)
        // back to the caller.
        setResult(24, intent);
        baseFinish();
        playCloseAnimation();
    }

    /**
     * Carries one upload's slot index from uploadingPic to the reply handler.
     */
    private class UploadingPicHttpListener implements HttpListener {
        private int position;

        public UploadingPicHttpListener(int position) {
            this.position = position;
        }

        /**
         * Only hides the loader; the screen stays open, and slots replaced by earlier successful
         * uploads keep their uploaded value for the next save.
         */
        @Override
        public void HttpFail(int code) {
            dismissLoading();
        }

        @Override
        public void HttpSucceed(int code, String result, Headers headers, Object o) {
            // Expects a JSON body with a src field; a missing field or bad JSON lands in the catch
            // and ends the save with an error toast.
            try {
                JSONObject object = new JSONObject(result);
                list.set(position, object.getString("src"));
                // Calling back in continues the save with the next local slot.
                uploadingPic();
            } catch (Exception e) {
                e.printStackTrace();
                dismissLoading();
                ToastUtil.show(R.string.tips_Error);
            }
        }
    }


    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_rent_publish_photo;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.navigateId = R.mipmap.icon_close_gray;
        config.titleResId = R.string.rent_publish_five_title;
        config.titleColorResId = R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(com.alrolix.merchant.R.id.recyclerView);
        btn_right = (TextView) findViewById(R.id.toolbar_common_tv_right);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void loadData() {
        // Photos beyond the twelfth are dropped by the index check below, and an absent extra
        // leaves all twelve slots empty.
        List<String> photos = (List<String>) getIntent().getSerializableExtra("list");
        list.add(null);
        list.add(null);
        list.add(null);
        list.add(null);
        list.add(null);
        list.add(null);
        list.add(null);
        list.add(null);
        list.add(null);
        list.add(null);
        list.add(null);
        list.add(null);
        if (photos != null) {
            for (int i = 0; i < photos.size(); i++) {
                if (i < list.size()) {
                    list.set(i, photos.get(i));
                }
            }
        }
        // The adapter is created in initParams, so that method must have run before this one.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initParams() {
        //顶部按钮
        btn_right.setText(BaseApplication.getResString(com.lxj.xpopup.R.string.save));
        btn_right.setTextColor(BaseApplication.getResColor(R.color.colorRed));
        //初始化RecyclerView
        recyclerView.setGridLayout(3);
        recyclerView.addItemDecoration(new GridDecoration(ScreenUtil.getPxByDp(2)));
        adapter = new RentPublishPhotoAdapter(list);
        recyclerView.setAdapter(adapter);
        RentPublishPhotoDragCallback callback = new RentPublishPhotoDragCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // Dragging starts from a slot's picture view, and onItemDragEnd redraws the whole grid
        // once the item is dropped.
        adapter.enableDragItem(itemTouchHelper, com.alrolix.house.R.id.rent_publish_photo_pic, true);
        adapter.setOnItemDragListener(new OnItemDragListener() {

            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int i) {

            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder viewHolder, int i, RecyclerView.ViewHolder viewHolder1, int i1) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int i) {
                adapter.notifyDataSetChanged();
            }

        });
        //事件
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loader shown here is dismissed by uploadingPic or its listener when the save
                // finishes or fails.
                showLoading();
                uploadingPic();
            }
        });

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Any slot, empty or filled, can be tapped; the chosen photo replaces whatever it
                // holds.
                nowPosition = position;
                PhotoSelectorActivity.start(RentPublishPhoto.this, false, 0);
            }
        });
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == com.alrolix.house.R.id.rent_publish_photo_btn_remove) {
                    // Null keeps the slot in place as an empty cell rather than shifting later
                    // photos up.
                    list.set(position, null);
                    adapter.notifyItemChanged(position);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // Result code 6 is the selector's reply; only its first photo is used, and the request
        // code isn't checked.
        switch (resultCode) {
            case 6:
                List<String> photos = data.getStringArrayListExtra("list");
                if (photos != null && !photos.isEmpty()) {
                    list.set(nowPosition, photos.get(0));
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    protected void playCloseAnimation() {
        closeActivityAnimVertical();
    }
}
