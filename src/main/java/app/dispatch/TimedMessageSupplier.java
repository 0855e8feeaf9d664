/*
 * Builds a log message from a fixed text and one captured long, with the text chosen by kind. The
 * one-argument constructor always sets kind 1. The three-argument constructor takes any kind and
 * ignores its first argument. Kind 0 hands a prefix, the value and a suffix to a_2.a, and every
 * other kind hands a prefix and the value to t_2.h.
 */
package app.dispatch;

import androidx.camera.camera2.impl.t_2;

import com.moengage.campaigns.core.internal.ulink.UniversalLinkClickHandler;
import com.moengage.core.internal.data.reports.ReportsManager;

import kotlin.jvm.functions.Function0;

public final class TimedMessageSupplier implements Function0 {
    public final int kind;
    /**
     * The long appended to every message; it may be a duration, a timestamp or an id, depending on
     * the kind.
     */
    public final long value;

    /**
     * This constructor always picks kind 1, so the value appears as the scheduled sync time.
     */
    public TimedMessageSupplier(long value) {
        this.kind = 1;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        long value = this.value;
        switch (kind) {
            case 0: {
                UniversalLinkClickHandler.Companion companion = UniversalLinkClickHandler.Companion;
                // Only kind 0 passes a trailing " seconds" text, so a value of 30 is followed by
                // that unit.
                return androidx.media3.muxer.a_2.a("CAMPAIGNS_CORE_1.6.0_UniversalLinkClickHandler scheduleRetry(): scheduling retry sync after ",
                        value, " seconds");
            }
            case 1: {
                ReportsManager manager = ReportsManager.INSTANCE;
                return t_2.h("Core_ReportsManager setupForegroundPeriodicFlush() : Scheduling sync, time: ", value);
            }
            case 2:
                return t_2.h("Core_AnalyticsLocalRepositoryImpl deleteBatch() : Deleting Batch, batch-id: ", value);
            case 3:
                return t_2.h("PushBase_9.7.0_LocalRepositoryImpl isLatestNotification() : previousSentTime: ", value);
            // Kinds 4 and above, and negative kinds, all reach this branch.
            default:
                return t_2.h("CAMPAIGNS_CORE_1.6.0_LocalRepositoryImpl saveUserIdentifierUpdateTime(): ", value);
        }
    }

    /**
     * The first argument is never stored or read; only value and kind matter.
     */
    public TimedMessageSupplier(Object unused, long value, int kind) {
        this.kind = kind;
        this.value = value;
    }
}
