/*
 * Holds four values from one sync pass and, when invoke() is called, joins them into a single
 * connection-cache log line.
 */
package app.logging2;

import com.moengage.core.internal.data.reports.ReportsHandler;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class ConnectionCacheLogFunction implements Function0 {
    public final long pendingBatchCount;

    public final int currentBatchIndex;

    /**
     * Only its size is read, and only inside invoke(). The count reflects the list at the moment
     * of logging, and a null list would throw there.
     */
    public final List batchedData;

    public final boolean closeConnection;

    public ConnectionCacheLogFunction(ReportsHandler handler, boolean closeConnection, int currentBatchIndex, List batchedData, long pendingBatchCount) {
        this.closeConnection = closeConnection;
        this.currentBatchIndex = currentBatchIndex;
        this.batchedData = batchedData;
        this.pendingBatchCount = pendingBatchCount;
    }

    @Override
    public final Object invoke() {
        return ("Core_ReportsHandler syncData() : Connection Cache Data : closeConnection = " + closeConnection) + ", currentBatchIndex = " + currentBatchIndex + " batchedDataSize = " + batchedData.size() + ", pendingBatchCount = " + pendingBatchCount + ", ";
    }
}
