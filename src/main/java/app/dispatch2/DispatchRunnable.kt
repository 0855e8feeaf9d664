/*
 * Holds a call until it runs on whatever thread or executor it is given. The call takes two
 * values, target and argument, and kind selects it. Kind 0 calls processTestInAppEvent directly.
 * Kinds 1 to 27 pass both values to a static helper on a camera, audio, font, browser or
 * credential class. Any other kind falls to the public-key credential branch. The values are cast
 * only inside run, so a wrong pairing throws ClassCastException on the running thread and not
 * where the runnable is built.
 */
package app.dispatch2

import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.hardware.camera2.CameraCaptureSession
import android.net.Uri
import android.view.Surface
import androidx.browser.trusted.TrustedWebActivityServiceConnectionPool
import androidx.camera.camera2.adapter.CameraStateAdapter
import androidx.camera.camera2.adapter.CameraUseCaseAdapter
import androidx.camera.camera2.impl.CameraCallbackMap
import androidx.camera.camera2.impl.ComboRequestListener
import androidx.camera.camera2.impl.MeteringRepeating
import androidx.camera.camera2.impl.UseCaseThreads
import androidx.camera.camera2.pipe.Request
import androidx.camera.camera2.pipe.config.ThreadConfigModule
import androidx.camera.core.CameraState
import androidx.camera.core.SessionConfig
import androidx.camera.core.SurfaceOutput
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.featuregroup.impl.ResolvedFeatureGroup
import androidx.camera.core.impl.utils.Threads
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import androidx.camera.lifecycle.LifecycleCamera
import androidx.camera.video.internal.BufferProvider
import androidx.camera.video.internal.audio.AudioSource
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.content.res.ResourcesCompat
import androidx.core.util.Consumer
import androidx.credentials.CreateCredentialResponse
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.exceptions.GetCredentialUnknownException
import androidx.credentials.exceptions.GetCredentialUnsupportedException
import androidx.credentials.playservices.controllers.identityauth.beginsignin.CredentialProviderBeginSignInController
import androidx.credentials.playservices.controllers.identityauth.createpassword.CredentialProviderCreatePasswordController
import androidx.credentials.playservices.controllers.identityauth.createpublickeycredential.CredentialProviderCreatePublicKeyCredentialController
import androidx.credentials.playservices.controllers.identityauth.getsigninintent.CredentialProviderGetSignInIntentController
import androidx.credentials.playservices.controllers.identitycredentials.createdigitalcredential.CreateDigitalCredentialController
import androidx.credentials.playservices.controllers.identitycredentials.createpasswordcredential.CreatePasswordCredentialController
import androidx.credentials.playservices.controllers.identitycredentials.createpublickeycredential.CreatePublicKeyCredentialController
import com.moengage.inapp.internal.model.testinapp.TestInAppEventTrackingData
import com.moengage.inapp.internal.testinapp.TestInAppEventProcessor
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

/**
 * Both values are stored untyped, so the kind must match the types the selected branch casts them
 * to.
 */
class DispatchRunnable(
    val kind: Int,
    val target: Any?,
    val argument: Any?,
) : Runnable {
    override fun run() {
        // Each branch casts target and argument separately. With kind 28, or with a negative kind,
        // target is cast to a CredentialManagerCallback and argument to a
        // CreateCredentialException.
        when (kind) {
            // The only branch that calls an instance method on target instead of a static helper.
            0 -> ((target as TestInAppEventProcessor).processTestInAppEvent(argument as TestInAppEventTrackingData))
            1 -> (TrustedWebActivityServiceConnectionPool.a(target as TrustedWebActivityServiceConnectionPool, argument as Uri))
            // Passes the camera state to the given consumer's helper, so a state observed
            // elsewhere reaches it on this runnable's thread.
            2 -> (CameraStateAdapter.a(target as Consumer<CameraState>, argument as CameraState))
            3 -> (CameraCallbackMap.n(target as CameraUseCaseAdapter.CaptureCallbackContainer, argument as CameraCaptureSession))
            4 -> (ComboRequestListener.d(target as Request.Listener, argument as Request))
            5 -> (MeteringRepeating.b(target as Surface, argument as SurfaceTexture))
            6 -> (UseCaseThreads.a(target as UseCaseThreads, argument as Runnable))
            7 -> (ThreadConfigModule.e(target as Ref.ObjectRef<*>, argument as Ref.ObjectRef<*>))
            // The helper receives a runnable and a latch, the pairing used when one thread waits
            // for work posted to another.
            8 -> (Threads.a(target as Runnable, argument as CountDownLatch))
            9 -> (DualSurfaceProcessor.g(target as DualSurfaceProcessor, argument as SurfaceRequest))
            10 -> (DualSurfaceProcessor.f(target as DualSurfaceProcessor, argument as SurfaceOutput))
            11 -> (LifecycleCamera.a(target as ResolvedFeatureGroup, argument as SessionConfig))
            12 -> (AudioSource.d(target as AudioSource, argument as BufferProvider<*>))
            // Reports a throwable to an audio source callback and not to the source itself, unlike
            // the other audio kinds.
            13 -> (AudioSource.c(target as AudioSource.AudioSourceCallback, argument as Throwable))
            14 -> (AudioSource.f(target as AudioSource, argument as CallbackToFutureAdapter.Completer<Void>))
            15 -> (AudioSource.i(target as AudioSource, argument as AudioSource.AudioSourceCallback))
            16 -> (ResourcesCompat.FontCallback.a(target as ResourcesCompat.FontCallback, argument as Typeface))
            // Kinds 17 to 27 deliver credential outcomes. Responses, unknown or unsupported
            // exceptions, or ObjectRef holders each go to the controller that started the request.
            17 -> (CredentialProviderBeginSignInController.l(target as CredentialProviderBeginSignInController, argument as GetCredentialUnknownException))
            18 -> (CredentialProviderBeginSignInController.f(target as CredentialProviderBeginSignInController, argument as GetCredentialResponse))
            19 -> (CredentialProviderBeginSignInController.m(target as CredentialProviderBeginSignInController, argument as Ref.ObjectRef<*>))
            20 -> (CredentialProviderCreatePasswordController.g(target as CredentialProviderCreatePasswordController, argument as CreateCredentialResponse))
            21 -> (CredentialProviderCreatePublicKeyCredentialController.j(target as CredentialProviderCreatePublicKeyCredentialController, argument as CreateCredentialResponse))
            22 -> (CredentialProviderGetSignInIntentController.q(target as CredentialProviderGetSignInIntentController, argument as GetCredentialUnknownException))
            23 -> (CredentialProviderGetSignInIntentController.o(target as CredentialProviderGetSignInIntentController, argument as Ref.ObjectRef<*>))
            24 -> (CredentialProviderGetSignInIntentController.u(target as CredentialProviderGetSignInIntentController, argument as GetCredentialResponse))
            25 -> (CredentialProviderGetSignInIntentController.h(target as CredentialProviderGetSignInIntentController, argument as GetCredentialUnsupportedException))
            26 -> (CreateDigitalCredentialController.c(target as CreateDigitalCredentialController, argument as CreateCredentialResponse))
            27 -> (CreatePasswordCredentialController.j(target as CreatePasswordCredentialController, argument as CreateCredentialResponse))
            else -> (CreatePublicKeyCredentialController.f(target as CredentialManagerCallback<*, *>, argument as CreateCredentialException))
        }
    }
}
