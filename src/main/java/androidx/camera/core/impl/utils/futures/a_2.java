/*
 * One object serves three callback interfaces from the same captured pair and long value: a future
 * resolver, a listener-set event and a synchronization critical section. Each interface method
 * casts b and c to the types its target needs and forwards them together with a. Only the method
 * that matches how the instance was built can run without a ClassCastException.
 */
package androidx.camera.core.impl.utils.futures;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ScheduledExecutorService;

public final class a_2 implements CallbackToFutureAdapter.Resolver, ListenerSet.Event, SynchronizationGuard.CriticalSection {
    public final Object b;
    public final Object c;
    /**
     * Passed unchanged as the numeric argument in all three forwards.
     */
    public final long a;

    public a_2(Object source, Object target, long timeMillis) {
        this.b = source;
        this.c = target;
        this.a = timeMillis;
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return Futures.d((ListenableFuture) this.b, (ScheduledExecutorService) this.c, this.a, completer);
    }

    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public Object execute() {
        return Uploader.g((Uploader) this.b, (TransportContext) this.c, this.a);
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public void invoke(Object listener) {
        // The listener comes from the listener set at dispatch time, while b, c and a stay fixed
        // for every listener.
        DefaultAnalyticsCollector.r((AnalyticsListener.EventTime) this.b, this.c, this.a, (AnalyticsListener) listener);
    }
}
