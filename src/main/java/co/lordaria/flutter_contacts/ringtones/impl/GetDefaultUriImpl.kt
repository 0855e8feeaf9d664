/*
 * Reports the system default ringtone URI for a requested type as a string, or as null.
 */
package co.lordaria.flutter_contacts.ringtones.impl

import android.content.Context
import android.media.RingtoneManager
import co.lordaria.flutter_contacts.common.BaseHandler
import co.lordaria.flutter_contacts.ringtones.handlers.RingtoneUtils
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService

class GetDefaultUriImpl(context: Context, executor: ExecutorService) : BaseHandler(context, executor) {

    override fun handleImpl(call: MethodCall, result: MethodChannel.Result) {
        // A missing type throws here, before any result is posted.
        val type = call.argument<String>("type")!!
        val uri = RingtoneManager.getDefaultUri(RingtoneUtils.parseRingtoneType(type))
        // getDefaultUri can return null for a type that has no default setting, and that null is
        // posted as is.
        postResult(result, uri?.toString())
    }

}
