/*
 * Carries a contact-exchange agreement as a ChatContactRequestBean built from four string keys of
 * the inner data object. It mirrors the request attachment field for field, and only the type code
 * distinguishes the two on the wire.
 */
package com.alrolix.chat.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.alrolix.baseutils.bean.ChatContactRequestBean;

public class ContactAgreeAttachment extends CustomAttachment{
    private ChatContactRequestBean bean;

    public ContactAgreeAttachment() {
        super(CustomAttachmentType.CONTACT_AGREE);
    }

    @Override
    protected void parseData(JSONObject data) {
        if(data==null) return;
        // The bean is created only if absent, so later payloads do not overwrite one that was
        // already parsed or set.
        if (bean==null) {
            bean=new ChatContactRequestBean(
                    data.getString("contactCode"),
                    data.getString("contactCodeType"),
                    data.getString("contactCodeStatus"),
                    data.getString("targetContactCode")
            );
        }
    }

    @Override
    protected JSONObject packData() {
        // A null bean makes the inner data null, and the outer JSON then carries only the type
        // code.
        if (bean==null) {
            return null;
        }
        JSONObject data = new JSONObject();
        data.put("contactCode",bean.getContactCode());
        data.put("contactCodeType",bean.getContactCodeType());
        data.put("contactCodeStatus",bean.getContactCodeStatus());
        data.put("targetContactCode",bean.getTargetContactCode());
        return data;
    }

    public void setBean(ChatContactRequestBean bean) {
        this.bean = bean;
    }

    public ChatContactRequestBean getBean() {
        return bean;
    }
}
