/*
 * Supplies a new MessagesPigeonCodec each time it is invoked, as a Kotlin Function0. The selector
 * only decides which host API companion is referenced before the codec is built: 0
 * ClarityDeviceHostApi, 1 ClarityGaidHostApi, 2 ClarityNetworkHostApi, 3
 * ClarityPlatformViewHostApi, and any other value ClarityWebViewTrackingHostApi.
 */
package com.microsoft.clarity.generated;

import kotlin.jvm.functions.Function0;

public final class PigeonCodecProvider implements Function0 {
    public final int selector;

    public PigeonCodecProvider(int i) {
        this.selector = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Every branch builds its own codec instance, so two invocations never return the same
        // object.
        switch (this.selector) {
            case 0:
                ClarityDeviceHostApi.Companion companion = ClarityDeviceHostApi.Companion.INSTANCE;
                return new MessagesPigeonCodec();
            case 1:
                ClarityGaidHostApi.Companion companion2 = ClarityGaidHostApi.Companion.INSTANCE;
                return new MessagesPigeonCodec();
            case 2:
                ClarityNetworkHostApi.Companion companion3 = ClarityNetworkHostApi.Companion.INSTANCE;
                return new MessagesPigeonCodec();
            case 3:
                ClarityPlatformViewHostApi.Companion companion4 = ClarityPlatformViewHostApi.Companion.INSTANCE;
                return new MessagesPigeonCodec();
            default:
                ClarityWebViewTrackingHostApi.Companion companion5 = ClarityWebViewTrackingHostApi.Companion.INSTANCE;
                return new MessagesPigeonCodec();
        }
    }
}
