/*
 * Stops playback by calling stop on the PlayImpl passed in, which must be the same instance that
 * started playing, then answers null.
 */
package co.lordaria.flutter_contacts.ringtones.impl

import android.content.Context
import co.lordaria.flutter_contacts.common.BaseHandler
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService

class StopImpl(context: Context, executor: ExecutorService, private val playRingtoneImpl: PlayImpl) : BaseHandler(context, executor) {

    override fun handleImpl(call: MethodCall, result: MethodChannel.Result) {
        playRingtoneImpl.stop()
        postResult(result, null)
    }

}
