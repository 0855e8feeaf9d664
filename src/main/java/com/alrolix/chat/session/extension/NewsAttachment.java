/*
 * Represents a news or market item with category, id, picture and title strings, mapped one to one
 * onto keys of the inner data object. Parsing overwrites all four fields each time, and packing
 * always builds a new object, so a fresh instance packs to an object whose four values are null.
 */
package com.alrolix.chat.session.extension;

import com.alibaba.fastjson.JSONObject;

public class NewsAttachment extends CustomAttachment{
    private String newCategory;
    private String newId;
    private String newPic;
    private String newTitle;

    public NewsAttachment() {
        super(CustomAttachmentType.NEWS);
    }

    @Override
    protected void parseData(JSONObject data) {
        // getString yields null for a missing key, so a partial payload clears the fields that are
        // absent.
        newId = data.getString("newId");
        newPic = data.getString("newPic");
        newTitle = data.getString("newTitle");
        newCategory = data.getString("newCategory");
    }

    @Override
    protected JSONObject packData() {
        // These key names must match the ones read in parseData, or a round trip through the
        // parser would lose fields.
        JSONObject data = new JSONObject();
        data.put("newId", newId);
        data.put("newPic", newPic);
        data.put("newTitle", newTitle);
        data.put("newCategory", newCategory);
        return data;
    }

    public String getNewCategory() {
        return newCategory;
    }

    public void setNewCategory(String newCategory) {
        this.newCategory = newCategory;
    }

    public String getNewId() {
        return newId;
    }

    public void setNewId(String newId) {
        this.newId = newId;
    }

    public String getNewPic() {
        return newPic;
    }

    public void setNewPic(String newPic) {
        this.newPic = newPic;
    }

    public String getNewTitle() {
        return newTitle;
    }

    public void setNewTitle(String newTitle) {
        this.newTitle = newTitle;
    }
}
