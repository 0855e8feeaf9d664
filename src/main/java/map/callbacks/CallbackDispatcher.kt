/*
 * Applies one of four actions chosen by kind to two captured values and the call argument. Each
 * value is cast to the type its branch needs, whatever the constructor names suggest. Kinds 0 and
 * 1 apply logo or scale bar settings to a builder using a Context. Kind 2 passes the cache, editor
 * and IOException to an Editor helper, and any other kind posts d(23, sink, list) through the b
 * member.
 */
package map.callbacks

import android.content.Context

import com.mapbox.maps.mapbox_maps.mapping.a
import com.mapbox.maps.mapbox_maps.pigeons.LogoSettings
import com.mapbox.maps.mapbox_maps.pigeons.ScaleBarSettings
import com.mapbox.maps.renderer.d
import com.microsoft.clarity.api.ConnectivityChangedStreamHandlerImpl
import com.microsoft.clarity.generated.PigeonEventSink

import java.io.IOException

import okhttp3.internal.cache.DiskLruCache

class CallbackDispatcher(
    private val kind: Int,
    private val customImageFetcherActivity: Any?,
    private val imageView: Any?,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?) = when (kind) {
    0 -> with(customImageFetcherActivity as LogoSettings) {
            this.a(imageView as Context, p1 as com.mapbox.maps.plugin.logo.generated.LogoSettings.Builder)
        }
    1 -> with(customImageFetcherActivity as ScaleBarSettings) {
            this.a(imageView as Context, p1 as com.mapbox.maps.plugin.scalebar.generated.ScaleBarSettings.Builder)
        }
    2 -> DiskLruCache.Editor.a(
            customImageFetcherActivity as DiskLruCache,
            imageView as DiskLruCache.Editor,
            p1 as IOException,
        )
    else -> with(customImageFetcherActivity as ConnectivityChangedStreamHandlerImpl) {
            b.post(d(23, imageView as PigeonEventSink, p1 as List<*>))
            // Unit is returned whatever post returns.
            Unit
        }
    }
}
