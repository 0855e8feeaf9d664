/*
 * Loads a Bitmap or GIF source into an ImageView with Glide, adds a border transformation when a
 * border is given, and logs each stage through the SDK instance's logger. Any failure, including
 * an unsupported source, is caught and logged rather than thrown to the caller.
 */
package app.inapp.log

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.moengage.core.internal.model.SdkInstance
import com.moengage.inapp.internal.engine.builder.BorderTransformation
import com.moengage.inapp.internal.model.Border

/**
 * A simple [Function0] implementation that performs the actual image load of a [Bitmap]
 * or, when [isGif] is set, a GIF source.
 */
class ImageLoadTask(
    val context: Context,
    val sdkInstance: SdkInstance,
    val imageView: ImageView,
    val src: Any,
    val border: Border?,
    val borderSize: Float,
    val isGif: Boolean
) : Function0<Unit> {
    override fun invoke() {
        try {
            // Glide ties a request to the lifecycle of the context it is given, so using the
            // application context keeps this load from being bound to an Activity.
            val requestManager = Glide.with(context.applicationContext)
            // A Bitmap source is checked first, so a Bitmap loads as a bitmap even when isGif is
            // true, and any other source type needs isGif set.
            var requestBuilder: RequestBuilder<*> = when {
                src is Bitmap -> {
                    sdkInstance.logger.log { TriggeredAndUtilsLog(25).invoke() as String }
                    requestManager.asBitmap()
                }
                isGif -> {
                    sdkInstance.logger.log { TriggeredAndUtilsLog(26).invoke() as String }
                    requestManager.asGif()
                }
                else -> {
                    // This throw lands in the catch below, so a source that is neither a Bitmap
                    // nor flagged as a GIF ends as a logged error.
                    throw Exception("loadImage(): src type is not supported")
                }
            }
            if (border != null) {
                // The transform is attached before load and into are called, so it applies to this
                // request.
                requestBuilder = requestBuilder.transform(BorderTransformation(border, borderSize))
            }
            requestBuilder.load(src).into(imageView)
            sdkInstance.logger.log { TriggeredAndUtilsLog(27).invoke() as String }
        } catch (e: Throwable) {
            // Catching Throwable also covers errors raised by Glide, and the throwable is passed
            // to the logger at level 1 together with message 28.
            sdkInstance.logger.log(1, e) { TriggeredAndUtilsLog(28).invoke() as String }
        }
    }
}
