/*
 * Holds a group of tags: its RentTagBean nodes, ids, a label and a flag for multiple choice, with
 * no logic beyond reading and writing each field.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** Written by h8 from the getters and setters its callers use (JSON keys as field names). */
public class RentTagsBean implements Serializable {

    /**
     * setNodes stores the list it is handed, so the group and its caller share the same
     * RentTagBean objects and their select flags.
     */
    private List<RentTagBean> nodes;
    private String rental_tags;
    private String flatmates_id;
    private String flatmate_gender;
    private String label;
    /**
     * is_multiple starts false and is read through isIs_multiple; the class itself never uses it
     * to limit how many nodes are selected.
     */
    private boolean is_multiple;

    public List<RentTagBean> getNodes() {
        return nodes;
    }

    public void setNodes(List<RentTagBean> nodes) {
        this.nodes = nodes;
    }

    public String getRental_tags() {
        return rental_tags;
    }

    public void setRental_tags(String rental_tags) {
        this.rental_tags = rental_tags;
    }

    public String getFlatmates_id() {
        return flatmates_id;
    }

    public void setFlatmates_id(String flatmates_id) {
        this.flatmates_id = flatmates_id;
    }

    public String getFlatmate_gender() {
        return flatmate_gender;
    }

    public void setFlatmate_gender(String flatmate_gender) {
        this.flatmate_gender = flatmate_gender;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isIs_multiple() {
        return is_multiple;
    }

    public void setIs_multiple(boolean is_multiple) {
        this.is_multiple = is_multiple;
    }
}
