/*
 * Puts config into the holder's store, then passes the stored value to AuthStorage.save.
 */
package org.app.settings

import android.content.Context

class ConfigApplyAction(
    val holder: AuthenticationRepository,
    val context: Context,
    val config: Authentication
) {
    fun applyConfig() {
        holder.store.value.set(config)
        // Reads the value back from the store rather than passing config directly.
        AuthStorage.save(context,holder.store.value.get())
    }
}
