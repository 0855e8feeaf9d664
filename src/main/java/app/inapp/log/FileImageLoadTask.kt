/*
 * Loads an image from a local file into an ImageView by logging TriggeredAndUtilsLog message 29
 * and then passing the stored context, SDK instance, view, file, border and border size to
 * loadImage.
 */
package app.inapp.log

import android.content.Context
import android.widget.ImageView
import com.moengage.core.internal.model.SdkInstance
import com.moengage.inapp.internal.loadImage
import com.moengage.inapp.internal.model.Border
import java.io.File

/**
 * A simple [Function0] implementation that loads an image from a [File].
 */
class FileImageLoadTask(
    val sdkInstance: SdkInstance,
    val context: Context,
    val imageView: ImageView,
    val targetFile: File,
    val border: Border?,
    val borderSize: Float,
) : Function0<Unit> {
    override fun invoke() {
        sdkInstance.logger.log { TriggeredAndUtilsLog(29).invoke() as String }
        // The trailing true is fixed for every file load made through this task.
        loadImage(context, sdkInstance, imageView, targetFile, border, borderSize, true)
    }
}
