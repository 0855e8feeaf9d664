package app.attribute;

import org.json.JSONObject;

public abstract class AttributeHolder {
    public String attributeValue;

    public AttributeHolder(String str) {
        this.attributeValue = str;
    }

    public static boolean isNotBlank(String str) {
        return str != null && !str.trim().isEmpty();
    }

    /**
     * A missing, empty or whitespace-only "attribute" value keeps the current value instead of
     * clearing it.
     */
    public final void loadAttribute(JSONObject jSONObject) {
        String optString = jSONObject.optString("attribute");
        if (isNotBlank(optString)) {
            this.attributeValue = optString;
        }
    }
}
