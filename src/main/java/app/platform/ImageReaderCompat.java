/*
 * Static helpers over Android platform calls: setters on an ImageReader.Builder, creation of that
 * builder from a size, registration of a back-invoked callback, and typed reads of two custom tabs
 * extras. Each method forwards its arguments to one platform call and keeps no state.
 */
package app.platform;

import android.app.PendingIntent;
import android.content.Intent;
import android.media.ImageReader;
import android.net.Uri;
import android.os.Bundle;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.appcompat.app.c;

public final class ImageReaderCompat {

    /**
     * Each apply method changes the given builder in place and returns nothing, so several can be
     * used on one builder from createImageReaderBuilder before it is built.
     */
    public static void applyMaxImages(ImageReader.Builder builder, int maxImages) {
        builder.setMaxImages(maxImages);
    }

    public static void applyDefaultDataSpace(ImageReader.Builder builder, int dataSpace) {
        builder.setDefaultDataSpace(dataSpace);
    }

    public static void applyDefaultHardwareBufferFormat(ImageReader.Builder builder, int hardwareBufferFormat) {
        builder.setDefaultHardwareBufferFormat(hardwareBufferFormat);
    }

    public static void applyImageFormat(ImageReader.Builder builder, int imageFormat) {
        builder.setImageFormat(imageFormat);
    }

    public static void applyUsage(ImageReader.Builder builder, long usage) {
        builder.setUsage(usage);
    }

    /**
     * Throws ClassCastException when callback is not an OnBackInvokedCallback.
     */
    public static OnBackInvokedCallback toBackInvokedCallback(Object callback) {
        return (OnBackInvokedCallback) callback;
    }

    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, c callback) {
        // Overlay priority makes this callback run ahead of those registered at default priority.
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
    }

    public static ImageReader.Builder createImageReaderBuilder(int width, int height) {
        return new ImageReader.Builder(width, height);
    }

    public static Object getContextImageDataUri(Intent intent) {
        // The typed lookup returns null when the extra is missing or is not a Uri, and the result
        // is returned as Object.
        return intent.getParcelableExtra("androidx.browser.customtabs.extra.CONTEXT_IMAGE_DATA_URI", Uri.class);
    }

    public static Object getPendingIntent(Bundle bundle) {
        return bundle.getParcelable("androidx.browser.customtabs.customcontentaction.PENDING_INTENT", PendingIntent.class);
    }
}
