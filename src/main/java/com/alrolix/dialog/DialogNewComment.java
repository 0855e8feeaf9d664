/*
 * Bottom-anchored comment composer that passes the typed text, the comment id being replied to and
 * two checkbox states to an onCommentListener when publish is tapped. Without a reply name it
 * composes a new comment with the stock hint; with one the hint reads as a reply to that name.
 * commentType changes behaviour: "2" blocks publishing with a toast, and "1" hides the anonymous
 * box and requires login at publish time. Login state also sets the checkboxes: when not logged in
 * the feed option is hidden and anonymous is forced on and locked.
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
import android.widget.EditText;

import com.alrolix.activity.account.LoginActivity;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.nzme.uikit.R;

public class DialogNewComment extends BaseDialog {
    private EditText et;
    private CheckBox btn_check_feed;
    private CheckBox btn_check_anonymous;
    /**
     * Called without a null check on publish, so it must be supplied.
     */
    private onCommentListener listener;
    private String commentId;
    private String replyName;
    private String commentType;

    public interface onCommentListener {
        void onComment(String content, String commentId, boolean isAnonymous, boolean postToNewFeed);
    }

    /**
     * Leaves reply name and comment id null, which gives the new-comment hint and reports a null
     * commentId.
     */
    public DialogNewComment(Context context, String commentType, onCommentListener listener) {
        this(context, null, null, commentType, listener);
    }

    public DialogNewComment(Context context, String replyName, String commentId, String commentType, onCommentListener listener) {
        super(context);
        this.listener = listener;
        this.commentId = commentId;
        this.replyName = replyName;
        this.commentType = commentType;
    }

    @Override
    protected void initView() {
        // Without a window none of the styling or keyboard settings below are applied.
        if (getWindow() == null) {
            return;
        }
        // 设置窗口的隐藏的动画样式
        getWindow().setWindowAnimations(R.style.popupAnimation);
        // 设置窗口的位置
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setBackgroundDrawable(null);
        // 设置窗口的长宽
        getWindow().setLayout(ScreenUtil.getScreenWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the window use the input method so
        // SOFT_INPUT_STATE_VISIBLE can show the keyboard.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        et = findViewById(com.alrolix.house.R.id.news_comment_et);
        btn_check_feed = findViewById(com.alrolix.house.R.id.news_comment_check_feed);
        btn_check_anonymous = findViewById(com.alrolix.house.R.id.news_comment_check_anonymous);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        if (TextUtils.isEmpty(replyName)) {
            et.setHint(BaseApplication.getResString(R.string.tips_import_comment_200));
        } else {
            // A reply name X gives the hint "回复 X".
            et.setHint(String.format("回复 %s", replyName));
        }
        // The hidden anonymous box still reports its checked state to the listener.
        if (TextUtils.equals(commentType, "1")) {
            btn_check_anonymous.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvent(Bundle savedInstanceState) {
        findViewById(com.alrolix.house.R.id.news_comment_btn_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type "2" is checked first, so it is refused before any login check.
                if (TextUtils.equals(commentType, "2")) {
                    ToastUtil.show("无法评论");
                    return;
                }
                if (TextUtils.equals(commentType, "1")) {
                    // When the login check returns false, the text and the dialog are both kept.
                    if (!UserConfig.isLogin(getContext(), LoginActivity.class)) {
                        return;
                    }
                }
                // Content may be empty; no length or blank check is made here.
                listener.onComment(et.getText().toString(),
                        commentId,
                        btn_check_anonymous.isChecked(),
                        btn_check_feed.isChecked());
                // Cleared after the listener has read the text.
                et.setText(null);
                cancelAndDismiss();
            }
        });
        if (UserConfig.isLogin()) {
            btn_check_feed.setVisibility(View.VISIBLE);
            btn_check_anonymous.setEnabled(true);
        } else {
            btn_check_feed.setVisibility(View.GONE);
            // Checked and disabled together, so a comment sent while logged out always reports
            // isAnonymous true.
            btn_check_anonymous.setChecked(true);
            btn_check_anonymous.setEnabled(false);
        }

    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.dialog_news_comment;
    }
}
