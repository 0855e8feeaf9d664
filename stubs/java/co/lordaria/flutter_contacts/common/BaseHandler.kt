// Stand-in for the flutter_contacts plug-in's handler base (co.lordaria.flutter_contacts.common, not in
// the tree): a handler runs its call on the executor and answers on the main thread.
package co.lordaria.flutter_contacts.common

import android.content.Context
import android.os.Handler
import android.os.Looper
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService

abstract class BaseHandler(val context: Context, private val executor: ExecutorService) {

    val mainHandler = Handler(Looper.getMainLooper())

    abstract fun handleImpl(call: MethodCall, result: MethodChannel.Result)

    fun handle(call: MethodCall, result: MethodChannel.Result) {
        executor.execute {
            try {
                handleImpl(call, result)
            } catch (e: Exception) {
                postError(result, e.message ?: e.toString())
            }
        }
    }

    fun postResult(result: MethodChannel.Result, value: Any?) {
        mainHandler.post { result.success(value) }
    }

    fun postError(result: MethodChannel.Result, message: String) {
        mainHandler.post { result.error(javaClass.simpleName, message, null) }
    }
}

fun MethodCall.argString(key: String): String? = argument<String>(key)

fun MethodCall.argBool(key: String, default: Boolean): Boolean = argument<Boolean>(key) ?: default
