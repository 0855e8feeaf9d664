package com.alrolix.chat.session.extension;

/**
 * Each value is the envelope's "type"; 0 is used by DefaultCustomAttachment, and SEND_HOUSE has no
 * parser case.
 */
public interface CustomAttachmentType {

    //发送房源
    int SEND_HOUSE = -1;

    //房源
    int HOUSE = 1;

    // 贴图
    int Sticker = 2;

    // 新闻、市场
    int NEWS = 3;

    // 用户主动发起“互换联系方式”请求
    int CONTACT_REQUEST = 4;

    // 用户同意“互换联系方式”请求
    int CONTACT_AGREE = 5;

    // 用户主动发起“预约看房”请求
    int APPOINT_HOUSE_REQUEST = 6;

    // 用户同意“预约看房”请求
    int APPOINT_HOUSE_AGREE = 7;

    // 租约流程
    int RENT = 8;
}
