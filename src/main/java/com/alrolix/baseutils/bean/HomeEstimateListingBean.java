/*
 * Wraps one page of listing results: a list of listing items and a link object alongside it,
 * stored and returned exactly as set.
 */
package com.alrolix.baseutils.bean;

import java.util.List;

public class HomeEstimateListingBean {

    private List<HouseListBean> data;
    private MainHomeLinkBean link;

    public List<HouseListBean> getData() {
        return data;
    }

    public MainHomeLinkBean getLink() {
        return link;
    }

    public void setData(List<HouseListBean> data) {
        this.data = data;
    }

    public void setLink(MainHomeLinkBean link) {
        this.link = link;
    }
}
