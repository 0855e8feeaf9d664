/*
 * Returns a value fixed by the kind number alone. Most kinds give constant log strings, but some
 * build and return objects, so the result type depends on the kind. Nothing is computed until
 * invoke runs. Kinds 20, 22 and 27 construct a new object on every call.
 */
package app.dispatch2;

import androidx.activity.ImmLeaksCleaner;
import androidx.activity.result.ActivityResultRegistry;
import androidx.camera.camera2.adapter.GuaranteedConfigurationsUtil;
import androidx.camera.camera2.impl.CameraCallbackMap;
import androidx.camera.core.internal.compat.quirk.BackportedFixQuirk;
import androidx.camera.video.internal.config.DynamicRangeFormatComboRegistry;

import com.moengage.core.DataCenter;
import com.moengage.core.internal.model.data.DeviceAttributeType;
import com.moengage.core.internal.system.AndroidMainThreadHandler;

import java.lang.annotation.Annotation;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.internal.EnumsKt;

// Returns a fixed message or object for the given kind.
public final class StaticLogMessage implements Function0 {
    /**
     * Kinds 0 to 28 select specific results; any other value, negatives included, gives the
     * disableSdk text.
     */
    public final int kind;

    public StaticLogMessage(int i) {
        this.kind = i;
    }

    public StaticLogMessage(Object obj, int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        switch (i) {
            case 0:
                return "InApp_10.3.0_TestInAppHelper createAndSaveBatches() : Error deleting data points";
            case 1:
                // Ends right after the separator, with no detail text, as do kinds 3, 8, 21 and 24
                // to 26 and the last two texts.
                return "InApp_10.3.0_TestInAppHelper createAndSaveBatches() : ";
            case 2:
                return "hasCampaignPathChanged() : lastSyncedCampaignPath is Null";
            case 3:
                return "InApp_10.3.0_TestInAppHelper batchAndSyncData(): ";
            case 4:
                return "InApp_10.3.0_TestInAppHelper syncData() : Sync TestInApp Data";
            case 5:
                return "InApp_10.3.0_TestInAppHelper syncData() : Nothing found to send.";
            case 6:
                return "InApp_10.3.0_TestInAppHelper syncData() : Batch Syncing Failed, returning";
            case 7:
                return "InApp_10.3.0_TestInAppHelper syncData() : Account or SDK Disabled.";
            case 8:
                return "InApp_10.3.0_TestInAppHelper syncData() : ";
            case 9:
                return "InApp_10.3.0_TestInAppHelper syncAndTerminateSession(): Sync And Terminate TestInApp Session";
            case 10:
                // Kinds 10 to 18 return the result of the named static calls, so the result's type
                // comes from those methods rather than from this class.
                return ImmLeaksCleaner.a();
            case 11:
                return ActivityResultRegistry.a();
            case 12:
                return GuaranteedConfigurationsUtil.b();
            case 13:
                return GuaranteedConfigurationsUtil.a();
            case 14:
                return CameraCallbackMap.j();
            case 15:
                return BackportedFixQuirk.a();
            case 16:
                return DynamicRangeFormatComboRegistry.e();
            case 17:
                return DynamicRangeFormatComboRegistry.g();
            case 18:
                return DynamicRangeFormatComboRegistry.j();
            case 19:
                return "CAMPAIGNS_CORE_1.6.0_Utils isTalkbackEnabled(): Error while checking screen reader status";
            case 20:
                // Builds a serializer for DeviceAttributeType. The names array and the annotations
                // array each hold one entry, paired by index with the constants from values(); the
                // single annotation slot is null.
                return EnumsKt.createAnnotatedEnumSerializer("com.moengage.core.internal.model.data.DeviceAttributeType", DeviceAttributeType.values(), new String[]{"datetime"}, new Annotation[][]{null}, null);
            case 21:
                return "Core_AndroidMainThreadHandler handle() : ";
            case 22:
                // Creates a fresh handler on each call, so two invocations yield two distinct
                // objects.
                return new AndroidMainThreadHandler();
            case 23:
                return "InApp_10.3.0_UserSessionChangeHandler onSessionChanged(): clearing Frequency Capping Session Stats";
            case 24:
                return "InApp_10.3.0_UserSessionChangeHandler onSessionChanged(): ";
            case 25:
                return "InApp_10.3.0_UserSessionChangeHandler showInAppOnSessionChangeIfRequired(): ";
            case 26:
                return "InApp_10.3.0_UserSessionChangeHandler updateFCDeviceLevelDataOnSessionChange(): ";
            case 27:
                // Builds a plain enum serializer from the constants of DataCenter.values(), anew
                // on every call.
                return EnumsKt.createSimpleEnumSerializer("com.moengage.core.DataCenter", DataCenter.values());
            case 28:
                return "Core_MoESdkStateHelper enableSdk() : ";
            default:
                return "Core_MoESdkStateHelper disableSdk() : ";
        }
    }
}
