package logging;

import com.moengage.core.internal.model.database.entity.BatchEntity;
import com.moengage.core.internal.repository.local.analytics.AnalyticsLocalRepositoryImpl;

import kotlin.jvm.functions.Function0;

/**
 * A log message for batch entity
 */
public final class BatchLogMessage implements Function0 {

	/**
	 * Selects which message invoke() builds; 0 gives the updateBatch text, every other value gives
	 * the writeBatch text.
	 */
	public final int caseIndex;

	public final BatchEntity batch;

	/**
	 * The repository argument is accepted but never stored; only the batch and case index are
	 * kept.
	 */
	public BatchLogMessage(AnalyticsLocalRepositoryImpl analyticsLocalRepositoryImpl, BatchEntity batchEntity, int i) {
		this.caseIndex = i;
		this.batch = batchEntity;
	}

	@Override // kotlin.jvm.functions.Function0
	public final Object invoke() {
		switch (caseIndex) {
			case 0:
				return "Core_AnalyticsLocalRepositoryImpl updateBatch() : Updating batch, batch-id: " + batch.getId();
			default:
				return "Core_AnalyticsLocalRepositoryImpl writeBatch() : Batch-id: " + batch.getId();
		}
	}
}
