/*
 * Static helpers that wrap three platform calls: looking up the base unit of a time field,
 * silencing a notification channel and opting a Flutter view into autofill.
 */
package app.log;

import android.app.NotificationChannel;

import io.flutter.embedding.android.FlutterView;

import java.time.temporal.ChronoField;
import java.time.temporal.TemporalUnit;

public final class AndroidChannelUtils {
    public static TemporalUnit millisOfDayUnit() {
        return ChronoField.MILLI_OF_DAY.getBaseUnit();
    }

    public static void clearChannelSound(NotificationChannel notificationChannel) {
        notificationChannel.setSound(null, null);
    }

    public static void markImportantForAutofill(FlutterView flutterView) {
        // 1 is View.IMPORTANT_FOR_AUTOFILL_YES, so the view is always marked as important for
        // autofill.
        flutterView.setImportantForAutofill(1);
    }
}
