// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): no IM server; messages stay in this process.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public interface MsgService {
    MsgService LOCAL = new MsgService() {
        private final List<IMMessage> messages = new ArrayList<>();

        // Keeps the message only in this in-memory list and ignores notify; the SDK writes it to
        // its local database and, when notify is true, tells message observers.
        @Override
        public synchronized void saveMessageToLocal(IMMessage message, boolean notify) {
            if (!messages.contains(message)) messages.add(message);
        }

        @Override
        public synchronized void updateIMMessage(IMMessage message) {
            saveMessageToLocal(message, false);
        }

        @Override
        public synchronized InvocationFuture<List<IMMessage>> queryMessageList(String account, SessionTypeEnum sessionType, long offset, int limit) {
            List<IMMessage> list = new ArrayList<>();
            for (int i = messages.size() - 1; i >= 0 && list.size() < limit; i--) {
                IMMessage m = messages.get(i);
                if (account != null && account.equals(m.getSessionId()) && m.getSessionType() == sessionType) list.add(0, m);
            }
            return new InvocationFuture<>(list);
        }
    };

    void saveMessageToLocal(IMMessage message, boolean notify);

    void updateIMMessage(IMMessage message);

    InvocationFuture<List<IMMessage>> queryMessageList(String account, SessionTypeEnum sessionType, long offset, int limit);
}
