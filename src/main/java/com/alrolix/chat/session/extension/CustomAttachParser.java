/*
 * Turns an attachment JSON string into a typed CustomAttachment, and builds the outer JSON when
 * attachments are serialized. parse reads the integer "type" and the "data" object, picks a
 * subclass by the type code, and passes the inner object to that subclass's fromJson. packData is
 * the reverse step, called from CustomAttachment.toJson. Both directions use the same two key
 * names, so an outer shape such as {"type":4,"data":{...}} survives a round trip.
 */
package com.alrolix.chat.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * 自定义消息附件解析器，根据 type 值创建对应的附件，未知类型返回 DefaultCustomAttachment
 */
public class CustomAttachParser implements MsgAttachmentParser {

    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    @Override
    public MsgAttachment parse(String json) {
        // Stays null if an exception is thrown before the switch assigns it, for example when
        // "type" is missing and the null Integer is unboxed.
        CustomAttachment attachment = null;
        try {
            JSONObject object = JSON.parseObject(json);
            int type = object.getInteger(KEY_TYPE);
            JSONObject data = object.getJSONObject(KEY_DATA);
            switch (type) {
                case CustomAttachmentType.HOUSE:
                    attachment = new HouseAttachment();
                    break;
                case CustomAttachmentType.Sticker:
                    attachment = new StickerAttachment();
                    break;
                case CustomAttachmentType.NEWS:
                    attachment = new NewsAttachment();
                    break;
                case CustomAttachmentType.CONTACT_REQUEST:
                    attachment = new ContactRequestAttachment();
                    break;
                case CustomAttachmentType.CONTACT_AGREE:
                    attachment = new ContactAgreeAttachment();
                    break;
                case CustomAttachmentType.APPOINT_HOUSE_REQUEST:
                    attachment = new AppointHouseRequestAttachment();
                    break;
                case CustomAttachmentType.APPOINT_HOUSE_AGREE:
                    attachment = new AppointHouseAgreeAttachment();
                    break;
                case CustomAttachmentType.RENT:
                    attachment = new RentAttachment();
                    break;
                // Codes not listed, including SEND_HOUSE (-1), fall back to a
                // DefaultCustomAttachment, which keeps the raw inner JSON and reports type 0.
                default:
                    attachment = new DefaultCustomAttachment();
                    break;
            }

            // fromJson skips a null data object, so a message that has only a type yields an
            // attachment whose fields are unset.
            attachment.fromJson(data);
        } catch (Exception e) {
            // Exceptions are only printed; if one arises inside fromJson, the partly filled
            // attachment is still returned.
            e.printStackTrace();
        }

        return attachment;
    }

    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        // A null inner object leaves the "data" key out instead of writing it, so the result is
        // just {"type":n}.
        if (data != null) {
            object.put(KEY_DATA, data);
        }

        return object.toJSONString();
    }
}
