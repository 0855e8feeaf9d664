/*
 * Carries the lease-flow payload as a ChatRentBean, which fastjson builds by mapping the whole
 * inner object onto the bean class during parsing.
 */
package com.alrolix.chat.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.alrolix.baseutils.bean.ChatRentBean;

public class RentAttachment extends CustomAttachment {
    private ChatRentBean bean;

    public RentAttachment() {
        super(CustomAttachmentType.RENT);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Mapping goes by the bean's property names, so keys that match no property are dropped.
        bean = data.toJavaObject(ChatRentBean.class);
    }

    @Override
    protected JSONObject packData() {
        // Only renterInfo, landlordInfo and houseInfo are written back, so any other bean
        // properties are absent from the packed JSON.
        JSONObject data = new JSONObject();
        data.put("renterInfo", bean.getRenterInfo());
        data.put("landlordInfo", bean.getLandlordInfo());
        data.put("houseInfo", bean.getHouseInfo());
        return data;
    }

    public ChatRentBean getBean() {
        return bean;
    }

    public void setBean(ChatRentBean bean) {
        this.bean = bean;
    }
}
