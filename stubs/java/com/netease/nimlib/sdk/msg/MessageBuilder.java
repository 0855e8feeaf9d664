// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): no IM server; messages stay in this process.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.*;
import com.netease.nimlib.sdk.msg.model.*;

import java.util.Map;
import java.util.UUID;

public class MessageBuilder {
    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        Local m = new Local(sessionId, sessionType, MsgTypeEnum.text);
        m.content = text;
        return m;
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, MsgAttachment attachment) {
        Local m = new Local(sessionId, sessionType, MsgTypeEnum.custom);
        m.attachment = attachment;
        return m;
    }

    /** A message written here: outgoing, from this device, sent at creation time. */
    static class Local implements IMMessage {
        final String sessionId, uuid = UUID.randomUUID().toString();
        final SessionTypeEnum sessionType;
        final MsgTypeEnum type;
        final long time = System.currentTimeMillis();
        MsgStatusEnum status = MsgStatusEnum.success;
        MsgDirectionEnum direct = MsgDirectionEnum.Out;
        AttachStatusEnum attachStatus = AttachStatusEnum.transferred;
        String fromAccount, content, pushContent;
        MsgAttachment attachment;
        CustomMessageConfig config;
        MemberPushOption memberPushOption;
        NIMAntiSpamOption antiSpamOption;
        Map<String, Object> remoteExtension, localExtension, pushPayload;

        Local(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum type) {
            this.sessionId = sessionId;
            this.sessionType = sessionType;
            this.type = type;
        }

        public String getSessionId() { return sessionId; }
        public SessionTypeEnum getSessionType() { return sessionType; }
        public MsgTypeEnum getMsgType() { return type; }
        public MsgStatusEnum getStatus() { return status; }
        public MsgDirectionEnum getDirect() { return direct; }
        public String getFromAccount() { return fromAccount; }
        public void setFromAccount(String s) { fromAccount = s; }
        public String getContent() { return content; }
        public void setContent(String s) { content = s; }
        public MsgAttachment getAttachment() { return attachment; }
        public void setAttachment(MsgAttachment a) { attachment = a; }
        public void setDirect(MsgDirectionEnum d) { direct = d; }
        public CustomMessageConfig getConfig() { return config; }
        public void setConfig(CustomMessageConfig c) { config = c; }
        public Map<String, Object> getRemoteExtension() { return remoteExtension; }
        public void setRemoteExtension(Map<String, Object> map) { remoteExtension = map; }
        public Map<String, Object> getLocalExtension() { return localExtension; }
        public void setLocalExtension(Map<String, Object> map) { localExtension = map; }
        public String getFromNick() { return null; }
        public int getFromClientType() { return 0; }
        public MemberPushOption getMemberPushOption() { return memberPushOption; }
        public void setMemberPushOption(MemberPushOption o) { memberPushOption = o; }
        public boolean needMsgAck() { return false; }
        public boolean isRemoteRead() { return false; }
        public int getTeamMsgAckCount() { return 0; }
        public int getTeamMsgUnAckCount() { return 0; }
        /**
         * Ignored, so needMsgAck stays false; in the SDK this marks a team message as wanting read
         * receipts, after which needMsgAck returns true.
         */
        public void setMsgAck() { }
        public boolean hasSendAck() { return false; }
        public boolean isInBlackList() { return false; }
        public boolean isTheSame(IMMessage m) { return m != null && uuid.equals(m.getUuid()); }
        public void setClientAntiSpam(boolean b) { }
        public AttachStatusEnum getAttachStatus() { return attachStatus; }
        public void setAttachStatus(AttachStatusEnum s) { attachStatus = s; }
        public String getPushContent() { return pushContent; }
        public void setPushContent(String s) { pushContent = s; }
        public Map<String, Object> getPushPayload() { return pushPayload; }
        public void setPushPayload(Map<String, Object> map) { pushPayload = map; }
        public void setForceUploadFile(boolean b) { }
        public long getTime() { return time; }
        public String getUuid() { return uuid; }
        public void setStatus(MsgStatusEnum s) { status = s; }
        public NIMAntiSpamOption getNIMAntiSpamOption() { return antiSpamOption; }
        public void setNIMAntiSpamOption(NIMAntiSpamOption o) { antiSpamOption = o; }
    }
}
