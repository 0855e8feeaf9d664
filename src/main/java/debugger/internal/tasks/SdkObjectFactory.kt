/*
 * Acts as a no-argument function whose result is chosen by the integer given at construction. Most
 * codes return fixed log-message prefix strings. The rest build a thread pool, a main-thread
 * Handler, an AndroidSystemResources instance or a kotlinx sealed-class serializer. Each invoke
 * builds a new object for those non-string codes, since nothing is cached. Callers must cast the
 * Any result to the type they expect, because a wrong code gives an object of another type.
 */
package debugger.internal.tasks

import android.os.Handler
import android.os.Looper
import com.moengage.core.internal.executor.ExecutorServiceType
import com.moengage.core.internal.executor.getThreadFactory
import com.moengage.core.internal.rest.NetworkAuthenticationData
import com.moengage.core.internal.rest.NetworkResponse
import com.moengage.core.internal.rest.ResponseFailure
import com.moengage.core.internal.rest.ResponseSuccess
import com.moengage.core.internal.system.AndroidSystemResources
import java.util.concurrent.Executors
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

/**
 * Supplies log message prefixes and lazily created shared objects, selected by [type].
 * */
class SdkObjectFactory(private val type: Int) : () -> Any {

    /**
     * Only logCode selects the result, so SdkObjectFactory(anyTag, 5) returns the same kind of
     * object as SdkObjectFactory(5).
     */
    constructor(logTag: Any?, logCode: Int) : this(logCode)

    override fun invoke(): Any {
        return when (type) {
            0 -> "SDKDebugger_2.4.0_DebuggerViewModelFactory create(): "

            // Every invoke with this code creates a separate executor, so callers that need one
            // shared pool must keep the first result.
            1 -> {
                val threadFactory = getThreadFactory(null)
                when (ExecutorServiceType.UNRESTRICTED_POOL_SIZE) {
                    // A cached thread pool creates threads on demand and reuses idle ones, with no
                    // fixed upper count.
                    ExecutorServiceType.UNRESTRICTED_POOL_SIZE -> Executors.newCachedThreadPool(threadFactory)
                    ExecutorServiceType.RESTRICTED_POOL_SIZE ->
                        Executors.newFixedThreadPool(Int.MAX_VALUE, threadFactory)
                    ExecutorServiceType.SCHEDULED_POOL ->
                        Executors.newScheduledThreadPool(Int.MAX_VALUE, threadFactory)
                }
            }

            // The Handler is bound to the main looper, so work posted through it runs on the main
            // thread.
            2 -> Handler(Looper.getMainLooper())

            3 -> AndroidSystemResources()

            // Jwt is the only subclass registered under the serial name authData, so serializing
            // any other NetworkAuthenticationData subclass is rejected.
            4 -> SealedClassSerializer(
                "authData",
                NetworkAuthenticationData::class,
                arrayOf<KClass<out NetworkAuthenticationData>>(NetworkAuthenticationData.Jwt::class),
                arrayOf<KSerializer<out NetworkAuthenticationData>>(NetworkAuthenticationData.Jwt.serializer()),
                emptyArray<Annotation>(),
            )

            // The subclass and serializer arrays are paired by position: ResponseFailure, then
            // ResponseSuccess. They must keep the same length and order.
            5 -> SealedClassSerializer(
                "com.moengage.core.internal.rest.NetworkResponse",
                NetworkResponse::class,
                arrayOf<KClass<out NetworkResponse>>(ResponseFailure::class, ResponseSuccess::class),
                arrayOf<KSerializer<out NetworkResponse>>(ResponseFailure.serializer(), ResponseSuccess.serializer()),
                emptyArray<Annotation>(),
            )

            // Codes 6 to 28, and every code outside 0 to 28, return prefix strings used at the
            // start of log messages.
            6 -> "InApp_10.3.0_HtmlJavaScriptInterface trackClick() : "

            7 -> "InApp_10.3.0_HtmlJavaScriptInterface openWebURL() : "

            8 -> "InApp_10.3.0_HtmlJavaScriptInterface setBirthDate() : "

            9 -> "InApp_10.3.0_HtmlJavaScriptInterface setUserAttribute() : "

            10 -> "InApp_10.3.0_HtmlJavaScriptInterface setLastName() : "

            11 -> "InApp_10.3.0_HtmlJavaScriptInterface customAction() : "

            12 -> "InApp_10.3.0_HtmlJavaScriptInterface navigateToScreen() : "

            // Codes 13 and 14 return the same prefix, as do 15 and 16 below.
            13, 14 -> "InApp_10.3.0_HtmlJavaScriptInterface navigateToNotificationSettings() : "

            15, 16 -> "InApp_10.3.0_HtmlJavaScriptInterface requestNotificationPermission() : "

            17 -> "InApp_10.3.0_HtmlJavaScriptInterface trackRating() : "

            18 -> "InApp_10.3.0_HtmlJavaScriptInterface setAlias() : "

            19 -> "InApp_10.3.0_HtmlJavaScriptInterface setFirstName() : "

            20 -> "InApp_10.3.0_HtmlJavaScriptInterface setMobileNumber() : "

            21 -> "InApp_10.3.0_HtmlJavaScriptInterface setGender() : "

            22 -> "InApp_10.3.0_HtmlJavaScriptInterface openRichLanding() : "

            23 -> "InApp_10.3.0_HtmlJavaScriptInterface openDeepLink() : "

            24 -> "InApp_10.3.0_HtmlJavaScriptInterface setUserLocation() : "

            25 -> "InApp_10.3.0_HtmlJavaScriptInterface setUserAttributeLocation() : "

            26 -> "InApp_10.3.0_HtmlJavaScriptInterface share() : "

            27 -> "InApp_10.3.0_HtmlJavaScriptInterface setEmailId() : "

            // Negative codes and codes above 28 reach the else branch below and get the
            // setUserAttributeDate prefix.
            28 -> "InApp_10.3.0_HtmlJavaScriptInterface trackEvent() : "

            else -> {
                "InApp_10.3.0_HtmlJavaScriptInterface setUserAttributeDate() : "
            }
        }
    }
}
