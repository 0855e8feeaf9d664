package com.alrolix.fragment;

import com.alrolix.house.R;

/**
 * 消息 tab: the message centre (MainChatNew: notices, @, comments, likes and the conversations)
 * under the tab's title bar.
 */
public class MainMessage extends BaseFragment {

    private static final String TAG_CHAT = "main_message_chat";

    public static MainMessage newInstance() {
        return new MainMessage();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_main_message;
    }

    @Override
    protected void initView() {
        setText(R.id.toolbar_common_title, getString(R.string.main_tab_message));
        if (getChildFragmentManager().findFragmentByTag(TAG_CHAT) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.main_message_container, MainChatNew.newInstance(), TAG_CHAT)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected void loadData() {
    }

    /**
     * Unread counts changed: the badges of the message centre follow.
     */
    public void notifyTips() {
        if (!isAdded()) {
            return;
        }
        MainChatNew chat = (MainChatNew) getChildFragmentManager().findFragmentByTag(TAG_CHAT);
        if (chat != null) {
            chat.notifyTips();
        }
    }
}
