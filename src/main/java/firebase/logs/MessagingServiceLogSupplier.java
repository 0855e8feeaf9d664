/*
 * Builds a text for the messaging service on demand as a Kotlin Function0: the switch only picks a
 * suffix by index, then one StringConcat.concat call joins it with the service's field a using a
 * fresh StringBuilder.
 */
package firebase.logs;

import com.moengage.firebase.MoEFireBaseMessagingService;

import kotlin.jvm.functions.Function0;

public final class MessagingServiceLogSupplier implements Function0 {
    // selects which log message invoke() builds
    public final int index;
    public final MoEFireBaseMessagingService service;

    public MessagingServiceLogSupplier(MoEFireBaseMessagingService moEFireBaseMessagingService, int i) {
        this.index = i;
        this.service = moEFireBaseMessagingService;
    }

    @Override
    public final Object invoke() {
        int i = this.index;
        MoEFireBaseMessagingService moEFireBaseMessagingService = this.service;
        int serviceFlag = MoEFireBaseMessagingService.b;
        StringBuilder sb = new StringBuilder();
        String message;
        // 0 to 2 pick onMessageReceived() suffixes; every other index, negatives included, gets
        // the onNewToken() one.
        switch (i) {
            case 0:
                message = " onMessageReceived() : Will try to show push";
                break;
            case 1:
                message = " onMessageReceived() : Not a MoEngage Payload.";
                break;
            case 2:
                message = " onMessageReceived() : ";
                break;
            default:
                message = " onNewToken() : ";
                break;
        }
        // Single exit point: a new case needs only a new suffix, not another concat call.
        return unnamed.StringConcat.concat(moEFireBaseMessagingService.a, message, sb);
    }
}
