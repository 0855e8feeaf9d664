/*
 * Builds log text that embeds one string value, picked from thirty sentence templates by an
 * integer label. The templates cover user repository attribute checks, calls arriving on an HTML
 * JavaScript interface, and trigger campaign handling. Label and value are fixed at construction
 * and joined only when invoke runs, so the concatenation happens only if the text is requested.
 */
package logs.repository;

import kotlin.jvm.functions.Function0;

public final class StringMessageSupplier implements Function0 {
    public final int label;
    /**
     * Inserted as-is by string concatenation, so a null value appears as the word null in the
     * text.
     */
    public final String value;

    public StringMessageSupplier(int label, String value, Object owner) {
        this.label = label;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        // Every case returns. Labels 0 to 28 have their own templates, and any other label, such
        // as 29 or -3, falls to the scheduling text.
        switch (this.label) {
            case 0:
                return "Core_UserLocalRepositoryImpl getAttributeByName() : Attribute name: " + this.value;
            case 1:
                return "Core_UserLocalRepositoryImpl isAttributePresentInCache() : Checking if Attribute is present in cache: " + this.value;
            case 2:
                // Labels 2 to 24 name interface calls. Most put a field name before the value,
                // while 4, 9, 16 and 17 place it directly after the separator.
                return "InApp_10.3.0_HtmlJavaScriptInterface setLastName() : last name: " + this.value;
            case 3:
                return "InApp_10.3.0_HtmlJavaScriptInterface trackClick() : payload: " + this.value;
            case 4:
                // Labels 4, 8, 11 and 15 put the value mid-sentence, before an invalid,
                // not-processing suffix. For example, value "abc" at label 4 gives "...
                // openWebURL() : abc is invalid. Not processing.".
                return "InApp_10.3.0_HtmlJavaScriptInterface openWebURL() : " + this.value + " is invalid. Not processing.";
            case 5:
                return "InApp_10.3.0_HtmlJavaScriptInterface setBirthDate() : birthdate: " + this.value;
            case 6:
                return "InApp_10.3.0_HtmlJavaScriptInterface setUserAttribute() : userAttrJson: " + this.value;
            case 7:
                return "InApp_10.3.0_HtmlJavaScriptInterface customAction() : DataJson: " + this.value;
            case 8:
                return "InApp_10.3.0_HtmlJavaScriptInterface navigateToScreen() : screenName: " + this.value + " is invalid. Not processing.";
            case 9:
                return "InApp_10.3.0_HtmlJavaScriptInterface trackRating() : " + this.value;
            case 10:
                return "InApp_10.3.0_HtmlJavaScriptInterface setAlias() : alias " + this.value;
            case 11:
                return "InApp_10.3.0_HtmlJavaScriptInterface openDeepLink() : url: " + this.value + " is invalid. Not processing.";
            case 12:
                return "InApp_10.3.0_HtmlJavaScriptInterface setFirstName() : first name: " + this.value;
            case 13:
                return "InApp_10.3.0_HtmlJavaScriptInterface setMobileNumber() : mobile number: " + this.value;
            case 14:
                return "InApp_10.3.0_HtmlJavaScriptInterface setGender() : gender: " + this.value;
            case 15:
                return "InApp_10.3.0_HtmlJavaScriptInterface openRichLanding() : url: " + this.value + " is invalid. Not processing.";
            case 16:
                return "InApp_10.3.0_HtmlJavaScriptInterface setUserLocation() : " + this.value;
            case 17:
                return "InApp_10.3.0_HtmlJavaScriptInterface setUserAttributeLocation() : " + this.value;
            case 18:
                return "InApp_10.3.0_HtmlJavaScriptInterface share() : content: " + this.value;
            case 19:
                return "InApp_10.3.0_HtmlJavaScriptInterface setEmailId() : emailId: " + this.value;
            case 20:
                return "InApp_10.3.0_HtmlJavaScriptInterface setUniqueId() : uniqueId: " + this.value;
            case 21:
                return "InApp_10.3.0_HtmlJavaScriptInterface trackDismiss() : payload: " + this.value;
            case 22:
                return "InApp_10.3.0_HtmlJavaScriptInterface call() : mobile number: " + this.value;
            case 23:
                return "InApp_10.3.0_HtmlJavaScriptInterface identifyUser() : identitiesJson: " + this.value;
            case 24:
                return "InApp_10.3.0_HtmlJavaScriptInterface setUserName() : username: " + this.value;
            // Labels 25 and 26 both embed the value before a cache note. They differ only in
            // whether the campaign is ignored or its expiry updated.
            case 25:
                return "TriggerEvaluator_2.5.0_CampaignHandler updateCampaignsForEvaluation(): " + this.value + " already available in cache, ignoring campaign";
            case 26:
                return "TriggerEvaluator_2.5.0_CampaignHandler updateCampaignsForEvaluation(): " + this.value + " already available in cache, will update the expiry time";
            // Labels 27 and 28 append the value after "campaignId = ".
            case 27:
                return "TriggerEvaluator_2.5.0_CampaignHandler processEventForPrimaryCondition() : campaignId = " + this.value;
            case 28:
                return "TriggerEvaluator_2.5.0_CampaignHandler processEventForSecondaryCondition() : campaignId = " + this.value;
            // The default appends the value after "job scheduled for ".
            default:
                return "TriggerEvaluator_2.5.0_CampaignHandler scheduleHasNotProcessing() : job scheduled for " + this.value;
        }
    }
}
