/*
 * Carries an appointment request as one AppointHouseBean, read from and written to the same four
 * string keys that the agreement attachment uses. Only the type code differs, so the parser tells
 * the two apart by "type" alone.
 */
package com.alrolix.chat.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.alrolix.baseutils.bean.AppointHouseBean;

public class AppointHouseRequestAttachment extends CustomAttachment{
    private AppointHouseBean bean;
    
    public AppointHouseRequestAttachment() {
        super(CustomAttachmentType.APPOINT_HOUSE_REQUEST);
    }

    @Override
    protected void parseData(JSONObject data) {
        if(data==null) return;
        // Parsing never replaces an existing bean; only the first parse, or none after a setBean
        // call, takes effect.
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
        // Returns null when no bean is set, so toJson yields just {"type":6} with no data object.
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
