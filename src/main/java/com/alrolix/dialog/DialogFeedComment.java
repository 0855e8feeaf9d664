/*
 * Bottom dialog for writing a comment on a feed post: either a top-level comment, or a reply
 * inside a thread when isTower is set. show(feedId, ...) opens the dialog and resets the input
 * only when the target feed changes, so a draft survives reopening for the same feed. The edit
 * field supports @mentions through RichEditBuilder, backed by nameList, which onActivityResult
 * fills from the user picker. Publishing packs the text and mentions into one string and sends it
 * through FeedApi. On success the listener gets the feed id and the dialog closes.
 */
package com.alrolix.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import com.alrolix.activity.account.LoginActivity;
import com.alrolix.activity.feed.FeedCommentPublish;
import com.alrolix.activity.feed.FeedUserAT;
import com.alrolix.baseutils.activity.DialogLoading;
import com.alrolix.baseutils.api.FeedApi;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.spannable.FeedSpannable;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.nzme.uikit.R;
import com.shuyu.textutillib.RichEditBuilder;
import com.shuyu.textutillib.RichEditText;
import com.shuyu.textutillib.model.UserModel;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class DialogFeedComment extends com.alrolix.dialog.BaseDialog implements View.OnClickListener {
    /**
     * Holds the mentions inserted in the editor. The list is shared with RichEditBuilder and read
     * when packing content or when handing the draft to the full-screen editor.
     */
    private List<UserModel> nameList = new ArrayList<>();
    private com.alrolix.dialog.DialogFeedComment.OnFeedCommentListener listener;
    private DialogLoading loading;
    private RichEditText et;
    private CheckBox btn_check;
    /**
     * May be null when the two-argument constructor is used; it is passed to FeedUserAT.start
     * along with the context.
     */
    private Fragment baseFragment;
    private Context mContext;

    private String feedId;

    public DialogFeedComment(Context context, OnFeedCommentListener listener) {
        this(context, null,listener);
    }

    public DialogFeedComment(Context context, Fragment baseFragment, OnFeedCommentListener listener) {
        super(context);
        this.mContext = context;
        this.listener = listener;
        this.baseFragment = baseFragment;
    }

    private boolean isTower;
    private String userName;

    public void show(String feedId, boolean isTower, String userName) {
        // An empty feed id does nothing: the dialog is not shown and no state changes.
        if (TextUtils.isEmpty(feedId)) {
            return;
        }
        this.isTower = isTower;
        this.userName = userName;
        show();

        // The reset is skipped when the same feed id is shown again, which keeps the typed draft.
        // feedId is stored only afterwards, so the comparison sees the previous target. On the
        // first call this.feedId is null, so any non-empty id triggers a reset.
        if (!TextUtils.equals(this.feedId, feedId)) {
            notifyCommentLayout();
        }
        this.feedId = feedId;
    }

    public void show(String feedId) {
        this.show(feedId, false, null);
    }

    /**
     * Clears the text and unchecks repost, then sets the hint for reply or comment mode. In both
     * modes the repost checkbox is hidden. It returns early while either view is still null.
     */
    private void notifyCommentLayout() {
        if (btn_check == null || et == null) {
            return;
        }
        et.setText(null);
        btn_check.setChecked(false);

        if (isTower) {
            et.setHint("回复" + userName);
            btn_check.setVisibility(View.GONE);
        } else {
            et.setHint("写评论...");
            btn_check.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {
        if (getWindow() == null) {
            return;
        }
        getWindow().setWindowAnimations(R.style.popupAnimation);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setBackgroundDrawable(null);
        getWindow().setLayout(ScreenUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Clearing ALT_FOCUSABLE_IM lets the dialog's edit field receive the soft keyboard, and
        // STATE_VISIBLE asks for the keyboard as soon as the window shows.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        et = findViewById(com.alrolix.house.R.id.feed_comment_publish_et);
        btn_check = findViewById(com.alrolix.house.R.id.feed_comment_publish_check);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {

    }

    @Override
    protected void initEvent(Bundle savedInstanceState) {

        new RichEditBuilder()
                .setEditText(this.et)
                .setUserModels(nameList)
                .setColorAtUser("#3292CF")
                .builder();

        findViewById(com.alrolix.house.R.id.feed_comment_publish_btn_at).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.feed_comment_publish_btn_full).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.feed_comment_publish_btn_publish).setOnClickListener(this);
    }

    public void onActivityResult(String id, String name) {
        this.et.resolveAtResult(new UserModel(name, id));
    }

    @Override
    public void onClick(View view) {
        // All three actions need the constructor context, so nothing happens without one.
        if (mContext == null) {
            return;
        }
        switch (view.getId()) {
            case com.alrolix.house.R.id.feed_comment_publish_btn_at: {
                FeedUserAT.start(mContext, baseFragment);
            }
            break;
            case com.alrolix.house.R.id.feed_comment_publish_btn_full: {
                // Hands the current draft, reply target and mentions to the full-screen editor,
                // then closes this dialog.
                FeedCommentPublish.start(mContext, feedId,
                        userName, isTower, et.getText(), nameList);
                cancelAndDismiss();
            }
            break;
            case com.alrolix.house.R.id.feed_comment_publish_btn_publish: {
                // The string sent to the server is built from the visible text plus nameList. An
                // empty result shows a toast and keeps the dialog open.
                String content = FeedSpannable.packATContent(et, nameList);
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.show(R.string.feed_comment_publish_push_null);
                    return;
                }

                // Stops here when isLogin reports no signed-in user; the draft stays in the field.
                if (!UserConfig.isLogin(mContext, LoginActivity.class)) {
                    return;
                }
                // The loading dialog is created once and reused across publish attempts.
                if (loading == null) {
                    loading = new DialogLoading(mContext);
                }
                loading.showLoading();

                HttpListener listener = new HttpListener() {
                    @Override
                    public void HttpFail(int requestCode) {
                        // On failure only the spinner closes; the text and dialog stay so the user
                        // can retry.
                        loading.dismiss();
                    }

                    @Override
                    public <T> void HttpSucceed(int requestCode, String result, Headers headers, T bean) {
                        loading.dismiss();

                        if (DialogFeedComment.this.et != null) {
                            DialogFeedComment.this.et.setText(null);
                        }

                        ToastUtil.show(R.string.tips_succeed);

                        if (DialogFeedComment.this.listener != null) {
                            DialogFeedComment.this.listener.onCommentSucceed(feedId);
                        }

                        cancelAndDismiss();
                    }
                };

                // Replies go to commentTower. Otherwise the comment is sent and, if repost is
                // checked, a repost with the same content is sent alongside it with no result
                // callback.
                if (isTower) {
                    FeedApi.commentTower(0, feedId, content, listener);
                } else {
                    FeedApi.comment(0, feedId, content, listener);
                    if (btn_check.isChecked()) {
                        FeedApi.repost(0, feedId, content, "true", null);
                    }
                }
            }
            break;
        }
    }

    public interface OnFeedCommentListener {
        void onCommentSucceed(String feedId);
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.dialog_feed_comment;
    }
}
