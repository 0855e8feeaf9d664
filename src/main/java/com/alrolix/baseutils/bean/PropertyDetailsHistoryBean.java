/*
 * Holds one entry of a property's history and turns its type code into display values: a caption
 * for the agents, an icon resource and a text body. The type string drives all three helpers,
 * which compare it with TextUtils.equals, so a null or unknown type gives an empty caption, icon 0
 * and the plain label text. The label fields are strings set from outside and returned unchanged
 * by their getters.
 */
package com.alrolix.baseutils.bean;

import android.text.TextUtils;

import com.alrolix.baseutils.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PropertyDetailsHistoryBean implements Serializable {

    private String label;
    private String labelValue;
    private String labelExtra;
    private String labelTime;
    private String type;

    private List<AgentListBean> agents;
    private OfficeBean office;

    /**
     * Only the list and sale types have an agent caption, and each is a fixed string. Every other
     * type, null included, yields an empty string rather than null, so callers can show the result
     * without a null check.
     */
    public String getAgentTag() {
        if (TextUtils.equals("list", getType()))
            return "Listed  by";
        if (TextUtils.equals("sale", getType()))
            return "成交中介";
        return "";
    }

    public List<AgentListBean> getAgents() {
        return agents;
    }

    /**
     * For consent entries, the non-empty fields are joined with newlines in the order extra,
     * value, label, and an entry whose three fields are all empty gives an empty string. Other
     * types give label:value, so label Price and value 500 give Price:500, or just the label when
     * the value is empty.
     */
    public String getContent() {
        if (TextUtils.equals("consent", getType())) {
            List<String> strings = new ArrayList<>();
            if (!TextUtils.isEmpty(getLabelExtra()))
                strings.add(getLabelExtra());
            if (!TextUtils.isEmpty(getLabelValue()))
                strings.add(String.format("许可类型:\n%s",getLabelValue()));
            if (!TextUtils.isEmpty(getLabel()))
                strings.add(String.format("许可价值:\n%s",getLabel()));
            return TextUtils.join("\n", strings);
        }
        if (!TextUtils.isEmpty(getLabelValue()))
            return String.format("%s:%s", getLabel(), getLabelValue());
        return getLabel();
    }

    /**
     * Returns 0 for unmatched types. Android never assigns 0 to a real resource, so callers should
     * test for 0 before setting an image.
     */
    public int getIcon() {
        if (TextUtils.equals("cv", getType()))
            return R.mipmap.icon_property_history_cv;
        if (TextUtils.equals("list", getType()))
            return R.mipmap.icon_property_history_list;
        if (TextUtils.equals("sale", getType()))
            return R.mipmap.icon_property_history_sale;
        if (TextUtils.equals("build", getType()))
            return R.mipmap.icon_property_history_build;
        if (TextUtils.equals("consent", getType()))
            return R.mipmap.icon_property_history_consent;
        return 0;
    }

    public String getLabel() {
        return label;
    }

    public String getLabelExtra() {
        return labelExtra;
    }

    public String getLabelTime() {
        return labelTime;
    }

    public String getLabelValue() {
        return labelValue;
    }

    public OfficeBean getOffice() {
        return office;
    }

    public String getType() {
        return type;
    }

    public void setAgents(List<AgentListBean> agents) {
        this.agents = agents;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLabelExtra(String labelExtra) {
        this.labelExtra = labelExtra;
    }

    public void setLabelTime(String labelTime) {
        this.labelTime = labelTime;
    }

    public void setLabelValue(String labelValue) {
        this.labelValue = labelValue;
    }

    public void setOffice(OfficeBean office) {
        this.office = office;
    }

    public void setType(String type) {
        this.type = type;
    }
}
