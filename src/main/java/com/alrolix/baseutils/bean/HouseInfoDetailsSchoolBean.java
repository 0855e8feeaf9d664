/*
 * Groups schools into two serializable lists, zoned and none_zoned. Each getter returns the stored
 * list itself, which stays null until it is set.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

public class HouseInfoDetailsSchoolBean implements Serializable {
    private List<SchoolBean> zoned;
    private List<SchoolBean> none_zoned;

    public List<SchoolBean> getZoned() {
        return zoned;
    }

    public void setZoned(List<SchoolBean> zoned) {
        this.zoned = zoned;
    }

    public List<SchoolBean> getNone_zoned() {
        return none_zoned;
    }

    public void setNone_zoned(List<SchoolBean> none_zoned) {
        this.none_zoned = none_zoned;
    }
}
