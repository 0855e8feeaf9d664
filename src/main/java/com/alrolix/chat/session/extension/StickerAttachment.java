/*
 * A custom chat attachment holding two strings, catalog and chartlet. packData writes them to a
 * JSON object under those same keys, and parseData reads them back from such an object.
 */
package com.alrolix.chat.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * A sticker (chartlet) message, type Sticker: the sticker set (catalog) and the picture's name in
 * it (chartlet).
 */
public class StickerAttachment extends CustomAttachment {
    private String catalog;
    private String chartlet;

    public StickerAttachment() {
        // Passes the Sticker type to the base class; the two-argument constructor also goes
        // through here.
        super(CustomAttachmentType.Sticker);
    }

    public StickerAttachment(String catalog, String chartlet) {
        this();
        this.catalog = catalog;
        this.chartlet = chartlet;
    }

    @Override
    protected void parseData(JSONObject data) {
        // fastjson's getString returns null for a missing key, so an incomplete payload leaves
        // that field null.
        catalog = data.getString("catalog");
        chartlet = data.getString("chartlet");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("catalog", catalog);
        data.put("chartlet", chartlet);
        return data;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getChartlet() {
        return chartlet;
    }
}
