/*
 * Shows the MainChatNew fragment as a screen of its own. start opens it and plays the caller's
 * openActivityAnim. initView adds the fragment into chat_list_container under TAG_CHAT. notifyTips
 * later finds the fragment by that same tag to pass the badge refresh on, so the tag is the only
 * link between adding the fragment and finding it again.
 */
package com.alrolix.activity.chat;

import android.content.Context;
import android.content.Intent;

import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.fragment.MainChatNew;
import com.alrolix.house.R;

/**
 * The message centre as a screen of its own (notices, @, comments, likes and the conversations),
 * opened from the message buttons outside the main tabs.
 */
public class ChatList extends BaseActivity {
    private static final String TAG_CHAT = "chat_list_chat";

    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ChatList.class);
        // If this screen is already in the task, the activities above it are cleared rather than a
        // second message centre being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.title = getString(R.string.main_tab_message);
        config.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray;
        config.titleColorResId = com.nzme.uikit.R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white;
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite;
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_chat_list;
    }

    @Override
    protected void initView() {
        // When the activity is recreated, the fragment manager restores the tagged fragment
        // itself, so adding only on a null lookup keeps a single MainChatNew in the container.
        if (getSupportFragmentManager().findFragmentByTag(TAG_CHAT) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.chat_list_container, MainChatNew.newInstance(), TAG_CHAT)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void initParams() {
    }

    @Override
    protected void loadData() {
    }

    /**
     * Unread counts changed: the badges of the message centre follow.
     */
    public void notifyTips() {
        // This is null when the fragment has not been committed yet or is gone, and the badge
        // refresh is then dropped.
        MainChatNew chat = (MainChatNew) getSupportFragmentManager().findFragmentByTag(TAG_CHAT);
        if (chat != null) {
            chat.notifyTips();
        }
    }
}
