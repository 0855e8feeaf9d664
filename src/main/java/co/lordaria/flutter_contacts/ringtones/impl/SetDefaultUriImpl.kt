/*
 * Writes a new system default ringtone URI for a requested type and answers null once the write
 * returns.
 */
package co.lordaria.flutter_contacts.ringtones.impl

import android.content.Context
import android.media.RingtoneManager
import android.net.Uri
import co.lordaria.flutter_contacts.common.BaseHandler
import co.lordaria.flutter_contacts.common.argString
import co.lordaria.flutter_contacts.ringtones.handlers.RingtoneUtils
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService

class SetDefaultUriImpl(context: Context, executor: ExecutorService) : BaseHandler(context, executor) {

    override fun handleImpl(call: MethodCall, result: MethodChannel.Result) {
        // A missing type throws here, before anything is written.
        val type = call.argument<String>("type")!!
        // Without ringtoneUri, a null Uri is written for that type; Android requires the
        // WRITE_SETTINGS permission for this write.
        RingtoneManager.setActualDefaultRingtoneUri(
            context,
            RingtoneUtils.parseRingtoneType(type),
            call.argString("ringtoneUri")?.let { Uri.parse(it) }
        )
        postResult(result, null)
    }

}
