/*
 * Carries a contact-exchange request as a ChatContactRequestBean that is mapped onto four string
 * keys of the inner data object. It is created by the parser for type 4 and packs back to the same
 * keys, so a parse and repack keeps those four values.
 */
package com.alrolix.chat.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.alrolix.baseutils.bean.ChatContactRequestBean;

public class ContactRequestAttachment extends CustomAttachment{
    private ChatContactRequestBean bean;

    public ContactRequestAttachment() {
        super(CustomAttachmentType.CONTACT_REQUEST);
    }

    @Override
    protected void parseData(JSONObject data) {
        if(data==null) return;
        // Missing keys give null arguments to the bean constructor, and an existing bean is left
        // untouched.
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
        // Without a bean the packed result is {"type":4} with no "data" key.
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
