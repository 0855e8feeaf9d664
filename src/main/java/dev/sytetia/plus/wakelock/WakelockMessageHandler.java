/*
 * Handles messages from a Flutter BasicMessageChannel by passing the incoming message and its
 * reply object to one of two WakelockPlusApi companion routines. Type 0 goes to a and any other
 * value to c. Which routine receives the reply is fixed when the handler is constructed.
 */
package dev.sytetia.plus.wakelock;

public final class WakelockMessageHandler implements io.flutter.plugin.common.BasicMessageChannel.MessageHandler {
    @Override
    public final void onMessage(java.lang.Object obj, io.flutter.plugin.common.BasicMessageChannel.Reply reply) {
        // Both branches pass the same api, message and reply unchanged; only the routine differs.
        switch (this.type) {
            case 0:
                dev.sytetia.plus.wakelock.WakelockPlusApi.Companion.a(this.api, obj, reply);
                return;
            default:
                dev.sytetia.plus.wakelock.WakelockPlusApi.Companion.c(this.api, obj, reply);
                return;
        }
    }

    public WakelockMessageHandler(dev.sytetia.plus.wakelock.WakelockPlusApi wakelockPlusApi, int i) {
        this.type = i;
        this.api = wakelockPlusApi;
    }

    // Selects the branch taken in onMessage()
    public final int type;
    public final dev.sytetia.plus.wakelock.WakelockPlusApi api;
}
