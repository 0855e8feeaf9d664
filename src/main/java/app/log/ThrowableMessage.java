/*
 * Turns a stored throwable into a result that is built only when invoke() runs. Codes 0 to 2 build
 * error log lines with the throwable's message, for animated image loading and for in-app error
 * callbacks. Any other code returns a Boolean that is false only for a NoClassDefFoundError.
 */
package app.log;

import com.moengage.core.internal.lifecycle.LifecycleManager;
import com.moengage.inapp.internal.UtilsKt;
import com.moengage.inapp.internal.model.enums.ScreenOrientation;
import com.moengage.pushbase.internal.BigPictureNotificationBuilder;

import java.util.Map;

import kotlin.jvm.functions.Function0;

public final class ThrowableMessage implements Function0 {
    // Selects which of the bundled lambda bodies invoke() runs.
    public final int type;
    public final Throwable throwable;

    /**
     * This constructor always sets code 0, the animated image file message.
     */
    public ThrowableMessage(BigPictureNotificationBuilder builder, Throwable throwable) {
        this.type = 0;
        this.throwable = throwable;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int index = this.type;
        Throwable error = this.throwable;
        switch (index) {
            case 0:
                // getMessage() may return null, which string concatenation renders as the text
                // null.
                return "PushBase_9.7.0_BigPictureNotificationBuilder  getAnimatedImageFile() : " + error.getMessage();
            case 1: {
                Map<Integer, ScreenOrientation> screenOrientations = UtilsKt.a;
                return "InApp_10.3.0_Utils notifySelfHandledCampaignsError() : Notifying error to callback: " + error.getMessage();
            }
            case 2: {
                Map<Integer, ScreenOrientation> screenOrientations = UtilsKt.a;
                return "InApp_10.3.0_Utils notifySelfHandledCampaignError() : Notifying error to callback: " + error.getMessage();
            }
            default: {
                LifecycleManager lifecycleManager = LifecycleManager.INSTANCE;
                // For example, a NoClassDefFoundError gives false, while an IllegalStateException
                // gives true.
                return Boolean.valueOf(!(error instanceof NoClassDefFoundError));
            }
        }
    }

    public ThrowableMessage(Throwable throwable, int type) {
        this.type = type;
        this.throwable = throwable;
    }
}
