/*
 * Keeps the inner data of an unrecognized type as JSON text and reports type 0, so such messages
 * still survive a parse and a repack.
 */
package com.alrolix.chat.session.extension;

import com.alibaba.fastjson.JSONObject;

public class DefaultCustomAttachment extends CustomAttachment {

    private String content;

    public DefaultCustomAttachment() {
        super(0);
    }

    @Override
    protected void parseData(JSONObject data) {
        content = data.toJSONString();
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = null;
        try {
            // Text that fails to parse is dropped without a report, and null is returned, so the
            // outer JSON carries only the type.
            data = JSONObject.parseObject(content);
        } catch (Exception e) {
        }
        return data;
    }

    public String getContent() {
        return content;
    }
}
