/*
 * Groups a property's schools into three lists named zoned, out_zoned and none_zoned, each of
 * SchoolBean. Each getter returns the stored list itself, or null when none was set, so callers
 * must check before iterating.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

public class PropertyDetailsSchoolBean implements Serializable {


    private List<SchoolBean> none_zoned;
    private List<SchoolBean> out_zoned;
    private List<SchoolBean> zoned;

    public List<SchoolBean> getNone_zoned() {
        return none_zoned;
    }

    public List<SchoolBean> getOut_zoned() {
        return out_zoned;
    }

    public List<SchoolBean> getZoned() {
        return zoned;
    }

    public void setNone_zoned(List<SchoolBean> none_zoned) {
        this.none_zoned = none_zoned;
    }

    public void setOut_zoned(List<SchoolBean> out_zoned) {
        this.out_zoned = out_zoned;
    }

    public void setZoned(List<SchoolBean> zoned) {
        this.zoned = zoned;
    }
}
