/*
 * Represents a shared house listing as four strings: id, picture, type and title. Each is read
 * from and written to a key of the same name in the inner data object. Unlike the bean-based
 * attachments, it overwrites its fields on every parse and always packs an object, so fields that
 * were never set are packed as null values.
 */
package com.alrolix.chat.session.extension;

import com.alibaba.fastjson.JSONObject;

public class HouseAttachment extends CustomAttachment {

    private String houseId;
    private String housePic;
    private String houseType;
    private String houseTitle;

    public HouseAttachment() {
        super(CustomAttachmentType.HOUSE);
    }

    @Override
    protected void parseData(JSONObject data) {
        // A missing key sets the matching field to null and replaces any earlier value.
        houseId = data.getString("houseId");
        housePic = data.getString("housePic");
        houseType = data.getString("houseType");
        houseTitle = data.getString("houseTitle");
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    @Override
    protected JSONObject packData() {
        // A new object is built on every call, so the result is never null; with type 1 the outer
        // form becomes {"type":1,"data":{...}}.
        JSONObject data = new JSONObject();
        data.put("houseId", houseId);
        data.put("housePic", housePic);
        data.put("houseType", houseType);
        data.put("houseTitle", houseTitle);
        return data;
    }

    public String getHousePic() {
        return housePic;
    }

    public void setHousePic(String housePic) {
        this.housePic = housePic;
    }

    public String getHouseType() {
        return houseType;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public String getHouseTitle() {
        return houseTitle;
    }

    public void setHouseTitle(String houseTitle) {
        this.houseTitle = houseTitle;
    }
}
