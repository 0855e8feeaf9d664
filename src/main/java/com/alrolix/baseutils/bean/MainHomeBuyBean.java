/*
 * Holds one home-page section: a title, a link, a list of house entries and a type string.
 * getItemType turns that string into one of the integer view types in MainHomeContentItem, so a
 * list adapter can pick a layout for the section. Any unrecognised or null type falls back to the
 * grid layout.
 */
package com.alrolix.baseutils.bean;

import android.text.TextUtils;

import com.alrolix.baseutils.model.MainHomeContentItem;

import java.util.List;

public class MainHomeBuyBean {
    private List<MainHomeHouseBean> data;
    private MainHomeLinkBean link;
    private String title;
    private String type;//1:无横滑 2：横滑大图 3:横滑小图 20：NewsHome中的最新 21: NewsHome中的爆料 22:NewsHome中的直播

    public List<MainHomeHouseBean> getData() {
        return data;
    }

    /**
     * Compares with TextUtils.equals, so a null type never throws and simply matches nothing. For
     * example, "2" returns HOUSE_VERTICAL (2), and "21" returns RENT_GRID (4).
     */
    public int getItemType() {
        if (TextUtils.equals(getType(), "1")) {
            return MainHomeContentItem.HOUSE_GRID;
        }

        if (TextUtils.equals(getType(), "2")) {
            return MainHomeContentItem.HOUSE_VERTICAL;
        }

        if (TextUtils.equals(getType(), "3")) {
            return MainHomeContentItem.HOUSE_HORIZONTAL;
        }

        if (TextUtils.equals(getType(), "20")) {
            return MainHomeContentItem.RENT_VERTICAL;
        }

        if (TextUtils.equals(getType(), "21")) {
            return MainHomeContentItem.RENT_GRID;
        }

        if (TextUtils.equals(getType(), "22")) {
            return MainHomeContentItem.RENT_HORIZONTAL;
        }

        // Reached for null, empty or unlisted codes such as "5", giving HOUSE_GRID (1).
        return MainHomeContentItem.HOUSE_GRID;
    }

    public MainHomeLinkBean getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setData(List<MainHomeHouseBean> data) {
        this.data = data;
    }

    public void setLink(MainHomeLinkBean link) {
        this.link = link;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
