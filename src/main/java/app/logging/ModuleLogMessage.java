/*
 * Lazily formats one of three log lines that pair a source string with a boolean flag, chosen by
 * opCode when invoke() runs. Code 0 describes clearing an instance, 1 describes a permission-state
 * update, and any other value describes activity registration.
 */
package app.logging;

import com.moengage.core.internal.notifier.Notifier;
import com.moengage.inapp.internal.InAppModuleManager;

import kotlin.jvm.functions.Function0;

public final class ModuleLogMessage implements Function0 {
    public final boolean flag;
    /**
     * 0 and 1 select the first two messages, and every other value falls to the
     * activity-registration message.
     */
    public final int opCode;
    public final String source;

    public ModuleLogMessage(String str, boolean z, int i) {
        this.opCode = i;
        this.source = str;
        this.flag = z;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.opCode;
        boolean z = this.flag;
        String str = this.source;
        switch (i) {
            case 0:
                Notifier.INSTANCE.getClass();
                return "Core_Notifier clearInstance(): for "
                        + str
                        + " and shouldRemoveGlobalInstance: "
                        + z;
            case 1:
                return
                        "PushBase_9.7.0_PermissionHandler updatePermissionStateIfRequired():"
                                + "shouldTriggerSync: "
                                + z
                                + ", source: "
                                + str;
            default:
                InAppModuleManager.INSTANCE.getClass();
                return "InApp_10.3.0_InAppModuleManager registerActivity() : "
                        + str
                        + ", fromOnResume: "
                        + z;
        }
    }

    /**
     * Takes the flag before the source, the reverse of the other constructor, and fixes opCode at
     * 1 for the permission-state message.
     */
    public ModuleLogMessage(boolean z, String str) {
        this.opCode = 1;
        this.flag = z;
        this.source = str;
    }
}
