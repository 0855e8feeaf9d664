/*
 * Carries an appointment-agreement payload as one AppointHouseBean, mapped to and from four string
 * keys of the inner data object. The parser fills it through fromJson and parseData, and toJson in
 * the base class wraps the result of packData together with the type code.
 */
package com.alrolix.chat.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.alrolix.baseutils.bean.AppointHouseBean;

public class AppointHouseAgreeAttachment extends CustomAttachment{
    private AppointHouseBean bean;
    
    public AppointHouseAgreeAttachment() {
        super(CustomAttachmentType.APPOINT_HOUSE_AGREE);
    }

    @Override
    protected void parseData(JSONObject data) {
        if(data==null) return;
        // The bean is filled only while it is still null, so a bean already given through setBean
        // or an earlier parse is kept as it is.
        if (bean==null) {
            bean=new AppointHouseBean(data.getString("appointHouseStatus"),
                    data.getString("appointHouseTime"),
                    data.getString("appointHouseId"),
                    data.getString("appointAddress")
            );

        }
    }

    @Override
    protected JSONObject packData() {
        // With no bean the inner data is null, and the parser's packData then writes only the type
        // key and leaves out "data".
        if (bean==null) {
            return null;
        }
        JSONObject data = new JSONObject();
        data.put("appointHouseStatus",bean.getAppointHouseStatus());
        data.put("appointHouseTime", bean.getAppointHouseTime());
        data.put("appointHouseId", bean.getAppointHouseId());
        data.put("appointAddress", bean.getAppointAddress());
        return data;
    }

    public AppointHouseBean getBean() {
        return bean;
    }

    public void setBean(AppointHouseBean bean) {
        this.bean = bean;
    }
}
