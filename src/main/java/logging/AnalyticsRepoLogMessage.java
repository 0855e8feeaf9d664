package logging;

import com.moengage.core.internal.repository.local.analytics.AnalyticsLocalRepositoryImpl;

import kotlin.jvm.functions.Function0;

public final class AnalyticsRepoLogMessage implements Function0 {

	public final int caseIndex;

	/**
	 * The repository argument is not stored, so every message here is a fixed string chosen by the
	 * index alone.
	 */
	public AnalyticsRepoLogMessage(AnalyticsLocalRepositoryImpl analyticsLocalRepositoryImpl, int i) {
		caseIndex = i;
	}

	@Override // kotlin.jvm.functions.Function0
	public final Object invoke() {
		// Several indexes map to identical text (for example 6 and 4, 9 and 8, 12, 13 and 10), so
		// renumbering cannot be checked by comparing output.
		switch (caseIndex) {
			// Messages that end in ": " are meant to precede other logged details, so they carry
			// no detail of their own.
			case 0:
				return "Core_AnalyticsLocalRepositoryImpl hasDataPoints() : ";
			case 1:
				return "Core_AnalyticsLocalRepositoryImpl addOrUpdateDeviceAttribute() : Updating device attribute";
			case 2:
				return "Core_AnalyticsLocalRepositoryImpl deletedLastFailedBatchSyncData() : ";
			case 3:
				return "Core_AnalyticsLocalRepositoryImpl deleteAllDeviceAttributes(): ";
			case 4:
				return "Core_AnalyticsLocalRepositoryImpl getSyncPendingDeviceAttributes(): ";
			case 5:
				return "Core_AnalyticsLocalRepositoryImpl getSyncPendingDeviceAttributes() : Empty Cursor";
			case 6:
				return "Core_AnalyticsLocalRepositoryImpl getSyncPendingDeviceAttributes(): ";
			case 7:
				return "Core_AnalyticsLocalRepositoryImpl getDeviceAttributeByName() : ";
			case 8:
				return "Core_AnalyticsLocalRepositoryImpl hasCustomSyncPendingDeviceAttributes(): ";
			case 9:
				return "Core_AnalyticsLocalRepositoryImpl hasCustomSyncPendingDeviceAttributes(): ";
			case 10:
				return "Core_AnalyticsLocalRepositoryImpl getBatchEntities() : ";
			case 11:
				return "Core_AnalyticsLocalRepositoryImpl addOrUpdateDeviceAttribute() : Add device attribute";
			case 12:
				return "Core_AnalyticsLocalRepositoryImpl getBatchEntities() : ";
			case 13:
				return "Core_AnalyticsLocalRepositoryImpl getBatchEntities() : ";
			case 14:
				return "Core_AnalyticsLocalRepositoryImpl saveDeviceAttribute(): ";
			case 15:
				return "Core_AnalyticsLocalRepositoryImpl saveDeviceAttribute(): adding entry";
			case 16:
				return "Core_AnalyticsLocalRepositoryImpl saveDeviceAttribute(): updating entry";
			case 17:
				return "Core_AnalyticsLocalRepositoryImpl saveDeviceAttribute(): ";
			case 18:
				return "Core_AnalyticsLocalRepositoryImpl getFeatureUsageInfo(): ";
			case 19:
				return "Core_AnalyticsLocalRepositoryImpl saveFeatureUsageInfo(): ";
			case 20:
				return "Core_AnalyticsLocalRepositoryImpl saveFeatureUsageInfo(): ";
			case 21:
				return "Core_AnalyticsLocalRepositoryImpl addOrUpdateDeviceAttribute() : ";
			case 22:
				return "Core_AnalyticsLocalRepositoryImpl deleteInteractionData() : Deleting datapoints";
			case 23:
				return "Core_AnalyticsLocalRepositoryImpl deleteInteractionData() : ";
			case 24:
				return "Core_AnalyticsLocalRepositoryImpl storeUserSession(): ";
			case 25:
				return "Core_AnalyticsLocalRepositoryImpl addEvent(): ";
			case 26:
				return "Core_AnalyticsLocalRepositoryImpl storeLastFailedBatchSyncData() : ";
			case 27:
				return "Core_AnalyticsLocalRepositoryImpl getUserSessionEntity(): ";
			case 28:
				return "Core_AnalyticsLocalRepositoryImpl getDataPoints() : ";
			// Every index outside 0 to 28, including negatives, falls here and yields the
			// getDataPoints empty-cursor text.
			default:
				return "Core_AnalyticsLocalRepositoryImpl getDataPoints() : Empty Cursor";
		}
	}
}
