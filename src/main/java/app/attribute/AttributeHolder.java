/*
 * Holds a mutable attribute string; loadAttribute replaces it with a JSON object's "attribute"
 * entry only when that entry is non-blank, otherwise keeping the previous value.
 */
package app.attribute;

import org.json.JSONObject;

public abstract class AttributeHolder {
    public String attributeValue;

    public AttributeHolder(String attributeValue) {
        this.attributeValue = attributeValue;
    }

    /**
     * Whitespace-only strings count as blank, so "  " returns false.
     */
    public static boolean isNotBlank(String value) {
        return value != null && !value.trim().isEmpty();
    }

    public final void loadAttribute(JSONObject json) {
        String attribute = json.optString("attribute");
        if (isNotBlank(attribute)) {
            this.attributeValue = attribute;
        }
    }
}
