/*
 * Acts as a no-argument Kotlin function whose invoke result depends on an integer kind fixed at
 * construction. Most kinds return constant log message strings, but three differ: kind 24 builds a
 * fresh map over every CharDirectionality entry, kind 25 returns Kotlin's Unit singleton, and kind
 * 26 throws a SerializationException instead of returning. A caller invoking a kind-26 instance
 * must therefore be ready to catch that exception.
 */
package app.state2;

import com.moengage.pushbase.internal.observers.GlobalPushBaseStateObserver;
import com.moengage.pushbase.internal.observers.PushBaseStateObserver;

import java.util.LinkedHashMap;

import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.collections.f;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.RangesKt;
import kotlin.text.CharDirectionality;

import kotlinx.serialization.SerializationException;

public final class CoreLogSupplier implements Function0 {
    /**
     * Read only in invoke; no range check is made, so unmatched values reach the default branch.
     */
    public final int kind;

    public CoreLogSupplier(int i) {
        this.kind = i;
    }

    /**
     * The object argument is not stored; only the kind matters.
     */
    public CoreLogSupplier(Object obj, int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return "Core_CoreRepository syncLogs() : ";
            // Kinds 1 and 2, 4 and 5, 7 and 8, and 10 and 11 each pair a prefixed message with the
            // same text lacking the class-name prefix.
            case 1:
                return "Core_CoreRepository saveDeviceAttribute(): ";
            case 2:
                return "saveDeviceAttribute(): ";
            case 3:
                return "Core_CoreRepository syncDeviceInfo() : Syncing device info";
            case 4:
                return "Core_CoreRepository saveSyncedCrashData(): ";
            case 5:
                return "saveSyncedCrashData(): ";
            case 6:
                return "Core_CoreRepository syncReports(): ";
            case 7:
                return "Core_CoreRepository updateSyncedDeviceDataPoints(): ";
            case 8:
                return "updateSyncedDeviceDataPoints(): ";
            case 9:
                return "Core_CoreRepository getSyncPendingDeviceAttributeDataPoints(): ";
            case 10:
                return "Core_CoreRepository deleteSyncedCrashes(): ";
            case 11:
                return "deleteSyncedCrashes(): ";
            case 12:
                return "Core_CoreRepository saveCrashTrace(): ";
            case 13:
                {
                    GlobalPushBaseStateObserver.Companion companion = GlobalPushBaseStateObserver.Companion_2;
                    return "PushBase_9.7.0_GlobalPushBaseStateObserver onStateChange(): APP_FOREGROUND: ";
                }
            case 14:
                {
                    GlobalPushBaseStateObserver.Companion companion = GlobalPushBaseStateObserver.Companion_2;
                    return "PushBase_9.7.0_GlobalPushBaseStateObserver onStateChange() : ";
                }
            case 15:
                return "PushBase_9.7.0_GlobalPushBaseStateObserverCompanion setupGlobalStateObserver(): ";
            case 16:
                return "PushBase_9.7.0_GlobalPushBaseStateObserverCompanion setupGlobalStateObserver(): setting up global core event listener";
            case 17:
                return "PushBase_9.7.0_GlobalPushBaseStateObserverCompanion removeGlobalStateObserver(): ";
            case 18:
                {
                    PushBaseStateObserver.Companion companion = PushBaseStateObserver.Companion;
                    return "PushBase_9.7.0_PushBaseStateObserver deInitialise(): ";
                }
            case 19:
                {
                    PushBaseStateObserver.Companion companion = PushBaseStateObserver.Companion;
                    return "PushBase_9.7.0_PushBaseStateObserver deInitialise(): ";
                }
            case 20:
                {
                    PushBaseStateObserver.Companion companion = PushBaseStateObserver.Companion;
                    return "PushBase_9.7.0_PushBaseStateObserver onStateChange() : ";
                }
            case 21:
                {
                    PushBaseStateObserver.Companion companion = PushBaseStateObserver.Companion;
                    return "PushBase_9.7.0_PushBaseStateObserver onStateChange(): ";
                }
            case 22:
                {
                    // Kinds 21 and 22 return identical strings, as do 18 and 19; kind 20 differs
                    // from 21 only by a space before the colon.
                    PushBaseStateObserver.Companion companion = PushBaseStateObserver.Companion;
                    return "PushBase_9.7.0_PushBaseStateObserver onStateChange(): ";
                }
            case 23:
                return "PushBase_9.7.0_PushBaseStateObserverCompanion setupStateObserver() : ";
            case 24:
                // getEntries yields the enum constants in declaration order, and the loop below
                // keeps that order because LinkedHashMap preserves insertion order.
                Iterable<CharDirectionality> iterableEntries = CharDirectionality.getEntries();
                // Sizes the map from mapCapacity applied to a value derived from the entries,
                // never below 16: a result of 10 becomes 16, while 40 stays 40.
                int iMapCapacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(f.l(iterableEntries)), 16);
                LinkedHashMap linkedHashMap = new LinkedHashMap(iMapCapacity);
                for (Object obj : iterableEntries) {
                    // Each entry is stored under its field a, so if two entries shared that key
                    // the later would replace the earlier; a new map is built on every invoke.
                    linkedHashMap.put(((CharDirectionality) obj).a, obj);
                }
                return linkedHashMap;
            case 25:
                // Returns the Unit singleton, so this kind acts as a function with no meaningful
                // result.
                return Unit.INSTANCE;
            case 26:
                // Always throws; this kind never produces a value.
                throw new SerializationException("It is not possible to retrieve an array serializer using KClass alone, use KType instead or ArraySerializer factory");
            case 27:
                return "Core_DeviceAttributeHandler setCustomDeviceAttribute(): dropping device attribute";
            case 28:
                return "Core_DeviceAttributeHandler setCustomDeviceAttribute(): ";
            // Reached for any kind from 29 upward or any negative kind.
            default:
                return "Core_DeviceAttributeHandler trackDeviceAttribute() : Device attribute already sent once will not be sent again.";
        }
    }
}
