package androidx.webkit.internal;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import dalvik.system.DelegateLastClassLoader;

public final class MediaRetrieverHelper {

    /**
     * Returns the frame closest to the given time, scaled to the given size.
     *
     * @param metadataRetriever metadataRetriever
     * @param centre The timeStampUs
     * @param width The Scaled Width
     * @param height The Scaled Height
     * @return The Scaled Frame
     */
    static public Bitmap getScaledFrame(MediaMetadataRetriever metadataRetriever,
                                        long centre, int width, int height) {
        // The time is in microseconds; OPTION_CLOSEST returns the nearest frame even when it is
        // not a sync frame.
        return metadataRetriever.getScaledFrameAtTime(
                centre, MediaMetadataRetriever.OPTION_CLOSEST,
                width, height);
    }

    /**
     * Classes are looked up in dexPath before the parent, reversing the usual parent-first order.
     */
    public static DelegateLastClassLoader createDelegateLastClassLoader(String dexPath,
                                                                        ClassLoader parent) {
        return new DelegateLastClassLoader(dexPath, parent);
    }

    static public void doNothing() { }
}
