/*
 * Defers building a time-stamped message. Kind 0 logs a template fetch time together with the last
 * frequency data. Kinds 1 and above hand the payload and the time to static methods on
 * Http2Connection or RealWebSocket and return whatever those methods give.
 */
package app.inapp.log;

import com.moengage.inapp.internal.model.frequencycapping.DeviceLevelFrequencyData;

import kotlin.jvm.functions.Function0;

import okhttp3.internal.concurrent.Lockable;
import okhttp3.internal.http2.Http2Connection;
import okhttp3.internal.ws.RealWebSocket;

public final class FetchTimeLogMessage implements Function0 {
    public final int type;
    public final long time;
    /**
     * Its runtime type must match the kind: DeviceLevelFrequencyData for 0, Http2Connection for 1,
     * and RealWebSocket otherwise; a mismatch makes invoke() throw ClassCastException.
     */
    public final Object payload;

    public FetchTimeLogMessage(long time, DeviceLevelFrequencyData payload) {
        // The frequency-data constructor always sets kind 0.
        this.type = 0;
        this.time = time;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        switch (type) {
            case 0: {
                DeviceLevelFrequencyData lastUpdatedData = (DeviceLevelFrequencyData) this.payload;
                return "InApp_10.3.0_FrequencyCappingDataUtils storeDeviceLevelFrequencyDataOnPayloadFetch(): templateFetchTime:" + this.time + " lastUpdatedData: " + lastUpdatedData;
            }
            case 1:
                Http2Connection conn = (Http2Connection) this.payload;
                return Http2Connection.D(conn, this.time);
            default:
                RealWebSocket socket = (RealWebSocket) this.payload;
                return RealWebSocket.d(socket, this.time);
        }
    }

    public FetchTimeLogMessage(Lockable lockable, long time, int type) {
        this.type = type;
        this.payload = lockable;
        this.time = time;
    }
}
