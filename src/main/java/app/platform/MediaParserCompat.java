/*
 * Static helpers that set named parameters on a MediaParser, query the SDK extension version, and
 * read from a MediaParser.InputReader. Each setter turns on one parser option by its string key.
 */
package app.platform;

import android.media.MediaParser;
import android.media.MediaParser.InputReader;
import android.os.ext.SdkExtensions;

import java.io.IOException;
import java.util.ArrayList;

public final class MediaParserCompat {
    /**
     * The key is passed as written, so it must match the platform's parameter name exactly; the
     * setters below pass true to turn their option on.
     */
    public static void setCaptionFormats(MediaParser parser, ArrayList captionFormats) {
        parser.setParameter("android.media.mediaParser.exposeCaptionFormats", captionFormats);
    }

    public static void enableInBandCaptionOverride(MediaParser parser) {
        parser.setParameter("android.media.mediaParser.overrideInBandCaptionDeclarations", true);
    }

    public static void enableChunkIndexAsFormat(MediaParser parser) {
        parser.setParameter("android.media.mediaParser.exposeChunkIndexAsMediaFormat", true);
    }

    public static void enableDummySeekMap(MediaParser parser) {
        parser.setParameter("android.media.mediaparser.exposeDummySeekMap", true);
    }

    public static void disableMatroskaCuesSeeking(MediaParser parser) {
        parser.setParameter("android.media.mediaparser.matroska.disableCuesSeeking", true);
    }

    public static int getSdkExtensionVersion() {
        // Asks for the extension version of the SDK level numbered 30.
        return SdkExtensions.getExtensionVersion(30);
    }

    /**
     * Throws ClassCastException when source is not an InputReader.
     */
    public static InputReader toInputReader(Object source) {
        return (InputReader) source;
    }

    /**
     * The platform returns -1 here when the input length is unknown.
     */
    public static long getInputLength(InputReader reader) {
        return reader.getLength();
    }

    /**
     * Returns the number of bytes read into buffer starting at offset, or -1 at the end of input.
     */
    public static int readFromInput(InputReader reader, byte[] buffer, int offset, int bytesToRead) throws IOException {
        return reader.read(buffer, offset, bytesToRead);
    }
}
