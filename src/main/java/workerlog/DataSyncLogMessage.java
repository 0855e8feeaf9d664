package workerlog;

import com.moengage.core.internal.data.reports.work.DataSyncWorker;

import kotlin.jvm.functions.Function0;

import unnamed.LogMessageFormatter;

public final class DataSyncLogMessage implements Function0 {

	public final int caseIndex;

	public final DataSyncWorker worker;

	/**
	 * The worker is kept so invoke() reads its c field at log time, not at construction.
	 */
	public DataSyncLogMessage(DataSyncWorker dataSyncWorker, int i) {
		caseIndex = i;
		worker = dataSyncWorker;
	}

	@Override // kotlin.jvm.functions.Function0
	public final Object invoke() {
		// Every case passes worker.c plus a fixed suffix to the formatter with a fresh builder, so
		// no builder state carries between calls.
		switch (caseIndex) {
			case 0:
				return LogMessageFormatter.buildMessage(worker.c, " doWork(): Data sync worker triggered.", new StringBuilder());
			case 1:
				return LogMessageFormatter.buildMessage(worker.c, " doWork(): Data sync aborted, sync type missing.", new StringBuilder());
			case 2:
				return LogMessageFormatter.buildMessage(worker.c, " doWork(): Data sync aborted, trigger point missing.", new StringBuilder());
			case 3:
				return LogMessageFormatter.buildMessage(worker.c, " doWork() : Scheduling background sync if required.", new StringBuilder());
			case 4:
				return LogMessageFormatter.buildMessage(worker.c, " doWork(): ", new StringBuilder());
			// Any index above 4 or below 0 reports completion, so an unexpected value is logged as
			// a finished sync.
			default:
				return LogMessageFormatter.buildMessage(worker.c, " doWork(): Data sync worker completed.", new StringBuilder());
		}
	}
}
