/*
 * Holds a region's ids, name, list of districts and a selection flag, with no logic beyond reading
 * and writing each field.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** A region with its districts (isSelect marks the chosen one). Written from the members its callers use (JSON keys as field names). */
public class RegionBean implements Serializable {
    private String id;
    private String name;
    private String region_id;
    /**
     * setDistricts keeps the given list itself, so getDistricts returns that same list and changes
     * to it are seen through both.
     */
    private List<DistrictBean> districts;
    private boolean isSelect;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public List<DistrictBean> getDistricts() {
        return districts;
    }

    public void setDistricts(List<DistrictBean> districts) {
        this.districts = districts;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        this.isSelect = select;
    }

    /**
     * setSelect and setIsSelect both write the one isSelect field, so either name may be used and
     * the last call wins; isSelect() reads it.
     */
    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
