/*
 * Pairs a display label with a HouseFilterFlowType; both are set by the constructor and can be
 * replaced later through the setters, so the object is mutable.
 */
package com.alrolix.baseutils.bean;

import com.alrolix.baseutils.model.HouseFilterFlowType;

public class HouseFilterFlowBean {


    private String label;
    private HouseFilterFlowType type;

    public HouseFilterFlowBean(String label, HouseFilterFlowType type) {
        this.label = label;
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public HouseFilterFlowType getType() {
        return type;
    }

    public void setType(HouseFilterFlowType type) {
        this.type = type;
    }
}
