/*
 * Bundles a centre point (coor) and a list of bound points with six boolean display switches. Each
 * switch starts false and changes only through its own setter. Nothing here relates the switches
 * to each other or to the coordinates; the class only carries them together for the caller that
 * reads them.
 */
package com.alrolix.baseutils.bean;

import java.util.List;

public class SuburbIdToLatLngBean {
    private LatLngBean coor;
    /**
     * Stored as passed, so the order and number of points are whatever the caller supplies; null
     * until set.
     */
    private List<LatLngBean> bounds;
    private boolean isShowCapitalGrowthHeatMap;
    private boolean isShowAvmHeatMap;
    private boolean isShowHoverButton;
    private boolean isShowUnitaryPlan;
    private boolean isShowPipe;
    private boolean isShowPropertyDevelopment;

    public LatLngBean getCoor() {
        return coor;
    }

    public void setCoor(LatLngBean coor) {
        this.coor = coor;
    }

    public List<LatLngBean> getBounds() {
        return bounds;
    }

    public void setBounds(List<LatLngBean> bounds) {
        this.bounds = bounds;
    }

    public boolean isShowCapitalGrowthHeatMap() {
        return isShowCapitalGrowthHeatMap;
    }

    /**
     * The setters drop the "is" from the field names, so each switch pairs isShowX() with
     * setShowX(boolean).
     */
    public void setShowCapitalGrowthHeatMap(boolean showCapitalGrowthHeatMap) {
        isShowCapitalGrowthHeatMap = showCapitalGrowthHeatMap;
    }

    public boolean isShowAvmHeatMap() {
        return isShowAvmHeatMap;
    }

    public void setShowAvmHeatMap(boolean showAvmHeatMap) {
        isShowAvmHeatMap = showAvmHeatMap;
    }

    public boolean isShowPipe() {
        return isShowPipe;
    }

    public void setShowPipe(boolean showPipe) {
        isShowPipe = showPipe;
    }

    public boolean isShowHoverButton() {
        return isShowHoverButton;
    }

    public void setShowHoverButton(boolean showHoverButton) {
        isShowHoverButton = showHoverButton;
    }

    public boolean isShowUnitaryPlan() {
        return isShowUnitaryPlan;
    }

    public void setShowUnitaryPlan(boolean showUnitaryPlan) {
        isShowUnitaryPlan = showUnitaryPlan;
    }

    public boolean isShowPropertyDevelopment() {
        return isShowPropertyDevelopment;
    }

    public void setShowPropertyDevelopment(boolean showPropertyDevelopment) {
        isShowPropertyDevelopment = showPropertyDevelopment;
    }
}
