// Stand-in for the flutter_contacts plug-in's ringtone helpers (not in the tree): type names and the
// map a ringtone is answered with.
package co.lordaria.flutter_contacts.ringtones.handlers

import android.content.Context
import android.media.RingtoneManager
import android.net.Uri
import android.provider.MediaStore

object RingtoneUtils {

    fun parseRingtoneType(type: String?): Int = when (type) {
        "ringtone" -> RingtoneManager.TYPE_RINGTONE
        "notification" -> RingtoneManager.TYPE_NOTIFICATION
        "alarm" -> RingtoneManager.TYPE_ALARM
        else -> RingtoneManager.TYPE_ALL
    }

    /** "ringtone", "notification" or "alarm" as the media store marks the sound; null when unknown. */
    fun getRingtoneType(context: Context, uri: Uri): String? {
        val columns = arrayOf(MediaStore.Audio.AudioColumns.IS_RINGTONE, MediaStore.Audio.AudioColumns.IS_NOTIFICATION, MediaStore.Audio.AudioColumns.IS_ALARM)
        return try {
            context.contentResolver.query(uri, columns, null, null, null)?.use { cursor ->
                if (!cursor.moveToFirst()) null
                else if (cursor.getInt(0) != 0) "ringtone"
                else if (cursor.getInt(1) != 0) "notification"
                else if (cursor.getInt(2) != 0) "alarm"
                else null
            }
        } catch (e: Exception) {
            null
        }
    }

    fun buildRingtoneInfo(context: Context, uri: Uri, title: String?, type: String?, withMetadata: Boolean): Map<String, Any?> {
        val info = linkedMapOf<String, Any?>("uri" to uri.toString())
        if (withMetadata) {
            info["title"] = title
            info["type"] = type
        }
        return info
    }
}
