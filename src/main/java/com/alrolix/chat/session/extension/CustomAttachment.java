/*
 * Base for every custom attachment. It stores the type code passed by the subclass constructor and
 * splits serialization, so subclasses handle only the inner data object while the parser handles
 * the outer type and data wrapper.
 */
package com.alrolix.chat.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 自定义消息附件基类 所有自定义消息必须继承该类
 */
public abstract class CustomAttachment implements MsgAttachment {
    protected int type;

    CustomAttachment(int type) {
        this.type = type;
    }

    /**
     * The null check here means no parseData implementation is ever handed null through this path.
     */
    public void fromJson(JSONObject data) {
        if (data != null) {
            parseData(data);
        }
    }

    @Override
    public String toJson(boolean send) {
        // The send flag is not used, so the output is the same whatever value is passed.
        return CustomAttachParser.packData(this.type, packData());
    }

    public int getType() {
        return type;
    }

    /**
     * 解析附件属性
     * @param data 属性数据(内层数据)
     */
    protected abstract void parseData(JSONObject data);

    /**
     * 打包附件属性
     * @return jsonObject 返回内层数据
     */
    protected abstract JSONObject packData();
}
