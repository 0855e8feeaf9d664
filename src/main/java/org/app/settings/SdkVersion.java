package org.app.settings;

/**
 * Holds the SDK version string reported by this library.
 */
public final class SdkVersion {

    public final String version;

    public SdkVersion() {
        // the value read here is not used
        int code = SdkConstants.code;
        // The version is a fixed literal, not derived from the code read above.
        this.version = "a-2.0.566064793-9055-4914-8d38-195571125c63";
    }
}
