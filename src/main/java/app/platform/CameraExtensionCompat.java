/*
 * Static helpers that wrap Android camera and media capability classes so callers can build them
 * through plain method calls. One group creates an ApplicationMediaCapabilities builder and adds
 * the HEVC mime type or one HDR type to a builder passed in, each call changing that builder in
 * place. Several additions can therefore be made to one builder before it is built. Another group
 * constructs MultiResolutionStreamInfo, InputConfiguration and ExtensionSessionConfiguration
 * directly from their arguments. No state is kept between calls.
 */
package app.platform;

import android.hardware.camera2.CameraExtensionSession.StateCallback;
import android.hardware.camera2.params.ExtensionSessionConfiguration;
import android.hardware.camera2.params.InputConfiguration;
import android.hardware.camera2.params.MultiResolutionStreamInfo;
import android.media.ApplicationMediaCapabilities.Builder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class CameraExtensionCompat {
    /**
     * These strings are handed unchanged to addSupportedHdrType and addSupportedVideoMimeType, so
     * they must match the platform's feature names exactly.
     */
    static final String HDR_TYPE_DOLBY_VISION = "android.media.feature.hdr.dolby_vision";
    static final String HDR_TYPE_HDR10 = "android.media.feature.hdr.hdr10";
    static final String HDR_TYPE_HDR10_PLUS = "android.media.feature.hdr.hdr10_plus";
    static final String HDR_TYPE_HLG = "android.media.feature.hdr.hlg";
    static final String VIDEO_MIME_TYPE_HEVC = "video/hevc";

    public static Builder createMediaCapabilitiesBuilder() {
        return new Builder();
    }

    /**
     * Returns nothing because the builder passed in is modified; calls to the HDR helpers on the
     * same instance accumulate.
     */
    public static void addHevcVideoMimeType(Builder builder) {
        builder.addSupportedVideoMimeType(VIDEO_MIME_TYPE_HEVC);
    }

    public static void addHlgHdrType(Builder builder) {
        builder.addSupportedHdrType(HDR_TYPE_HLG);
    }

    public static void addHdr10Type(Builder builder) {
        builder.addSupportedHdrType(HDR_TYPE_HDR10);
    }

    public static void addHdr10PlusType(Builder builder) {
        builder.addSupportedHdrType(HDR_TYPE_HDR10_PLUS);
    }

    public static void addDolbyVisionType(Builder builder) {
        builder.addSupportedHdrType(HDR_TYPE_DOLBY_VISION);
    }

    public static void doNothing() {
    }

    public static MultiResolutionStreamInfo createMultiResolutionStreamInfo(int width, int height, String groupId) {
        return new MultiResolutionStreamInfo(width, height, groupId);
    }

    /**
     * The list is raw, but the platform constructor expects MultiResolutionStreamInfo entries,
     * such as those from createMultiResolutionStreamInfo, together with one input format.
     */
    public static InputConfiguration createInputConfiguration(ArrayList streamInfos, int inputFormat) {
        return new InputConfiguration(streamInfos, inputFormat);
    }

    /**
     * The callback's methods run on the given executor, and outputs lists the session's output
     * targets.
     */
    public static ExtensionSessionConfiguration createExtensionSessionConfiguration(int sessionType,
                                                                                    List outputs, Executor executor, StateCallback callback) {
        return new ExtensionSessionConfiguration(sessionType, outputs, executor, callback);
    }
}
