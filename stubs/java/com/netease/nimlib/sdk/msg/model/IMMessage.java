// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): no IM server; messages stay in this process.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.*;

import java.io.Serializable;
import java.util.Map;

public interface IMMessage extends Serializable {
    String getSessionId();
    SessionTypeEnum getSessionType();
    MsgTypeEnum getMsgType();
    MsgStatusEnum getStatus();
    MsgDirectionEnum getDirect();
    String getFromAccount();
    void setFromAccount(String s);
    String getContent();
    void setContent(String s);
    MsgAttachment getAttachment();
    void setAttachment(MsgAttachment msgAttachment);
    void setDirect(MsgDirectionEnum msgDirectionEnum);
    CustomMessageConfig getConfig();
    void setConfig(CustomMessageConfig customMessageConfig);
    Map<String, Object> getRemoteExtension();
    void setRemoteExtension(Map<String, Object> map);
    Map<String, Object> getLocalExtension();
    void setLocalExtension(Map<String, Object> map);
    String getFromNick();
    int getFromClientType();
    MemberPushOption getMemberPushOption();
    void setMemberPushOption(MemberPushOption memberPushOption);
    boolean needMsgAck();
    boolean isRemoteRead();
    int getTeamMsgAckCount();
    int getTeamMsgUnAckCount();
    void setMsgAck();
    boolean hasSendAck();
    boolean isInBlackList();
    boolean isTheSame(IMMessage imMessage);
    void setClientAntiSpam(boolean b);
    AttachStatusEnum getAttachStatus();
    void setAttachStatus(AttachStatusEnum attachStatusEnum);
    String getPushContent();
    void setPushContent(String s);
    Map<String, Object> getPushPayload();
    void setPushPayload(Map<String, Object> map);
    void setForceUploadFile(boolean b);
    long getTime();
    String getUuid();
    void setStatus(MsgStatusEnum msgStatusEnum);
    NIMAntiSpamOption getNIMAntiSpamOption();
    void setNIMAntiSpamOption(NIMAntiSpamOption nimAntiSpamOption);
}
