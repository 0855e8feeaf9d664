/*
 * Handles a tap on a mixed-push notification by reading a session id and a numeric session type
 * from the push payload and reopening that session. onNotificationClicked builds an empty message
 * for the session and starts the component chosen by initLaunchComponent. It returns true when the
 * click is handled and false when either payload field is absent. initLaunchComponent also writes
 * the small icon into the shared notification config from DemoCache.
 */
package com.alrolix.chat.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.alrolix.baseutils.utils.LogUtils;
import com.alrolix.chat.DemoCache;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.mixpush.MixPushMessageHandler;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.nzme.uikit.R;

import java.util.Map;

/**
 * 本地消息通知处理类，对于需要覆盖 NIMSDK 中的默认点击/开关行为，需要自己实现 IMMessage 的通知
 */
public class DemoMixPushMessageHandler implements MixPushMessageHandler {

	/**
	 * 推送 payload 中需要解析的字段
	 */
	public static final String PAYLOAD_SESSION_ID = "sessionID";
	public static final String PAYLOAD_SESSION_TYPE = "sessionType";


	@Override
	public boolean onNotificationClicked(Context context, Map<String, String> payload) {
		String sessionId = payload.get(PAYLOAD_SESSION_ID);
		String sessionTypeString = payload.get(PAYLOAD_SESSION_TYPE);
		if (sessionId != null && sessionTypeString != null) {
			LogUtils.logChat("type:"+sessionTypeString);
			LogUtils.logChat("sessionId:"+sessionId);
			// 根据消息内容跳转到相应的页面和会话里
			IMMessage message = MessageBuilder.createEmptyMessage(sessionId,
					SessionTypeEnum.typeOfValue(Integer.valueOf(sessionTypeString)),
					0);
			Intent intent = new Intent();
			intent.setComponent(initLaunchComponent(context));
			// CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target activity, and
			// NEW_TASK is needed because context need not be an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
					Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.setAction(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", message);
			context.startActivity(intent);
			return true;
		} else {
			LogUtils.logChat("sessionId + type = null");
			return false;
		}
	}



	private ComponentName initLaunchComponent(Context context) {
		StatusBarNotificationConfig config = DemoCache.getNotificationConfig();
		config.notificationSmallIconId = R.mipmap.icon_chat_push;
		Class cls = config.notificationEntrance;


		// Falls back to the package's launch activity when the config names no entrance class.
		return cls==null?context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent():new ComponentName(context,cls) ;
	}

	@Override
	public boolean cleanMixPushNotifications(int pushType) {
		return true;
	}
}
