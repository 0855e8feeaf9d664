/*
 * Defers a log string about a nudge position until invoke runs. The constructors store a kind and
 * an InAppPosition, and invoke appends the position to one of eight fixed texts chosen by kind.
 * The two constructors differ only by an extra leading argument and fill the fields the same way.
 */
package app.dispatch2;

import com.moengage.inapp.internal.InAppModuleManager;
import com.moengage.inapp.internal.testinapp.TestInAppEventHelper;
import com.moengage.inapp.model.enums.InAppPosition;

import kotlin.jvm.functions.Function0;

// Builds a log message for an in-app position; the message is chosen by kind.
public final class PositionLogMessage implements Function0 {
    /**
     * Kinds 0 to 6 pick specific texts; 7 and any other value, negatives included, fall to the
     * margin-transform text.
     */
    public final int kind;
    public final InAppPosition position;

    public PositionLogMessage(InAppPosition inAppPosition, int i) {
        this.kind = i;
        this.position = inAppPosition;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        InAppPosition inAppPosition = this.position;
        // Every branch only concatenates the position, so its toString text appears and a null
        // position prints as null rather than throwing.
        switch (i) {
            case 0:
                TestInAppEventHelper testInAppEventHelper = TestInAppEventHelper.INSTANCE;
                return "InApp_10.3.0_TestInAppEventHelper trackShowNudgeEvent(): " + inAppPosition;
            case 1:
                return "InApp_10.3.0_ViewEngineUtils getLayoutGravityFromPosition(): will try to provide gravity for position: " + inAppPosition;
            case 2:
                return "InApp_10.3.0_ViewEngineUtils getLayoutGravityFromPositionForHtmlNudge(): will try to provide gravity for position: " + inAppPosition;
            case 3:
                return "InApp_10.3.0_InAppController showNudgeIfPossible() : Position: " + inAppPosition;
            case 4:
                return "InApp_10.3.0_InAppController processPendingNudgeCalls() :  will process for position: " + inAppPosition;
            case 5:
                InAppModuleManager inAppModuleManager = InAppModuleManager.INSTANCE;
                return "InApp_10.3.0_InAppModuleManager removeVisibleNudgePosition() : Removing from position: " + inAppPosition;
            case 6:
                InAppModuleManager inAppModuleManager2 = InAppModuleManager.INSTANCE;
                return "InApp_10.3.0_InAppModuleManager removeProcessingNudgePosition() : Removing from position: " + inAppPosition;
            default:
                return "InApp_10.3.0_NudgeBuilder transformMarginForInAppPosition() : Position: " + inAppPosition;
        }
    }

    public PositionLogMessage(Object obj, InAppPosition inAppPosition, int i) {
        this.kind = i;
        this.position = inAppPosition;
    }
}
