/*
 * Acts as a no-argument Kotlin function whose result depends only on the selector. Some selectors
 * produce a value from a static method on a channel API companion or a fragment class, and others
 * return fixed message strings. The selector is the only state, so two instances with the same
 * selector behave alike. The constant strings cover device info, property building, screen name
 * tracking and remote config.
 */
package io.flutter.plugins.sharedpreferences;

import com.moengage.pushbase.internal.fragments.DatePickerFragment;
import com.moengage.pushbase.internal.fragments.LaterDialogFragment;

import io.flutter.plugins.urllauncher.UrlLauncherApi;
import io.flutter.plugins.videoplayer.AndroidVideoPlayerApi;
import io.flutter.plugins.videoplayer.VideoPlayerInstanceApi;

import kotlin.jvm.functions.Function0;

public final class b_2 implements Function0 {
    /**
     * Ranges: 0 to 4 call companion methods on channel APIs, 5 to 24 return constant strings, and
     * 25 to 28 call fragment class methods. Any other value falls through to
     * LaterDialogFragment.b().
     */
    public final int selector;

    /**
     * A selector-only constructor; the two-argument constructor below leaves the object in the
     * same state.
     */
    public b_2(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return SharedPreferencesApi.Companion.e();
            case 1:
                return SharedPreferencesAsyncApi.Companion.k();
            case 2:
                return UrlLauncherApi.Companion.c();
            case 3:
                return AndroidVideoPlayerApi.Companion.g();
            case 4:
                return VideoPlayerInstanceApi.Companion.j();
            case 5:
                // Several of these strings end in a space, e.g. cases 5, 10 to 13, 16, 17, 19 and
                // 24, so more text can follow them directly. The others end without a trailing
                // space.
                return "Core_DataUtils getDeviceInfo(): ";
            case 6:
                return "Core_DataUtils getDeviceInfo(): device info tracking disabled.";
            case 7:
                return "Core_DataUtils getDeviceInfo(): data tracking opted out";
            case 8:
                return "Core_DataUtils writeDataPointToStorage(): user state check failed";
            case 9:
                return "Core_DataUtils writeDataPointToStorage(): User Deletion is in progress, Cannot Write Data Point To Storage";
            case 10:
                return "Core_PropertiesBuilder putAttrDate() ";
            case 11:
                return "Core_PropertiesBuilder putAttrObject() ";
            case 12:
                return "Core_PropertiesBuilder putAttrLocation() ";
            case 13:
                return "Core_PropertiesBuilder putAttrDateEpoch() ";
            case 14:
                return "Core_ScreenNameTrackingHelper getWhiteListedScreenNames(): Filtering Screen Names";
            case 15:
                return "Core_ScreenNameTrackingHelper getWhiteListedScreenNames(): No Screen names will be tracked.";
            case 16:
                return "Core_ScreenNameTrackingHelper trackScreenNames() : Tracking Screen Names ";
            case 17:
                return "getActivities() : ";
            case 18:
                return "Core_RemoteConfigHandler loadConfig() : Loading config from Disk.";
            case 19:
                return "Core_RemoteConfigHandler loadConfig() : ";
            case 20:
                return "Core_RemoteConfigHandler syncConfig() :";
            case 21:
                return "Core_RemoteConfigHandler syncConfig() : App id missing cannot make config api call.";
            case 22:
                return "Core_RemoteConfigHandler syncConfig() : Will try to Syncing config";
            case 23:
                return "Core_RemoteConfigHandler syncConfig() : SDK Disabled.";
            case 24:
                return "Core_RemoteConfigHandler syncConfig() : ";
            case 25:
                return DatePickerFragment.d();
            case 26:
                return DatePickerFragment.b();
            case 27:
                return DatePickerFragment.c();
            case 28:
                return LaterDialogFragment.c();
        }

        // Reached by selector 29 and by any value outside 0 to 28, negative ones included.
        return LaterDialogFragment.b();
    }

    // The owner argument is not kept; only the selector matters.
    public b_2(Object owner, int selector) {
        this.selector = selector;
    }
}
