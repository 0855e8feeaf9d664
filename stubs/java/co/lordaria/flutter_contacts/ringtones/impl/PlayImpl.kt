// Stand-in for the flutter_contacts plug-in's ringtone player handler (not in the tree): plays the
// given ringtone, one at a time.
package co.lordaria.flutter_contacts.ringtones.impl

import android.content.Context
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import co.lordaria.flutter_contacts.common.BaseHandler
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService

class PlayImpl(context: Context, executor: ExecutorService) : BaseHandler(context, executor) {

    private var ringtone: Ringtone? = null

    override fun handleImpl(call: MethodCall, result: MethodChannel.Result) {
        stop()
        ringtone = RingtoneManager.getRingtone(context, Uri.parse(call.argument<String>("ringtoneUri")!!))
        ringtone?.play()
        postResult(result, null)
    }

    fun stop() {
        ringtone?.stop()
        ringtone = null
    }
}
