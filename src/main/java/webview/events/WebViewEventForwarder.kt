package webview.events

import com.microsoft.clarity.generated.PigeonEventSink
import com.microsoft.clarity.generated.WebViewErrorEventData
import com.microsoft.clarity.generated.WebViewMessageEventData

/**
 * Forwards web view event data to [sink].
 * A [type] of 0 forwards error events, any other value forwards message events.
 * */
class WebViewEventForwarder(
    private val sink: PigeonEventSink,
    private val type: Int,
) : (Any) -> Unit {

    /**
     * The cast is unchecked, so passing data that doesn't match the type selected by [type] throws
     * ClassCastException and nothing reaches the sink.
     */
    override fun invoke(eventData: Any) {
        when (type) {
            0 -> {
                sink.success((eventData as WebViewErrorEventData))
            }

            else -> {
                sink.success((eventData as WebViewMessageEventData))
            }
        }
    }
}
