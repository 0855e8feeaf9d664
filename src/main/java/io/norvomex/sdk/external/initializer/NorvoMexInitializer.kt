/*
 * Passes the Context that androidx.startup supplies at app startup on to NorvoMex. It does not
 * depend on any other initializer.
 */
package io.norvomex.sdk.external.initializer

import android.content.Context
import androidx.startup.Initializer
import io.norvomex.sdk.external.NorvoMex

internal class NorvoMexInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        NorvoMex.provideContext(context)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
