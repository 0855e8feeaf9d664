package androidx.camera.video;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * A media scanner callback that forwards the scanned path and the resulting URI to a static
 * recording-record helper.
 */
public final class l implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public final void onScanCompleted(String path, Uri uri) {
        Recorder.RecordingRecord.z(path, uri);
    }
}
