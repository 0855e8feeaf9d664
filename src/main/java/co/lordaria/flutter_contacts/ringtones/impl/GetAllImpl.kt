/*
 * Lists every ringtone of one requested type by walking RingtoneManager's cursor. It builds one
 * entry per row through RingtoneUtils.buildRingtoneInfo and posts the whole list as a single
 * result.
 */
package co.lordaria.flutter_contacts.ringtones.impl

import android.content.Context
import android.media.RingtoneManager
import android.net.Uri
import co.lordaria.flutter_contacts.common.BaseHandler
import co.lordaria.flutter_contacts.common.argBool
import co.lordaria.flutter_contacts.common.argString
import co.lordaria.flutter_contacts.ringtones.handlers.RingtoneUtils
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService

class GetAllImpl(context: Context, executor: ExecutorService) : BaseHandler(context, executor) {

    override fun handleImpl(call: MethodCall, result: MethodChannel.Result) {
        val type = call.argString("type")
        val ringtoneType = RingtoneUtils.parseRingtoneType(type)
        // withMetadata falls back to false here, unlike GetImpl, which falls back to true; when it
        // is false, the title and type stay null for every row.
        val withMetadata = call.argBool("withMetadata", false)
        val ringtoneManager = RingtoneManager(context)
        ringtoneManager.setType(ringtoneType)
        val data = mutableListOf<Any?>()

        // A null cursor skips the loop, so an empty list is posted; use closes the cursor even if
        // a row throws.
        ringtoneManager.cursor?.use { cursor ->
            while (cursor.moveToNext()) {
                val ringtoneUri = Uri.parse(cursor.getString(2) + "/" + cursor.getString(0))
                val ringtoneTitle = if (withMetadata) cursor.getString(1) else null
                // This ringtoneType shadows the Int given to setType and holds RingtoneUtils'
                // per-item value instead.
                val ringtoneType = if (withMetadata) RingtoneUtils.getRingtoneType(context, ringtoneUri) else null
                data.add(RingtoneUtils.buildRingtoneInfo(context, ringtoneUri, ringtoneTitle, ringtoneType, withMetadata))
            }
        }

        postResult(result, data)
    }

}
