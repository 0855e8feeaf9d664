/*
 * Carries one entry of a property's history as a serializable data object. It holds a type and a
 * label with time, value and extra text, plus the agents and office attached to the entry. Every
 * field is a plain reference, set and read through matching accessors with no checks.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

public class HouseInfoDetailsHistoryBean implements Serializable {
    private String type;
    private String label;
    /**
     * Each label part is its own string, and any of them may be null.
     */
    private String labelTime;
    private String labelValue;
    private String labelExtra;
    /**
     * getAgents returns the stored list itself, not a copy.
     */
    private List<AgentListBean> agents;
    private OfficeBean office;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabelTime() {
        return labelTime;
    }

    public void setLabelTime(String labelTime) {
        this.labelTime = labelTime;
    }

    public String getLabelValue() {
        return labelValue;
    }

    public void setLabelValue(String labelValue) {
        this.labelValue = labelValue;
    }

    public String getLabelExtra() {
        return labelExtra;
    }

    public void setLabelExtra(String labelExtra) {
        this.labelExtra = labelExtra;
    }

    public List<AgentListBean> getAgents() {
        return agents;
    }

    public void setAgents(List<AgentListBean> agents) {
        this.agents = agents;
    }

    public OfficeBean getOffice() {
        return office;
    }

    public void setOffice(OfficeBean office) {
        this.office = office;
    }
}
