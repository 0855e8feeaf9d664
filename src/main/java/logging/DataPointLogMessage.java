package logging;

import com.moengage.core.internal.model.database.entity.DataPointEntity;
import com.moengage.core.internal.repository.local.analytics.AnalyticsLocalRepositoryImpl;
import com.moengage.core.internal.utils.CoreUtils;

import kotlin.jvm.functions.Function0;

public final class DataPointLogMessage implements Function0 {

	public final int caseIndex;

	/**
	 * Read only when invoke() runs, so the logged details reflect the entry's state at log time,
	 * not at construction.
	 */
	public final DataPointEntity dataPoint;

	public DataPointLogMessage(AnalyticsLocalRepositoryImpl analyticsLocalRepositoryImpl, DataPointEntity dataPointEntity, int i) {
		caseIndex = i;
		dataPoint = dataPointEntity;
	}

	@Override // kotlin.jvm.functions.Function0
	public final Object invoke() {
		// Index 0 formats the entry's details for the addEvent log; any other index logs the whole
		// entry for deleteDataPoint.
		switch (caseIndex) {
			case 0:
				// Only this branch calls getDetails(), so the delete message depends on the
				// entry's own string form instead.
				return "Core_AnalyticsLocalRepositoryImpl addEvent() Event \n: " + CoreUtils.formatJsonStringForLogging(dataPoint.getDetails());
			default:
				return "Core_AnalyticsLocalRepositoryImpl deleteDataPoint() : Deleting data point: " + dataPoint;
		}
	}
}
