/*
 * Opens the chat screen with another account through ChatDetails.Companion.start, reached by
 * several startP2PSession and startP2PSessionUsed overloads. The shorter startP2PSession overloads
 * fill their missing arguments with null and delegate to the eight-argument one. That one ignores
 * an empty account and forwards only the house details, car card and used-item bean, plus the used
 * item's listing id. The chat house bean, title data and last status list are not passed to
 * ChatDetails.
 */
package com.alrolix.chat.session;

import android.content.Context;
import android.text.TextUtils;

import com.alrolix.activity.chat.ChatDetails;
import com.alrolix.baseutils.bean.ChatCarBean;
import com.alrolix.baseutils.bean.ChatHouseBean;
import com.alrolix.baseutils.bean.HouseDetailsBean;
import com.alrolix.chat_new.ChatBean;
import com.alrolix.idles.tools.UText;

import java.util.ArrayList;

/**
 * 会话相关辅助类
 */
public class SessionHelper {

    /**
     * start P2P（one card） session
     *
     * @param context 上下文
     * @param account 对方帐号
     */
    public static void startP2PSession(Context context, String account) {
        startP2PSession(context, account, null, null);
    }

    /**
     * Passes name and type as the last two arguments to ChatDetails, with no check on the account.
     */
    public static void startP2PSessionUsed(Context context, String account, String name, String type){
        ChatDetails.Companion.start(context,account,null,null,null,null,null,null,name,type);
    }
    public static void startP2PSession(Context context, String account, ChatHouseBean chatHouseBean, ArrayList<String> lastChatStatus) {
        startP2PSession(context,account,null,chatHouseBean,lastChatStatus);
    }

    /**
     * 闲置部分二手
     */
    @Deprecated
    public static void startP2PSessionUsed(Context context, String account, String type, String title, boolean flag){
        // Returns without opening anything when the account is empty; type and title fill the same
        // last two positions as name and type above.
        if(UText.isNotEmpty(account)) {
            ChatDetails.Companion.start(context,account,null,null,null,null,null,null,type,title);
        }
    }

    public static void startP2PSession(Context context, String account, Object chatTitleData, ChatHouseBean chatHouseBean,
                                       ArrayList<String> lastChatStatus) {
        startP2PSession(context, account,chatTitleData,chatHouseBean,lastChatStatus,null,null,null);
    }

    public static void startP2PSession(Context context, String account, Object chatTitleData, ChatHouseBean chatHouseBean,
                                       ArrayList<String> lastChatStatus, HouseDetailsBean houseBean, ChatCarBean chatCarBean, ChatBean.Custom.Used used) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        // A non-null used bean also supplies its listing id as the ninth argument; otherwise that
        // argument is null.
        ChatDetails.Companion.start(context,account,null,null,null,houseBean,chatCarBean,used,used!=null?used.getListingId():null,null);
    }

    private static final int ACTION_HISTORY_QUERY = 0;
    private static final int ACTION_SEARCH_MESSAGE = 1;
    private static final int ACTION_CLEAR_MESSAGE = 2;

}
