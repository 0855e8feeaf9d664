/*
 * Builds one object per call for a single SdkInstance, with the branch fixed by the integer kind
 * given at construction. Component kinds create a new controller, handler, notifier or cache
 * around the instance. Kind 1 builds a configured Logger and kind 2 builds a TaskHandlerImpl. The
 * message kinds return a log line that names the instance. Nothing is cached, so each invoke makes
 * a fresh result, and any kind outside 0 to 28 falls through to the default branch.
 */
package app.dispatch;

import com.moengage.analytics.internal.AnalyticsController;
import com.moengage.campaigns.core.internal.ulink.UniversalLinkClickHandler;
import com.moengage.core.internal.CoreController;
import com.moengage.core.internal.CoreInstanceProvider;
import com.moengage.core.internal.SdkInstanceManager;
import com.moengage.core.internal.authorization.AuthenticationHandler;
import com.moengage.core.internal.data.reports.ReportsHandler;
import com.moengage.core.internal.data.reports.ReportsManager;
import com.moengage.core.internal.executor.TaskHandlerImpl;
import com.moengage.core.internal.global.GlobalState;
import com.moengage.core.internal.initialisation.InitConfig;
import com.moengage.core.internal.logger.LogcatLogAdapter;
import com.moengage.core.internal.logger.Logger;
import com.moengage.core.internal.model.SdkInstance;
import com.moengage.core.internal.notifier.action.ActionNotifier;
import com.moengage.core.internal.notifier.appstate.AppStateNotifier;
import com.moengage.core.internal.notifier.sdkstate.SdkTrackingStateNotifier;
import com.moengage.core.internal.notifier.userstate.UserStateNotifier;
import com.moengage.core.internal.thread.MoEngageDefaultThreadFactory;
import com.moengage.core.internal.thread.ThreadUtilsKt;
import com.moengage.core.internal.user.deletion.UserDeletionHandler;
import com.moengage.firebase.internal.FcmController;
import com.moengage.firebase.internal.FcmInstanceProvider;
import com.moengage.inapp.internal.DeliveryLogger;
import com.moengage.inapp.internal.InAppController;
import com.moengage.inapp.internal.InAppInstanceProvider;
import com.moengage.inapp.internal.PushToInAppEventTriggerHandler;
import com.moengage.inapp.internal.UtilsKt;
import com.moengage.inapp.internal.model.enums.ScreenOrientation;
import com.moengage.inapp.internal.repository.InAppCache;
import com.moengage.inapp.internal.testinapp.TestInAppEventProcessor;
import com.moengage.inapp.internal.testinapp.TestInAppHelper;
import com.moengage.pushbase.internal.NotificationHandler;
import com.moengage.pushbase.internal.PushBaseInstanceProvider;
import com.moengage.trigger.evaluator.internal.ModuleCacheManager;
import com.moengage.trigger.evaluator.internal.TriggerEvaluatorInstanceProvider;

import java.util.Map;

import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KProperty;

/**
 * Callers treat the result as a plain Object and must know from the kind they chose whether it is
 * a component or a String.
 */
public final class SdkInstanceSupplier implements Function0 {
    /**
     * Set once and never changed; 0 to 28 select a named case, and any other value, negative ones
     * included, reaches the default branch.
     */
    public final int kind;
    /**
     * Passed to every component constructor and read for the id in message kinds; kinds that read
     * its fields or meta here throw NullPointerException if it is null.
     */
    public final SdkInstance sdkInstance;

    /**
     * Unlike the other suppliers, the instance comes first and the kind second.
     */
    public SdkInstanceSupplier(SdkInstance sdkInstance, int kind) {
        this.kind = kind;
        this.sdkInstance = sdkInstance;
    }

    @Override
    public final Object invoke() {
        // Fields are copied into locals once; because each branch constructs anew, two invokes of
        // the same component kind give two separate objects.
        int kind = this.kind;
        SdkInstance sdkInstance = this.sdkInstance;
        switch (kind) {
            case 0:
                // Kind 0 passes null as the universal link handler's second constructor argument.
                return new UniversalLinkClickHandler(sdkInstance, null);
            case 1: {
                KProperty<Object>[] properties = SdkInstance.g;
                Logger.Companion companion = Logger.Companion;
                GlobalState state = GlobalState.INSTANCE;
                // The global default adapter is refreshed from the global logging flag first, so
                // the logger built next starts from the current setting.
                companion.updateDefaultLogAdapter$core_defaultRelease(state.isLoggingEnabled());
                InitConfig initConfig;
                // initConfig is assigned inside this argument expression, and the later update
                // call reads it, so that call must stay after this one; the logger is tagged
                // "MoEngage" and keyed by the instance id.
                Logger logger = companion.with("MoEngage", sdkInstance.a.getInstanceId(),
                        SetsKt.setOf(new LogcatLogAdapter((initConfig = sdkInstance.b).getLog())));
                // The new logger's own default adapter is then updated with both the global flag
                // and this instance's log config, which overrides whatever it inherited.
                logger.updateDefaultLogAdapter$core_defaultRelease(state.isLoggingEnabled(), initConfig.getLog());
                return logger;
            }
            case 2: {
                KProperty<Object>[] properties = SdkInstance.g;
                // The task handler shares the instance's logger, and its threads come from the
                // default factory tagged by getThreadPoolTag with a null first argument and the
                // instance key.
                return new TaskHandlerImpl(sdkInstance.getLogger(),
                        MoEngageDefaultThreadFactory.Companion.getDefaultThreadFactory$core_defaultRelease(ThreadUtilsKt.getThreadPoolTag(null,
                        sdkInstance.getInstanceKey$core_defaultRelease())));
            }
            case 3:
                // Kinds 3, 4, 8, 15, 17, 18, 19, 26 and 28 return a String rather than a
                // component; for an instance id of "abc" this one ends "for instance abc".
                return "CAMPAIGNS_CORE_1.6.0_GarviVoStateObserverCompanion setupStateObserver() : setting up campaigns core event listener for instance "
                        + sdkInstance.getInstanceMeta().getInstanceId();
            case 4:
                return "InApp_10.3.0_InAppStateObserverCompanion setupStateObserver() : setting up core event listener for instance "
                        + sdkInstance.getInstanceMeta().getInstanceId();
            case 5: {
                CoreInstanceProvider provider = CoreInstanceProvider.INSTANCE;
                return new ReportsHandler(sdkInstance);
            }
            case 6: {
                CoreInstanceProvider provider = CoreInstanceProvider.INSTANCE;
                return new CoreController(sdkInstance);
            }
            case 7: {
                CoreInstanceProvider provider = CoreInstanceProvider.INSTANCE;
                return new UserDeletionHandler(sdkInstance);
            }
            case 8: {
                SdkInstanceManager manager = SdkInstanceManager.INSTANCE;
                // The boolean is appended as text, so the message ends "default? true" or
                // "default? false".
                return "Core_SdkInstanceManager addInstanceIfPossible() Is incoming instance default? "
                        + sdkInstance.getInstanceMeta().isDefaultInstance();
            }
            case 9:
                // Kinds 9, 10, 11 and 14 build notifiers without touching any provider singleton.
                return new ActionNotifier(sdkInstance);
            case 10:
                return new AppStateNotifier(sdkInstance);
            case 11:
                return new SdkTrackingStateNotifier(sdkInstance);
            case 12: {
                PushBaseInstanceProvider provider = PushBaseInstanceProvider.INSTANCE;
                return new NotificationHandler(sdkInstance);
            }
            case 13:
                return new AuthenticationHandler(sdkInstance);
            case 14:
                return new UserStateNotifier(sdkInstance);
            case 15:
                return "PushBase_9.7.0_PushBaseStateObserverCompanion setupStateObserver() : setting up pushKit event listener for instance "
                        + sdkInstance.getInstanceMeta().getInstanceId();
            case 16: {
                FcmInstanceProvider provider = FcmInstanceProvider.INSTANCE;
                return new FcmController(sdkInstance);
            }
            case 17: {
                ReportsManager manager = ReportsManager.INSTANCE;
                return "Core_ReportsManager syncDataForAllInstances() : Triggering sync for instance: "
                        + sdkInstance.getInstanceMeta().getInstanceId();
            }
            case 18: {
                ReportsManager manager = ReportsManager.INSTANCE;
                return "Core_ReportsManager syncDataForAllInstances() : sync job failed for instance: "
                        + sdkInstance.getInstanceMeta().getInstanceId();
            }
            case 19:
                return "FCM_8.4.0_FcmStateObserverCompanion setupStateObserver() : setting up pushKit event listener for instance "
                        + sdkInstance.getInstanceMeta().getInstanceId();
            case 20: {
                InAppInstanceProvider provider = InAppInstanceProvider.INSTANCE;
                return new TestInAppHelper(sdkInstance);
            }
            case 21: {
                InAppInstanceProvider provider = InAppInstanceProvider.INSTANCE;
                return new InAppController(sdkInstance);
            }
            case 22: {
                InAppInstanceProvider provider = InAppInstanceProvider.INSTANCE;
                return new PushToInAppEventTriggerHandler(sdkInstance);
            }
            case 23: {
                InAppInstanceProvider provider = InAppInstanceProvider.INSTANCE;
                return new TestInAppEventProcessor(sdkInstance);
            }
            case 24: {
                InAppInstanceProvider provider = InAppInstanceProvider.INSTANCE;
                return new DeliveryLogger(sdkInstance);
            }
            case 25: {
                InAppInstanceProvider provider = InAppInstanceProvider.INSTANCE;
                return new InAppCache(sdkInstance);
            }
            case 26: {
                // The cache for this instance is fetched through the provider, and its in-app
                // context is joined by string concatenation, so a null context prints as "null".
                Map<Integer, ScreenOrientation> orientations = UtilsKt.a;
                return "InApp_10.3.0_Utils logCurrentInAppState() : InApp-Context: "
                        + InAppInstanceProvider.INSTANCE.getCacheForInstance$inapp_defaultRelease(sdkInstance)
                        .getInAppContext();
            }
            case 27: {
                TriggerEvaluatorInstanceProvider provider = TriggerEvaluatorInstanceProvider.INSTANCE;
                return new ModuleCacheManager(sdkInstance);
            }
            case 28:
                return "TriggerEvaluator_2.5.0_TriggerEvaluatorObserverCompanion setupStateObserver() : setting up trigger evaluator event listener for instance "
                        + sdkInstance.getInstanceMeta().getInstanceId();
            default:
                // Any unmatched kind, including 29 or -1, creates an AnalyticsController with null
                // as its second argument.
                return new AnalyticsController(sdkInstance, null);
        }
    }
}
