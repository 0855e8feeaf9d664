/*
 * Opens the system ringtone picker and returns the chosen URI as a string. handleImpl stores the
 * caller's result in pendingResult and posts the launch to mainHandler. The activity result comes
 * back through the listener registered in setActivityBinding, which matches requestCode and hands
 * off to handleResult. setActivityBinding must have been given a live binding before a pick, or
 * handleImpl posts an error.
 */
package co.lordaria.flutter_contacts.ringtones.impl

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import co.lordaria.flutter_contacts.common.BaseHandler
import co.lordaria.flutter_contacts.common.argString
import co.lordaria.flutter_contacts.ringtones.handlers.RingtoneUtils
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService

class PickImpl(context: Context, executor: ExecutorService) : BaseHandler(context, executor) {

    /**
     * Stays null until an activity is attached; handleImpl reads the activity from it on each
     * call.
     */
    private var activityBinding: ActivityPluginBinding? = null
    /**
     * Holds the result waiting on the picker; at most one is held, and it is cleared before being
     * answered.
     */
    private var pendingResult: MethodChannel.Result? = null
    private var requestCode = 0

    fun setActivityBinding(binding: ActivityPluginBinding?) {
        activityBinding = binding
        if (binding != null) {
            // Request code derived from this instance, limited to 16 bits
            requestCode = System.identityHashCode(this) and 0xFFFF
            // Each non-null binding adds a listener; it returns true only for this requestCode, so
            // other listeners still see results that are not theirs.
            binding.addActivityResultListener { requestCode, resultCode, data ->
                dispatchActivityResult(this, requestCode, resultCode, data)
            }
        }
    }

    private fun handleResult(resultCode: Int, data: Intent?) {
        // Clearing pendingResult first means a duplicate delivery finds null and returns without
        // posting twice.
        val result = pendingResult ?: return
        pendingResult = null
        if (resultCode == Activity.RESULT_OK && data != null) {
            // From API 33 on, the typed getParcelableExtra overload is used; older releases use
            // the untyped one.
            val uri: Uri? = if (Build.VERSION.SDK_INT >= 33) {
                data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri::class.java)
            } else {
                data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)
            }
            postResult(result, uri?.toString())
        } else {
            // A cancelled picker or a missing data Intent both answer null, the same as a null
            // picked URI.
            postResult(result, null)
        }
    }

    override fun handleImpl(call: MethodCall, result: MethodChannel.Result) {
        val activity = activityBinding?.activity
        if (activity == null) {
            postError(result, "No activity available")
            return
        }

        // A missing type throws here, before any earlier pending result is answered or replaced.
        val type = call.argument<String>("type")!!
        // Only one pick can be pending; a new call answers an unanswered earlier result with null and replaces it.
        pendingResult?.let { postResult(it, null) }
        pendingResult = result
        // The picker is launched through mainHandler rather than from handleImpl's own thread.
        mainHandler.post { startPicker(activity, this, type, call) }
    }

    companion object {
        @JvmStatic
        private fun dispatchActivityResult(impl: PickImpl, requestCode: Int, resultCode: Int, data: Intent?): Boolean {
            if (requestCode == impl.requestCode) {
                impl.handleResult(resultCode, data)
                return true
            }
            return false
        }

        @JvmStatic
        private fun startPicker(activity: Activity, impl: PickImpl, type: String, call: MethodCall) {
            val intent = Intent(RingtoneManager.ACTION_RINGTONE_PICKER)
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneUtils.parseRingtoneType(type))
            // Without existingUri the extra is null, so the picker marks no current entry.
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, call.argString("existingUri")?.let { Uri.parse(it) })
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true)
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true)
            // This is the same requestCode that dispatchActivityResult compares against, so the
            // reply reaches handleResult.
            activity.startActivityForResult(intent, impl.requestCode)
        }
    }
}
