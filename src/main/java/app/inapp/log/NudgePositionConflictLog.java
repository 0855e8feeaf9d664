package app.inapp.log;

import com.moengage.inapp.model.enums.InAppPosition;

import kotlin.jvm.functions.Function0;

/** Log message with a position and a boolean; {@code kind} selects the message:
 * <ul>
 *   <li>0 — {@code InAppModuleManager.hasVisibleNudgePositionConflict} (hasConflict)</li>
 *   <li>otherwise — {@code InAppModuleManager.isNudgePositionProcessing} (isNudgeProcessing)</li>
 * </ul> */
public final class NudgePositionConflictLog implements Function0 {
    /**
     * Only 0 selects the conflict message; any other value logs the processing message.
     */
    public final int kind;
    public final InAppPosition position;
    /**
     * For kind 0 this is printed as hasConflict, otherwise as isNudgeProcessing.
     */
    public final boolean flag;

    public NudgePositionConflictLog(final InAppPosition position, final boolean flag, final int kind) {
        this.kind = kind;
        this.position = position;
        this.flag = flag;
    }

    /**
     * The separator differs between the two messages: the processing one has an extra colon before
     * the flag.
     */
    @Override public Object invoke() {
        switch (kind) {
            case 0:
                return "InApp_10.3.0_InAppModuleManager hasVisibleNudgePositionConflict(): position: " + position
                        + " hasConflict: " + flag;
            default:
                return "InApp_10.3.0_InAppModuleManager isNudgePositionProcessing(): position: " + position
                        + ": isNudgeProcessing: " + flag;
        }
    }
}
