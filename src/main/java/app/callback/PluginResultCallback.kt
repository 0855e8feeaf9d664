/*
 * Turns several platform and SDK callbacks into replies on one Flutter MethodChannel.Result,
 * turning each payload into a success value or an error. kind is read only by onComplete and
 * onSendFinish. The other callbacks ignore it. A Flutter result takes only one reply, so each
 * instance should serve a single callback that fires once.
 */
package app.callback

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.jarvan.fluwx.FluwxPlugin
import com.moengage.core.listeners.UserDeletionListener
import com.moengage.core.model.user.deletion.UserDeletionData
import com.moengage.inapp.listeners.SelfHandledCampaignsAvailableListener
import com.moengage.inapp.model.SelfHandledCampaignsData
import com.moengage.plugin.base.internal.selfHandledInAppsToJson
import com.moengage.plugin.base.internal.userDeletionDataToJson
import com.moengage.plugin.base.internal.model.listeners.data.UserIdentityListener
import com.tencent.mm.opensdk.openapi.SendReqCallback
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject

/**
 * The review path in MultiCallbackAdapter builds this with kind 1, so a completed review flow
 * replies null.
 */
class PluginResultCallback(
    val result: MethodChannel.Result,
    val kind: Int,
) : OnCompleteListener<Any?>, SendReqCallback, SelfHandledCampaignsAvailableListener,
    UserIdentityListener, UserDeletionListener {
    /**
     * Kind 0 reports the task outcome as true or false. Any other kind replies null whatever the
     * outcome.
     */
    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            0 -> {
                if (task.isSuccessful) result.success(true) else result.success(false)
            }

            // InAppReviewPlugin
            else -> {
                result.success(null)
            }
        }
    }

    override fun onSendFinish(success: Boolean) {
        // Kind 2 and every other kind both pass the send outcome on, each to its own FluwxPlugin
        // helper.
        when (kind) {
            2 -> {
                FluwxPlugin.a(result, success)
            }

            else -> {
                FluwxPlugin.b(result, success)
            }
        }
    }

    override fun onCampaignsAvailable(data: SelfHandledCampaignsData?) {
        // Handle campaign data callback.
        if (data == null) {
            result.error(
                "SELF_HANDLED_IN_APPS_ERROR",
                "Error occurred",
                null,
            )
        } else {
            result.success(data.selfHandledInAppsToJson().toString())
        }
    }

    override fun onIdentityAvailable(map: Map<String, Any>?) {
        // A null map is sent as a null success. Otherwise the map is serialized to a JSON object
        // string, for example {"id":"x"}.
        result.success(map?.let { JSONObject(it).toString() })
    }

    override fun onResult(data: UserDeletionData) {
        // Deletion data always succeeds, sent as its JSON string form.
        result.success(data.userDeletionDataToJson().toString())
    }
}
