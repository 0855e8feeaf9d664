/*
 * Represents one sent enquiry: what it targets (type and object_id), the agent's icon, name and
 * phone, its text, send time and status, and a list of EnquiryBean specs. It also carries two
 * flags, isEdit and isSelect. All values are stored as set and none is derived.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** An enquiry the user sent (to an agent, a house, ...). Written by h5b from the members its callers use (JSON keys as field names). */
public class EnquiryListBean implements Serializable {
    private String id;
    private String type;
    /**
     * object_id and type are stored independently, and nothing here checks that they agree.
     */
    private String object_id;
    private String icon;
    private String agent_icon;
    private String agent_name;
    /**
     * phone_number is plain text with no format check.
     */
    private String phone_number;
    /**
     * underline_color is kept as a string, and any color parsing is left to the caller.
     */
    private String underline_color;
    private String body;
    private String sent_at;
    /**
     * sent_status is false until set, so an absent value cannot be told apart from an explicit
     * false.
     */
    private boolean sent_status;
    /**
     * Returned as stored, not copied, and null when never set.
     */
    private List<EnquiryBean> enquiry_spec;
    /**
     * isEdit and isSelect are independent flags, both false until set. Changing one leaves the
     * other as it is.
     */
    private boolean isEdit;
    private boolean isSelect;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getObject_id() {
        return object_id;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAgent_icon() {
        return agent_icon;
    }

    public void setAgent_icon(String agent_icon) {
        this.agent_icon = agent_icon;
    }

    public String getAgent_name() {
        return agent_name;
    }

    public void setAgent_name(String agent_name) {
        this.agent_name = agent_name;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getUnderline_color() {
        return underline_color;
    }

    public void setUnderline_color(String underline_color) {
        this.underline_color = underline_color;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getSent_at() {
        return sent_at;
    }

    public void setSent_at(String sent_at) {
        this.sent_at = sent_at;
    }

    public boolean isSent_status() {
        return sent_status;
    }

    public void setSent_status(boolean sent_status) {
        this.sent_status = sent_status;
    }

    public List<EnquiryBean> getEnquiry_spec() {
        return enquiry_spec;
    }

    public void setEnquiry_spec(List<EnquiryBean> enquiry_spec) {
        this.enquiry_spec = enquiry_spec;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        this.isEdit = edit;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        this.isSelect = select;
    }
}
