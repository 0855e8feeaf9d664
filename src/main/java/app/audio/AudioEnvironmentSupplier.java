/*
 * Adapts an AndroidAudioEnvironment into a no-argument Kotlin function whose invoke calls one of
 * two static helpers on that environment, chosen by the kind code given at construction.
 */
package app.audio;

import com.llfbandit.record.record.audio_manager.AndroidAudioEnvironment;

import kotlin.jvm.functions.Function0;

public final class AudioEnvironmentSupplier implements Function0 {
    public final int kind;
    public final AndroidAudioEnvironment environment;

    public AudioEnvironmentSupplier(AndroidAudioEnvironment androidAudioEnvironment, int i) {
        this.kind = i;
        this.environment = androidAudioEnvironment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        AndroidAudioEnvironment androidAudioEnvironment = this.environment;
        // Kind 0 selects b; every other value, including negatives, falls through to a.
        switch (this.kind) {
            case 0:
                return AndroidAudioEnvironment.b(androidAudioEnvironment);
            default:
                return AndroidAudioEnvironment.a(androidAudioEnvironment);
        }
    }
}
