/*
 * Adapts a Context callback to the controller. Types 0 and 2 call controller.c() and ignore the
 * context, while type 1 and every other value pass the context to onMetaSyncSuccess.
 */
package app.inapp.log

import android.content.Context
import com.moengage.inapp.internal.InAppController

class InAppSyncCallback(val controller: InAppController, val callbackType: Int) : Function1<Context, Unit> {
    override fun invoke(context: Context) {
        when (callbackType) {
            0 -> controller.c()
            1 -> controller.onMetaSyncSuccess(context)
            2 -> controller.c()
            else -> controller.onMetaSyncSuccess(context)
        }
    }
}
