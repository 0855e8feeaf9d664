/*
 * Describes a single ringtone given its URI, optionally adding a title and a type, and posts the
 * info built by RingtoneUtils.
 */
package co.lordaria.flutter_contacts.ringtones.impl

import android.content.Context
import android.media.RingtoneManager
import android.net.Uri
import co.lordaria.flutter_contacts.common.BaseHandler
import co.lordaria.flutter_contacts.common.argBool
import co.lordaria.flutter_contacts.ringtones.handlers.RingtoneUtils
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService

class GetImpl(context: Context, executor: ExecutorService) : BaseHandler(context, executor) {

    override fun handleImpl(call: MethodCall, result: MethodChannel.Result) {
        val ringtoneUri = Uri.parse(call.argument<String>("ringtoneUri")!!)
        // Metadata is included unless the caller passes withMetadata as false.
        val withMetadata = call.argBool("withMetadata", true)
        // The title comes from loading a Ringtone for the URI; if getRingtone returns null, the
        // title is null rather than an error.
        val ringtoneTitle = if (withMetadata) RingtoneManager.getRingtone(context, ringtoneUri)?.getTitle(context) else null
        val ringtoneType = if (withMetadata) RingtoneUtils.getRingtoneType(context, ringtoneUri) else null
        postResult(result, RingtoneUtils.buildRingtoneInfo(context, ringtoneUri, ringtoneTitle, ringtoneType, withMetadata))
    }

}
