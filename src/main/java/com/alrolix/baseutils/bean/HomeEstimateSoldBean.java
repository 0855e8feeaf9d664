/*
 * Same shape as the listing wrapper but for sold items: a list of sold entries plus a link object,
 * with plain getters and setters.
 */
package com.alrolix.baseutils.bean;

import java.util.List;

public class HomeEstimateSoldBean {

    private List<SoldListBean> data;

    private MainHomeLinkBean link;

    public List<SoldListBean> getData() {
        return data;
    }

    public MainHomeLinkBean getLink() {
        return link;
    }

    public void setData(List<SoldListBean> data) {
        this.data = data;
    }

    public void setLink(MainHomeLinkBean link) {
        this.link = link;
    }
}
