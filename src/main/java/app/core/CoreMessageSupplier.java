/*
 * Returns, on demand, a fixed log message or an enum serializer chosen by the integer code given
 * at construction. invoke() switches on that code: codes 0 to 15, 17, 18 and 20 to 28 give a
 * constant string, 16 and 19 give a kotlinx.serialization enum serializer, and any other value,
 * including negatives, gives one fallback string. The code is the only state an instance keeps,
 * and it is final, so every call on one instance takes the same branch.
 */
package app.core;

import com.moengage.core.internal.notifier.appstate.GlobalAppStateNotifier;
import com.moengage.core.model.IntegrationPartner;
import com.moengage.core.model.data.UserAttributeLevel;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.internal.EnumsKt;

public final class CoreMessageSupplier implements Function0 {
	/**
	 * Selector read by invoke(). Any value outside the listed cases falls to the default branch
	 * rather than failing.
	 */
	public final int claz;
	public CoreMessageSupplier(final int i) {
		this.claz = i;
	}
	public CoreMessageSupplier(final Object obj, final int i) {
		this.claz = i;
	}

	@Override
	public final Object invoke() {
		int i = claz;
		// Each branch returns directly, so no case falls through into the next. For example, code
		// 5 yields the API level 34 message, while code 29 or -1 yields the
		// hasMinimumDisplayCriteriaMet() message.
		switch (i) {
			case 0:
				return "Core_Utils isGif() : ";
			case 1:
				return "Core_Utils getNetworkType() : ";
			case 2:
				return "Core_Utils isUserRegistered(): User registration is enabled, all checks passed.";
			case 3:
				return "Core_Utils isUserRegistered(): User registration is not enabled, the check is not required.";
			case 4:
				return "Core_Utils getIntegratedModuleInfo : failed loading modules";
			case 5:
				return "Core_Utils addRequiredNetworkTypeToJob() : Setting required network type on API level 34 or above.";
			case 6:
				return "Core_Utils addRequiredNetworkTypeToJob() : ";
			case 7:
				return "Core_DeviceUtils getAndroidId()";
			case 8:
				return "Core_AdIdHelper getAdvertisementInfo() : Google Play Services not found.";
			case 9:
				return "Core_AdIdHelper getAdvertisementInfo() : Google Play Services repairing.";
			case 10:
				return "Core_AdIdHelper getAdvertisementInfo() : ";
			case 11: {
				GlobalAppStateNotifier notifier = GlobalAppStateNotifier.INSTANCE;
				return "Core_GlobalAppStateNotifier addObserver() : ";
			}
			case 12: {
				GlobalAppStateNotifier notifier = GlobalAppStateNotifier.INSTANCE;
				return "Core_GlobalAppStateNotifier notifyObservers() : ";
			}
			case 13: {
				GlobalAppStateNotifier notifier = GlobalAppStateNotifier.INSTANCE;
				return "Core_GlobalAppStateNotifier removeObserver() : ";
			}
			case 14: {
				GlobalAppStateNotifier notifier = GlobalAppStateNotifier.INSTANCE;
				return "Core_GlobalAppStateNotifier onAppBackground() : ";
			}
			case 15: {
				GlobalAppStateNotifier notifier = GlobalAppStateNotifier.INSTANCE;
				return "Core_GlobalAppStateNotifier onAppForeground() : ";
			}
			case 16:
				// Builds a new serializer from IntegrationPartner.values() on every call, using
				// the given string as its serial name. Nothing here caches it, so two calls return
				// two distinct objects.
				return EnumsKt.createSimpleEnumSerializer("com.moengage.core.model.IntegrationPartner", IntegrationPartner.values());
			case 17:
				return "Core_AnalyticsParser trafficSourceToJson() : ";
			case 18:
				return "Core_AnalyticsParser fromJson() : ";
			case 19:
				// Same pattern as code 16, but for UserAttributeLevel. The serial name string must
				// match the enum's fully qualified name as written.
				return EnumsKt.createSimpleEnumSerializer("com.moengage.core.model.data.UserAttributeLevel", UserAttributeLevel.values());
			case 20:
				return "PushBase_9.7.0_BigPictureNotificationBuilder buildNotificationWithBigPicture: Attempting to add big picture style.";
			case 21:
				return "PushBase_9.7.0_BigPictureNotificationBuilder buildNotificationWithBigPicture: No valid image style found.";
			case 22:
				return "PushBase_9.7.0_BigPictureNotificationBuilder applyImageStyleIfExists(): Image Url is null or blank";
			case 23:
				return "buildImageNotification(): Bitmap is null, cannot build Big Picture style";
			case 24:
				return "PushBase_9.7.0_BigPictureNotificationBuilder applyAnimatedImageStyle(): Animated Image URL is null or blank.";
			case 25:
				return "PushBase_9.7.0_BigPictureNotificationBuilder applyAnimatedImageStyle(): Animated Image not supported on current Android version.";
			case 26:
				return "PushBase_9.7.0_BigPictureNotificationBuilder applyAnimatedImageStyle(): Animated Image not supported on current OEM";
			case 27:
				return "PushBase_9.7.0_BigPictureNotificationBuilder applyAnimatedImageStyle():  Cannot fetch animated image url";
			case 28:
				return "PushBase_9.7.0_ConditionValidator canShowPushNotificationInCurrentState() : Check if notification can be shown in current state.";
			// Catch-all for any code not listed above, not just the next number after 28.
			default:
				return "PushBase_9.7.0_ConditionValidator hasMinimumDisplayCriteriaMet() : Not a valid payload.";
		}
	}
}
