/*
 * Holds a smaller set of office fields than OfficeDetailsBean, plus an OfficeAddressBean address,
 * and applies the same avatar fallback in getIcon. It is not Serializable, even though its address
 * type is.
 */
package com.alrolix.baseutils.bean;

import android.text.TextUtils;

public class OfficeListBean {
    private String underline_color;
    private String icon;
    private String oss_avatar;
    private int id;
    private int agent_num;
    private int house_num;
    private String name;
    private OfficeAddressBean address;

    public String getUnderline_color() {
        return underline_color;
    }

    public void setUnderline_color(String underline_color) {
        this.underline_color = underline_color;
    }

    /**
     * Same rule as OfficeDetailsBean.getIcon: a non-empty oss_avatar wins, otherwise icon is
     * returned, which may be null.
     */
    public String getIcon() {
        if (!TextUtils.isEmpty(getOss_avatar())){
            return getOss_avatar();
        }
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getAgent_num() {
        return agent_num;
    }

    public void setAgent_num(int agent_num) {
        this.agent_num = agent_num;
    }

    public int getHouse_num() {
        return house_num;
    }

    public void setHouse_num(int house_num) {
        this.house_num = house_num;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored reference; street sits one level down, so a caller reading it must
     * null-check the address first.
     */
    public OfficeAddressBean getAddress() {
        return address;
    }

    public void setAddress(OfficeAddressBean address) {
        this.address = address;
    }

    public String getOss_avatar() {
        return oss_avatar;
    }

    public void setOss_avatar(String oss_avatar) {
        this.oss_avatar = oss_avatar;
    }
}
