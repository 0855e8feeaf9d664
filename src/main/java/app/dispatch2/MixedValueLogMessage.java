/*
 * Pairs an arbitrary value with a boolean and a kind number. On invoke it casts the value to the
 * type that kind expects and formats a log string from both. Three constructors fill the same
 * three fields in different argument orders, so the choice of constructor does not change the
 * output. The kind therefore decides both the message and the runtime type the value must have.
 */
package app.dispatch2;

import android.os.Bundle;

import androidx.core.graphics.Insets;

import com.moe.pushlibrary.activities.MoEActivity;
import com.moengage.core.internal.data.reports.ReportSyncTriggerPoint;
import com.moengage.core.internal.executor.Job;
import com.moengage.core.internal.model.Attribute;
import com.moengage.core.internal.model.DeviceAttribute;
import com.moengage.core.internal.model.Event;
import com.moengage.core.internal.model.SdkStatus;
import com.moengage.inapp.internal.engine.SystemBarInsetsHelper;
import com.moengage.inapp.internal.engine.builder.nudges.ResizeableNudgeBuilder;
import com.moengage.inapp.internal.model.configmeta.InAppConfigMeta;
import com.moengage.inapp.internal.model.pushtoinapp.ActivePushToInApp;
import com.moengage.inapp.internal.testinapp.TestInAppEventHelper;
import com.moengage.trigger.evaluator.internal.models.CampaignModule;

import kotlin.jvm.functions.Function0;

import unnamed.StringBuilderHelper;

// Builds a log message from an object and a flag; the message is chosen by kind.
public final class MixedValueLogMessage implements Function0 {
    public final int kind;
    /**
     * The runtime type must match the kind: Event for 0, MoEActivity for 1, Insets for 2,
     * SdkStatus for 3, Bundle for 4, Attribute for 5, DeviceAttribute for 6,
     * ReportSyncTriggerPoint for 7, ActivePushToInApp for 8, InAppConfigMeta for 9, Job for 10,
     * ResizeableNudgeBuilder for 11 and CampaignModule for any other kind. A mismatch throws
     * ClassCastException inside invoke.
     */
    public final Object value;
    public final boolean flag;

    public MixedValueLogMessage(Object obj, Object obj2, boolean z, int i) {
        this.kind = i;
        this.value = obj2;
        this.flag = z;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        boolean z = this.flag;
        Object obj = this.value;
        // A null value passes every cast. Kinds that only concatenate it print null, while kinds
        // 0, 2, 9, 10 and 11 read from it and need it non-null.
        switch (i) {
            case 0:
                Event event = (Event) obj;
                TestInAppEventHelper testInAppEventHelper = TestInAppEventHelper.INSTANCE;
                return "InApp_10.3.0_TestInAppEventHelper Condition Evaluation Status for Event " + event.getName() + " - " + z;
            case 1:
                return MoEActivity.r((MoEActivity) obj, z);
            case 2:
                Insets insets = (Insets) obj;
                SystemBarInsetsHelper systemBarInsetsHelper = SystemBarInsetsHelper.INSTANCE;
                // With flag true and insets left 0, right 0, bottom 48, the builder holds text
                // ending in "true, navInsets=[left=0, right=0, bottom=". It is then passed to the
                // helper together with 48 and the closing bracket character.
                return StringBuilderHelper.appendIntAndChar(new StringBuilder("InApp_10.3.0_SystemBarInsetsHelper isEdgeToEdge() : ").append(z).append(", navInsets=[left=").append(insets.left).append(", right=").append(insets.right).append(", bottom="), insets.bottom, ']');
            case 3:
                return "Core_ComplianceHelper updateFeatureStatus(): " + ((SdkStatus) obj) + ", " + z;
            case 4:
                return "PushBase_9.7.0_Utils deleteCachedImages(): Will try to delete cached images for the campaign. isNotificationClicked=" + z + " payload=" + ((Bundle) obj);
            case 5:
                return "Core_DeviceAttributeHandler trackDeviceAttribute() : Attribute: " + ((Attribute) obj) + ", shouldIgnore cached value: " + z;
            case 6:
                return "PushBase_9.7.0_PermissionHandler updatePermissionStateIfRequired(): currentState: " + z + ", deviceAttribute: " + ((DeviceAttribute) obj);
            case 7:
                return "Core_ReportsHandler syncData() : triggerPoint: " + ((ReportSyncTriggerPoint) obj) + ", shouldAuthenticateRequest: " + z;
            case 8:
                return "InApp_10.3.0_PushToInAppEventTriggerHandler handlePushToInAppCampaignBatch() : descriptor=" + ((ActivePushToInApp) obj) + ", armed=" + z;
            case 9:
                return "InApp_10.3.0_PushToInAppEventTriggerHandler updateActivePushToInAppOnLifecycle() : DISMISS " + ((InAppConfigMeta) obj).getCampaignId() + ", released=" + z;
            case 10:
                return "Core_TaskHandlerImpl canAddJobToQueue() : Job with tag " + ((Job) obj).getTag() + " can be added to queue? " + z;
            case 11:
                return ((ResizeableNudgeBuilder) obj).b + " handleAudioController(): isMute=" + z;
            default:
                return "TriggerEvaluator_2.5.0_ModuleCacheManager updateEvaluationPathAvailableStatus() : module = " + ((CampaignModule) obj) + ", isPathAvailable = " + z;
        }
    }

    public MixedValueLogMessage(Object value, boolean flag, int i) {
        this.kind = i;
        this.value = value;
        this.flag = flag;
    }

    /**
     * Takes the flag before the value; given the same three values it yields the same result as
     * the other constructors.
     */
    public MixedValueLogMessage(boolean flag, Object value, int i) {
        this.kind = i;
        this.flag = flag;
        this.value = value;
    }
}
