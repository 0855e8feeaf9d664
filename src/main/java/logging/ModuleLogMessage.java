package logging;

import com.moengage.firebase.internal.observer.FcmStateObserver;
import com.moengage.firebase.internal.observer.GlobalFcmStateObserver;

import kotlin.jvm.functions.Function0;

import org.app.settings.FlagRegistry;
import org.app.settings.HttpPoster;
import org.app.settings.LoggingExceptionHandler;
import org.app.settings.ServerEndpoint;

public final class ModuleLogMessage implements Function0 {

	public final int caseIndex;

	/**
	 * The first argument is ignored; this constructor and the int-only one behave the same.
	 */
	public ModuleLogMessage(Object obj, int i) {
		this.caseIndex = i;
	}

	@Override // kotlin.jvm.functions.Function0
	public final Object invoke() {
		// Indexes 0 to 4 are analytics repository texts, 5 to 19 FCM observer texts, 20 to 23 and
		// the default are push texts, and 24 to 28 delegate to other classes.
		switch (this.caseIndex) {
			case 0:
				return "Core_AnalyticsLocalRepositoryImpl getDataPoints() : ";
			case 1:
				return "Core_AnalyticsLocalRepositoryImpl updateBatchNumber() : ";
			case 2:
				return "Core_AnalyticsLocalRepositoryImpl writeBatch() : ";
			case 3:
				return "Core_AnalyticsLocalRepositoryImpl getUsageMetaDataSyncVersion(): ";
			case 4:
				return "Core_AnalyticsLocalRepositoryImpl deleteBatch() : ";
			case 5:
				// The companion reads are unused locals; each case still returns only its string.
				FcmStateObserver.Companion companion5 = FcmStateObserver.Companion;
				return "FCM_8.4.0_FcmStateObserver registerForPushToken() : ";
			case 6:
				FcmStateObserver.Companion companion6 = FcmStateObserver.Companion;
				return "FCM_8.4.0_FcmStateObserver registerForPushToken() : ";
			case 7:
				FcmStateObserver.Companion companion7 = FcmStateObserver.Companion;
				return "FCM_8.4.0_FcmStateObserver onStateChange(): ";
			case 8:
				FcmStateObserver.Companion companion8 = FcmStateObserver.Companion;
				return "FCM_8.4.0_FcmStateObserver onStateChange(): ";
			case 9:
				FcmStateObserver.Companion companion9 = FcmStateObserver.Companion;
				return "FCM_8.4.0_FcmStateObserver deInitialise(): ";
			case 10:
				FcmStateObserver.Companion companion10 = FcmStateObserver.Companion;
				return "FCM_8.4.0_FcmStateObserver deInitialise(): ";
			case 11:
				return "FCM_8.4.0_FcmStateObserverCompanion setupStateObserver() : ";
			case 12:
				GlobalFcmStateObserver.Companion companion11 = GlobalFcmStateObserver.Companion;
				return "FCM_8.4.0_GlobalFcmStateObserver onStateChange() : ";
			case 13:
				GlobalFcmStateObserver.Companion companion12 = GlobalFcmStateObserver.Companion;
				return "FCM_8.4.0_GlobalFcmStateObserver registerForPushToken() : ";
			case 14:
				GlobalFcmStateObserver.Companion companion13 = GlobalFcmStateObserver.Companion;
				return "FCM_8.4.0_GlobalFcmStateObserver registerForPushToken() : ";
			case 15:
				GlobalFcmStateObserver.Companion companion14 = GlobalFcmStateObserver.Companion;
				return "FCM_8.4.0_GlobalFcmStateObserver cancelTokenRegistration() : ";
			case 16:
				GlobalFcmStateObserver.Companion companion15 = GlobalFcmStateObserver.Companion;
				return "FCM_8.4.0_GlobalFcmStateObserver cancelTokenRegistration() : ";
			case 17:
				return "FCM_8.4.0_GlobalFcmStateObserverCompanion removeGlobalStateObserver(): ";
			case 18:
				return "FCM_8.4.0_GlobalFcmStateObserverCompanion setupGlobalStateObserver(): ";
			case 19:
				return "FCM_8.4.0_GlobalFcmStateObserverCompanion setupGlobalStateObserver(): setting up global core event listener";
			case 20:
				return "PushBase_9.7.0_Parser getText() : ";
			case 21:
				return "PushBase_9.7.0_Parser hasTemplate() : ";
			case 22:
				return "PushBase_9.7.0_Parser actionButtonsFromJson() : ";
			case 23:
				return "PushBase_9.7.0_Parser buttonFromJson() : ";
			case 24:
				// Cases 24 to 28 return whatever these calls produce, so their result may not be a
				// log string.
				return LoggingExceptionHandler.doNothing();
			case 25:
				return FlagRegistry.logMessage();
			case 26:
				return FlagRegistry.logDetails();
			case 27:
				return ServerEndpoint.allEndpoints();
			case 28:
				return HttpPoster.ignoreResult();
			// Any index above 28 or below 0 lands here.
			default:
				return "PushBase_9.7.0_DatabaseMigrationHelper migrateCampaignListTable() : will migrate data";
		}
	}

	public ModuleLogMessage(int i) {
		this.caseIndex = i;
	}
}
