package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** A street's details on the house map: its outline and which layers it has. Written by h5b from the members its callers use (JSON keys as field names). */
public class StreetBean implements Serializable {
    private boolean is_show_unitary_plan;
    private boolean is_show_avm_heat_map;
    private boolean is_show_capital_growth_heat_map;
    private List<List<LatLngBean>> boundaries;

    public boolean isIs_show_unitary_plan() {
        return is_show_unitary_plan;
    }

    public void setIs_show_unitary_plan(boolean is_show_unitary_plan) {
        this.is_show_unitary_plan = is_show_unitary_plan;
    }

    public boolean isIs_show_avm_heat_map() {
        return is_show_avm_heat_map;
    }

    public void setIs_show_avm_heat_map(boolean is_show_avm_heat_map) {
        this.is_show_avm_heat_map = is_show_avm_heat_map;
    }

    public boolean isIs_show_capital_growth_heat_map() {
        return is_show_capital_growth_heat_map;
    }

    public void setIs_show_capital_growth_heat_map(boolean is_show_capital_growth_heat_map) {
        this.is_show_capital_growth_heat_map = is_show_capital_growth_heat_map;
    }

    public List<List<LatLngBean>> getBoundaries() {
        return boundaries;
    }

    public void setBoundaries(List<List<LatLngBean>> boundaries) {
        this.boundaries = boundaries;
    }
}
