/*
 * Lets the user write a comment or a reply on a feed item, with @-mentions, and send it to the
 * server. A caller opens it through start, which packs the feed id, the reply target's name, any
 * draft text and a mention list into the intent. loadData reads these back, fills the RichEditText
 * and binds nameList to it so mentions are highlighted. The mention button opens FeedUserAT, and
 * the user it returns reaches onActivityResult and is inserted into the text. Pressing the toolbar
 * action packs the text and mentions into one message and posts it; on success the screen closes
 * with result code 19 and the feed id.
 */
package com.alrolix.activity.feed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alrolix.activity.account.LoginActivity;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.FeedApi;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.spannable.FeedSpannable;
import com.alrolix.baseutils.utils.ToastUtil;
import com.nzme.uikit.R;
import com.shuyu.textutillib.RichEditBuilder;
import com.shuyu.textutillib.RichEditText;
import com.shuyu.textutillib.model.UserModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class FeedCommentPublish extends BaseActivity implements View.OnClickListener {

    private RichEditText et;
    private TextView btn_right;
    private CheckBox btn_check;
    /**
     * Mentioned users; this same list instance is handed to RichEditBuilder and to
     * FeedSpannable.packATContent, so both work from one collection.
     */
    private List<UserModel> nameList = new ArrayList<>();

    private String feedId;
    /**
     * True when replying inside a comment thread; it switches the hint and the endpoint to
     * commentTower and skips the repost branch.
     */
    private boolean isTower;

    /**
     * Only non-empty strings are stored as extras, so loadData reads null for any that were left
     * out. The list is cast to Serializable, so the List passed in must be a serializable
     * implementation such as ArrayList. The activity is started only when the context is an
     * AppCompatActivity, with request code 0; any other context starts nothing.
     */
    public static void start(Context context, String feedId, String userName, boolean isTower, CharSequence st, List<UserModel> list) {
        if (context == null) return;
        Intent intent = new Intent(context, FeedCommentPublish.class);
        if (!TextUtils.isEmpty(feedId)) intent.putExtra("feedId", feedId);
        if (!TextUtils.isEmpty(userName)) intent.putExtra("userName", userName);
        if (!TextUtils.isEmpty(st)) intent.putExtra("comment", st);
        if (list != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("nameList", (Serializable) list);
            intent.putExtras(bundle);
        }
        intent.putExtra("isTower", isTower);
        if (context instanceof AppCompatActivity)
            ((AppCompatActivity) context).startActivityForResult(intent, 0);
        // The entry animation comes from whichever of the two base activity types the caller
        // extends.
        if (context instanceof BaseActivity) ((BaseActivity) context).openActivityAnim();
        if (context instanceof BaseAactivity) ((BaseAactivity) context).openActivityAnim();
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.titleResId = R.string.feed_comment_publish_title;
        toolBarConfig.navigateId = R.mipmap.icon_back_gray;
        toolBarConfig.titleColorResId = R.color.colorGrayMore;
        toolBarConfig.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        toolBarConfig.backgroundDrawableResource = R.color.colorWhite;
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite;
        toolBarConfig.isChangeStatusBarTextColor = true;
        return toolBarConfig;
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_feed_comment_publish;
    }

    @Override
    protected void initParams() {
        // btn_right is assigned in initView, so the base class must call initView before
        // initParams or this line throws.
        btn_right.setText(BaseApplication.getResString(R.string.feed_comment_publish_push));
        btn_right.setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.feed_comment_publish_btn_at).setOnClickListener(this);
    }

    @Override
    protected void initView() {
        et = (RichEditText) findViewById(com.alrolix.house.R.id.feed_comment_publish_et);
        // The send button is the shared toolbar's right-hand text view from the uikit layout, not
        // a view from this screen's own layout.
        btn_right = (TextView) findViewById(com.nzme.uikit.R.id.toolbar_common_tv_right);
        btn_check = (CheckBox) findViewById(com.alrolix.house.R.id.feed_comment_publish_check);
    }

    @Override
    protected void loadData() {
        feedId = getIntent().getStringExtra("feedId");
        isTower = getIntent().getBooleanExtra("isTower", false);
        String userName = getIntent().getStringExtra("userName");
        CharSequence st = getIntent().getCharSequenceExtra("comment");

        List<UserModel> models = (List<UserModel>) getIntent().getSerializableExtra("nameList");

        // Without a feed id there is nothing to comment on, so the screen shows an error and
        // closes at once.
        if (TextUtils.isEmpty(feedId)) {
            ToastUtil.show(R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }
        if (!TextUtils.isEmpty(st)) {
            et.setText(st);
        }
        // Draft mentions are copied in before the builder is set up, so the builder receives them
        // together with the restored text.
        if (models != null) {
            nameList.addAll(models);
        }
        // Binds the mention list to the editor and colours @-mentions with the given hex colour.
        new RichEditBuilder()
                .setEditText(et)
                .setUserModels(nameList)
                .setColorAtUser("#3292CF")
                .builder();
        if (isTower) {
            et.setHint("回复" + userName);
            btn_check.setVisibility(View.GONE);
        } else {
            et.setHint("写评论...");
            btn_check.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        // A picked user is accepted only with result code 16 and both a non-empty id and name;
        // every other result is ignored.
        if (resultCode == 16) {
            String userId = data.getStringExtra("userId");
            String userName = data.getStringExtra("userName");
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userName)) {
                et.resolveAtResult(new UserModel(userName, userId));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.alrolix.house.R.id.feed_comment_publish_btn_at) {
            FeedUserAT.start(this);
        } else if (id == R.id.toolbar_common_tv_right) {
            // Combines the editor text and nameList into the single string sent to the server; if
            // the result is empty, a toast is shown and nothing is sent.
            String msg = FeedSpannable.packATContent(et, nameList);
            if (TextUtils.isEmpty(msg)) {
                ToastUtil.show(R.string.feed_comment_publish_push_null);
                return;
            }
            // When the user is not logged in the send is dropped, not queued, so it has to be
            // pressed again later.
            if (!UserConfig.isLogin(this, LoginActivity.class)) return;
            showLoading();
            // On failure the listener only hides the loader and leaves the screen open, so the
            // typed text is kept.
            HttpListener httpListener = new HttpListener() {
                @Override
                public void HttpFail(int requestCode) {
                    dismissLoading();
                }

                @Override
                public <T> void HttpSucceed(int requestCode, String resultJson, Headers headers, T t) {
                    dismissLoading();
                    ToastUtil.show(R.string.tips_succeed);
                    Intent intent = new Intent();
                    if (!TextUtils.isEmpty(feedId))
                        intent.putExtra("feedId", feedId);
                    // Result code 19 with the feed id tells the opener to reload; FeedCommentTower
                    // refreshes its list on this code.
                    setResult(19, intent);
                    baseFinish();
                    playCloseAnimation();
                }
            };

            if (isTower) {
                FeedApi.commentTower(0, feedId, msg, httpListener);
            } else {
                FeedApi.comment(0, feedId, msg, httpListener);
                // The repost is sent with no listener, so its outcome never affects the loader or
                // the closing of this screen.
                if (btn_check.isChecked()) {
                    FeedApi.repost(0, feedId, msg, String.valueOf(true), null);
                }
            }
        }
    }
}
