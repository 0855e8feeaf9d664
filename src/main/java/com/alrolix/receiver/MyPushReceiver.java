/*
 * Turns messages from the igexin push SDK into a system notification or into opening MainActivity.
 * onReceiveMessageData decodes the payload bytes to text and parses a PushBean. When its
 * transmission flag is "1", showNotification posts a notification whose tap opens MainActivity;
 * otherwise clickNotification opens MainActivity at once. Either way the raw payload text, not the
 * parsed bean, travels in the "payload" extra. The other callbacks do nothing or only log.
 */
package com.alrolix.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.alrolix.MyApplication;
import com.alrolix.activity.MainActivity;
import com.alrolix.baseutils.bean.PushBean;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.utils.LogUtils;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.nzme.uikit.R;

public class MyPushReceiver extends GTIntentService {
    //直接打开主页并传入推送数据
    private void clickNotification(Context context, final String payload) {
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK is needed because a service context is not an activity; CLEAR_TOP reuses a
        // running MainActivity and drops activities above it instead of stacking another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("payload", payload);
        context.startActivity(intent);
    }

    //显示通知
    private void showNotification(Context context, final String payload) {
        try {
            PushBean pushBean = AlroLixHttpUtils.getBean(payload,PushBean.class,false);
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("payload", payload);
            // The push id is the request code, so each push gets its own PendingIntent.
            // CANCEL_CURRENT replaces an earlier one with the same id so its payload extra is
            // current, and IMMUTABLE is added from API 23.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, Integer.valueOf(pushBean.getPushId()), intent, PendingIntent.FLAG_CANCEL_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
            NotificationManager notificationManager = (NotificationManager) MyApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);

            Notification.Builder mBuilder = new Notification.Builder(MyApplication.getInstance())
                    .setSmallIcon(R.mipmap.icon_chat_push)
                    .setContentTitle(pushBean.getTitle())
                    .setContentText(pushBean.getText())
                    .setContentIntent(pendingIntent)
                    .setTicker("有新短消息了！");
            if (android.os.Build.VERSION.SDK_INT >= 26) {
                // The channel id comes from the bean's object field, so pushes with the same value
                // share one channel; recreating an existing channel only updates its name and
                // description.
                NotificationChannel notificationChannel = new NotificationChannel(pushBean.getObject(), "alrolix", NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setBypassDnd(true);
                notificationChannel.canBypassDnd();
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                notificationChannel.setDescription(pushBean.getTitle());
                notificationChannel.setName(pushBean.getTitle());
                notificationChannel.setShowBadge(true);
                // Entries alternate wait and vibrate durations in milliseconds, starting with a
                // 100 ms wait.
                long[] vibrationPattern = {100, 200, 300, 400, 500, 400, 300, 200, 400};
                notificationChannel.setVibrationPattern(vibrationPattern);
                notificationChannel.enableVibration(true);
                notificationManager.createNotificationChannel(notificationChannel);
                mBuilder.setChannelId(pushBean.getObject());
            }
            Notification notification = mBuilder.build();
            // Auto-cancel removes the notification once it is tapped; assigning defaults replaces
            // any default flags with sound only.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.defaults = Notification.DEFAULT_SOUND;
            // Reusing the push id as the notification id makes a later push with the same id
            // replace the shown one. A missing or non-numeric id makes Integer.valueOf throw, the
            // catch logs it, and nothing is posted.
            notificationManager.notify(Integer.valueOf(pushBean.getPushId()), notification);
        }catch (Exception e){
            e.printStackTrace();
            LogUtils.logChat("Exception:"+e.getMessage());
        }
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    //接收的透传数据
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        try {
            byte[] payload = msg.getPayload();
            String data = null;
            if (payload != null) {
                // Decoded with the platform default charset, which is UTF-8 on Android.
                data = new String(payload);
                LogUtils.logChat("payload:"+data);
                if (!TextUtils.isEmpty(data)) {
                    PushBean pushBean=AlroLixHttpUtils.getBean(data,PushBean.class);
                    // TextUtils.equals is null-safe, so a bean without the flag takes the
                    // clickNotification branch.
                    if (TextUtils.equals(pushBean.getIsTransmission(),"1")){
                        showNotification(context,data);
                    }else {
                        clickNotification(context,data);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            LogUtils.logChat("Exception:"+e.getMessage());
        }
    }

    //收到新的CID
    @Override
    public void onReceiveClientId(Context context, String clientId) {
    }

    //在线状态改变
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
    }

    //显示通知到达
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
    }

    //通知被点击
    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
        LogUtils.logChat("点击了通知：" + gtNotificationMessage.getContent());
    }

}
