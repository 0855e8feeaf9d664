/*
 * Lets a signed-in user compose a feed post with text, @mentions, a privacy toggle and up to nine
 * pictures, then publishes it. The picture grid is backed by list_pic, which mixes local file
 * paths, remote URLs and a trailing "添加" placeholder that opens the photo picker. Picked photos
 * and mentioned users come back through onActivityResult. Publishing uploads local pictures one at
 * a time: each upload callback stores the returned address and re-runs uploadingPic, which sends
 * the post once no local path remains.
 */
package com.alrolix.activity.feed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.activity.account.LoginActivity;
import com.alrolix.activity.utils.PhotoSelectorActivity;
import com.alrolix.adapter.FeedPublishImageAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.FeedApi;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.spannable.FeedSpannable;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.utils.ImageUrlUtils;
import com.alrolix.utils.ImageUtil;
import com.nzme.uikit.R;
import com.shuyu.textutillib.RichEditBuilder;
import com.shuyu.textutillib.RichEditText;
import com.shuyu.textutillib.model.UserModel;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import org.json.JSONObject;

public class FeedPublish extends BaseActivity implements View.OnClickListener {

    private RichEditText et;
    private TextView btn_right;
    private MyRecyclerView recyclerView;
    private FeedPublishImageAdapter adapter_pic;
    private TextView btn_privacy;

    /**
     * Mention list shared by RichEditBuilder and FeedSpannable.packATContent, so the text sent on
     * publish carries the users picked via the @ button.
     */
    private List<UserModel> nameList = new ArrayList<>();
    /**
     * Entries shown in the grid; the adapter and both touch listeners index into this same list,
     * so positions stay aligned with it.
     */
    private ArrayList<String> list_pic = new ArrayList<>();

    /**
     * Appends the "添加" placeholder when the list has none and holds fewer than nine entries, then
     * redraws the grid.
     */
    private void notifyImageAdapter() {

        if (list_pic.isEmpty() || !list_pic.contains("添加")) {
            if (list_pic.size() < 9) {
                list_pic.add("添加");
            }
        }

        // After a ninth picture is added the list holds ten entries, so the placeholder is dropped
        // and nine pictures remain with no add cell.
        if (list_pic.size() > 9) {
            list_pic.remove("添加");
        }

        adapter_pic.notifyDataSetChanged();

    }

    /**
     * Null contexts are ignored; the vertical open animation runs only when the caller is one of
     * the two base activity types.
     */
    public static void start(Context context) {
        if (context == null) return;

        Intent intent = new Intent(context, FeedPublish.class);

        context.startActivity(intent);

        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnimVertical();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnimVertical();
        }
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.feed_publish_title;
        config.navigateId = R.mipmap.icon_close_gray;
        config.titleColorResId = R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected void playCloseAnimation() {
        closeActivityAnimVertical();
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_feed_publish;
    }

    @Override
    protected void initParams() {
        btn_right.setText(BaseApplication.getResString(R.string.feed_comment_publish_push));
        // Three-column grid of thumbnails.
        recyclerView.setGridLayout(3);
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent), ScreenUtil.getPxByDp(10));
        recyclerView.setNestedScrollingEnabled(false);

        adapter_pic = new FeedPublishImageAdapter(list_pic);
        recyclerView.setAdapter(adapter_pic);

        // Binds the edit text to nameList so mentions resolved later are tracked and drawn in the
        // given colour.
        new RichEditBuilder()
                .setEditText(et)
                .setUserModels(nameList)
                .setColorAtUser("#3292CF")
                .builder();

        // The delete button removes that entry; notifyImageAdapter then restores the placeholder
        // if the list had been full without one.
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case com.alrolix.house.R.id.sold_details_edit_pic_item_btn:
                        list_pic.remove(position);
                        notifyImageAdapter();
                        break;
                }
            }
        });

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against a click arriving for a position the list no longer holds.
                if (list_pic == null || list_pic.isEmpty() || position >= list_pic.size()) {
                    return;
                }
                final String url = list_pic.get(position);
                if (TextUtils.isEmpty(url) || TextUtils.equals("添加", url)) {
                    // The picker limit counts the placeholder: with only the placeholder present,
                    // 10 - 1 = 9 photos may be chosen; with 8 pictures plus the placeholder, 10 -
                    // 9 = 1.
                    PhotoSelectorActivity.start(getContext(), true, 10 - list_pic.size());
                }
            }
        });

        btn_right.setOnClickListener(this);
        btn_privacy.setOnClickListener(this);

        findViewById(com.alrolix.house.R.id.feed_publish_btn_at).setOnClickListener(this);
    }

    @Override
    protected void initView() {
        et = findViewById(com.alrolix.house.R.id.feed_publish_et);
        btn_right = findViewById(R.id.toolbar_common_tv_right);
        recyclerView = findViewById(com.alrolix.house.R.id.activity_feed_publish_pic_recyclerView);
        btn_privacy = findViewById(com.alrolix.house.R.id.feed_publish_btn_privacy);
    }

    @Override
    protected void loadData() {
        notifyImageAdapter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A missing result Intent ends handling before either branch is checked.
        if (data == null) return;

        if (resultCode == PhotoSelectorActivity.PhotoSelectorCallBack) {
            ArrayList<String> list = data.getStringArrayListExtra("list");//本地图片
            if (list != null) {
                for (String path : list) {
                    if (TextUtils.isEmpty(path)) continue;

                    // Inserts before the last entry so the placeholder stays at the end of the
                    // grid.
                    list_pic.add(list_pic.size() - 1, path);
                }
                notifyImageAdapter();
            }
        }

        // Result code 16 carries the user chosen on the mention screen; both id and name are
        // required before the mention is inserted.
        if (resultCode == 16) {
            // 选择用户
            String userId = data.getStringExtra("userId");
            String userName = data.getStringExtra("userName");
            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userName)) {
                return;
            }

            et.resolveAtResult(new UserModel(userName, userId));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.alrolix.house.R.id.feed_publish_btn_at:
                FeedUserAT.start(this);
                break;
            case com.alrolix.house.R.id.feed_publish_btn_privacy:
                // The button text itself is the privacy state: matching the private string
                // switches to the open label and icon, anything else switches to private.
                if (TextUtils.equals(btn_privacy.getText(), BaseApplication.getResString(R.string.feed_publish_privacy_private))) {
                    btn_privacy.setText(BaseApplication.getResString(R.string.feed_publish_privacy_dispark));
                    btn_privacy.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_feed_privacy, 0, 0, 0);
                } else {
                    btn_privacy.setText(BaseApplication.getResString(R.string.feed_publish_privacy_private));
                    btn_privacy.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_feed_privacy_private, 0, 0, 0);
                }
                break;
            case R.id.toolbar_common_tv_right: //发布

                // A size of one or less means only the placeholder is present, so a post with
                // neither text nor pictures is rejected.
                if (TextUtils.isEmpty(FeedSpannable.packATContent(et, nameList)) && list_pic.size() <= 1) {
                    ToastUtil.show(R.string.feed_comment_publish_push_null);
                    return;
                }

                // Stops here when not signed in; isLogin receives LoginActivity as its argument.
                if (!UserConfig.isLogin(this, LoginActivity.class)) {
                    return;
                }

                // The loading indicator stays up across the whole upload chain and is dismissed on
                // success or on any failure path.
                showLoading();
                uploadingPic();

                break;
        }
    }

    /**
     * Comma-separated remote image list built during the final pass of uploadingPic.
     */
    private StringBuilder str_images = new StringBuilder();

    /**
     * 上传图片
     */
    private void uploadingPic() {
        // Cleared on every call because uploadingPic re-runs from the start after each single
        // upload completes.
        str_images.setLength(0);

        if (list_pic.size() > 1) {
            for (int i = 0; i < list_pic.size(); i++) {
                String img = list_pic.get(i);

                if (TextUtils.isEmpty(img) || TextUtils.equals(img, "添加")) {
                    continue;
                }

                // Any entry without "http" is treated as a local file still needing upload.
                if (!img.contains("http")) {
                    // A null or empty result aborts the whole publish with an error toast.
                    byte[] bytes = ImageUtil.BitmapToByte(img, 750.0F);

                    if (bytes == null || bytes.length == 0) {
                        dismissLoading();
                        ToastUtil.show(R.string.tips_Error);
                        return;
                    }

                    // Only one upload is in flight at a time; returning here leaves the rest of
                    // the list for the call made from the upload callback.
                    FeedApi.uploadingPic(0, Base64.encodeToString(bytes, Base64.DEFAULT), new UploadingPicHttpListener(i));
                    return;
                }


                // Reached only for entries already holding "http", joined as "a,b,c" after
                // removeUrlFormat.
                if (str_images.length() != 0) {
                    str_images.append(",");
                }

                str_images.append(ImageUrlUtils.removeUrlFormat(img));
            }
        }

        // Sent once every picture is remote; privacy is "true" when the button does not show the
        // private string, otherwise null.
        FeedApi.publish(0
                , FeedSpannable.packATContent(et, nameList)
                , !TextUtils.equals(btn_privacy.getText(), BaseApplication.getResString(R.string.feed_publish_privacy_private)) ? "true" : null
                , str_images.toString()//images
                , null
                , null
                , new HttpListener() {

                    @Override
                    public void HttpFail(int errorCode) {
                        dismissLoading();
                    }

                    @Override
                    public <T> void HttpSucceed(int action, String resultJson, Headers headers, T t) {
                        dismissLoading();
                        ToastUtil.show(R.string.tips_succeed);
                        // Finishes the screen and then plays the vertical close animation that
                        // matches the open animation from start.
                        baseFinish();
                        playCloseAnimation();
                    }
                });
    }

    /**
     * Remembers which list index an upload was for, so the result replaces that exact entry.
     */
    private class UploadingPicHttpListener implements HttpListener {
        private int position;

        public UploadingPicHttpListener(int position) {
            this.position = position;
        }

        @Override
        public void HttpFail(int errorCode) {
            dismissLoading();
        }

        @Override
        public void HttpSucceed(int action, String resultJson, Headers headers, Object o) {

            try {
                JSONObject jobj = new JSONObject(resultJson);

                // Replacing the local path lets the next uploadingPic pass treat this entry as
                // remote only if the returned "src" contains "http".
                list_pic.set(position, jobj.getString("src"));
                uploadingPic();

            } catch (Exception e) {
                // A malformed response or missing "src" key ends the chain with an error toast.
                e.printStackTrace();
                dismissLoading();
                ToastUtil.show(R.string.tips_Error);
            }

        }
    }
}
