/*
 * Turns one captured payload into a result, with the branch chosen by the integer kind. Most kinds
 * cast the payload to a fixed library type and pass it to a static method on that same type,
 * returning whatever that method gives. Kind 0 asks a new KeyHandler for a secret key, and kind 22
 * reads a timestamp getter. Kinds 1, 2, 27 and the default branch build a log message around the
 * payload. The payload's type must match the kind, since the cast happens only inside invoke.
 */
package app.supplier;

import androidx.activity.result.ActivityResultCallerLauncher;
import androidx.camera.camera2.adapter.PhysicalCameraInfoAdapter;
import androidx.camera.camera2.adapter.ZslControlImpl;
import androidx.camera.camera2.compat.quirk.CamcorderProfileResolutionQuirk;
import androidx.camera.camera2.compat.quirk.CameraQuirks;
import androidx.camera.camera2.compat.workaround.CapturePipelineTorchCorrection;
import androidx.camera.camera2.compat.workaround.UseTorchAsFlashImpl;
import androidx.camera.camera2.config.UseCaseGraphContext;
import androidx.camera.camera2.impl.CapturePipelineImpl;
import androidx.camera.camera2.pipe.compat.Camera2DeviceCache;
import androidx.camera.camera2.pipe.config.ThreadConfigModule;
import androidx.camera.video.internal.workaround.DefaultEncoderProfilesProvider;
import androidx.credentials.playservices.controllers.identityauth.beginsignin.CredentialProviderBeginSignInController;
import androidx.credentials.playservices.controllers.identityauth.createpassword.CredentialProviderCreatePasswordController;
import androidx.credentials.playservices.controllers.identityauth.createpublickeycredential.CredentialProviderCreatePublicKeyCredentialController;
import androidx.credentials.playservices.controllers.identityauth.getsigninintent.CredentialProviderGetSignInIntentController;
import androidx.credentials.playservices.controllers.identitycredentials.createdigitalcredential.CreateDigitalCredentialController;
import androidx.work.impl.WorkContinuationImpl;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.PreferenceUtils;

import co.lordaria.flutter_contacts.listeners.models.ListenerState;

import com.jarvan.fluwx.handlers.FluwxAuthHandler;
import com.moengage.core.internal.model.storage.StorageEncryptionState;
import com.moengage.core.internal.storage.KeyHandler;
import com.moengage.core.internal.storage.preference.EncryptedSharedPreferenceImpl;
import com.moengage.flutter.EventEmitterImpl;
import com.moengage.inapp.internal.model.enums.SessionTerminationType;
import com.moengage.inapp.internal.testinapp.TestInAppEventHelper;
import com.moengage.inapp.internal.testinapp.TestInAppHelper;
import com.moengage.inapp.internal.widgets.ratingbar.MoECustomRatingBar;
import com.moengage.plugin.base.internal.model.events.Event;

import java.util.concurrent.Executor;

import kotlin.jvm.functions.Function0;

/**
 * Results vary by kind from strings and keys to whatever the delegated static methods return, so
 * callers must cast according to the kind they built with.
 */
public final class ObjectSupplier implements Function0 {
    public final int kind;
    /**
     * Held as Object; a payload of the wrong type for its kind only fails with ClassCastException
     * when invoke runs, not at construction.
     */
    public final Object payload;

    /**
     * The middle argument is never stored, and the order here is kind first, while the other
     * constructor takes the payload first.
     */
    public ObjectSupplier(int kind, Object unused, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Object payload = this.payload;
        switch (kind) {
            case 0: {
                EncryptedSharedPreferenceImpl impl = (EncryptedSharedPreferenceImpl) payload;
                // Kind 0 makes a new KeyHandler on every call and passes it the preference
                // implementation's field a; nothing is cached between calls.
                return new KeyHandler().getSecretKey(impl.a);
            }
            case 1: {
                SessionTerminationType type = (SessionTerminationType) payload;
                TestInAppEventHelper helper = TestInAppEventHelper.INSTANCE;
                // Casting null does not throw, so a null payload for kinds 1, 27 or the default
                // branch still returns a message ending in "null".
                return "InApp_10.3.0_TestInAppEventHelper trackSessionTerminationEvent(): Session Termination Reason "
                        + type;
            }
            case 2:
                // Kind 2 reads field c from the helper, so a null payload throws
                // NullPointerException here rather than printing "null".
                return "createAndSaveBatches() : Updated Last Synced Campaign Path: " + ((TestInAppHelper) payload).c;
            case 3:
                // Kinds 3 to 26, except 22, just pass the payload to a static method of its own
                // class, and the meaning of the result depends on that class.
                return ActivityResultCallerLauncher.a((ActivityResultCallerLauncher) payload);
            case 4:
                return PhysicalCameraInfoAdapter.b((PhysicalCameraInfoAdapter) payload);
            case 5:
                return ZslControlImpl.d((ZslControlImpl) payload);
            case 6:
                return CamcorderProfileResolutionQuirk.a((CamcorderProfileResolutionQuirk) payload);
            case 7:
                return CameraQuirks.a((CameraQuirks) payload);
            case 8:
                return CapturePipelineTorchCorrection.a((CapturePipelineTorchCorrection) payload);
            case 9:
                return UseTorchAsFlashImpl.a((UseTorchAsFlashImpl) payload);
            case 10:
                return UseCaseGraphContext.b((UseCaseGraphContext) payload);
            case 11:
                return CapturePipelineImpl.a((CapturePipelineImpl) payload);
            case 12:
                return Camera2DeviceCache.b((Camera2DeviceCache) payload);
            case 13:
                return ThreadConfigModule.b((ThreadConfigModule) payload);
            case 14:
                // Kind 14 casts to Executor instead of ThreadConfigModule, so its payload is an
                // executor even though the same class supplies the method.
                return ThreadConfigModule.g((Executor) payload);
            case 15:
                return DefaultEncoderProfilesProvider.a((DefaultEncoderProfilesProvider) payload);
            case 16:
                return CredentialProviderBeginSignInController.h((CredentialProviderBeginSignInController) payload);
            case 17:
                return CredentialProviderCreatePasswordController.e((CredentialProviderCreatePasswordController) payload);
            case 18:
                return CredentialProviderCreatePublicKeyCredentialController.h((CredentialProviderCreatePublicKeyCredentialController) payload);
            case 19:
                return CredentialProviderGetSignInIntentController.d((CredentialProviderGetSignInIntentController) payload);
            case 20:
                return CreateDigitalCredentialController.n((CreateDigitalCredentialController) payload);
            case 21:
                return WorkContinuationImpl.a((WorkContinuationImpl) payload);
            case 22:
                // Kind 22 calls an instance getter; since invoke returns Object, a primitive
                // result is boxed.
                return ((PreferenceUtils) payload).getLastCancelAllTimeMillis();
            case 23:
                return WorkManagerImpl.a((WorkManagerImpl) payload);
            case 24:
                return MoECustomRatingBar.a((MoECustomRatingBar) payload);
            case 25:
                return ListenerState.a((ListenerState) payload);
            case 26:
                return FluwxAuthHandler.a((FluwxAuthHandler) payload);
            case 27:
                // The cast only checks the type; the message uses the state's string form, so a
                // state named X ends the text with "previous state X".
                return "Core_MigrationHandler migrateDatabase() : previous state " + (StorageEncryptionState) payload;
            default: {
                // Every kind above 27, and any negative kind, lands here, so such a kind needs an
                // Event payload or the cast throws.
                Event event = (Event) payload;
                EventEmitterImpl.Companion companion = EventEmitterImpl.Companion_2;
                // The event is joined through its string form, so what appears after "event: "
                // depends on how Event renders itself.
                return "MoEFlutter_EventEmitterImpl emit() : event: " + event;
            }
        }
    }

    /**
     * Same effect as the three-argument constructor without the ignored middle argument, though
     * here the payload comes before the kind.
     */
    public ObjectSupplier(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }
}
