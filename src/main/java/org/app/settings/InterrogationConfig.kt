/*
 * Serializable interrogation settings with defaults, encoded to JSON through the shared sdkJson
 * instance. The body properties all have initializers, so kotlinx.serialization treats them as
 * optional, and whether their default values appear in the output depends on sdkJson's
 * encodeDefaults setting.
 */
package org.app.settings

import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString

@Serializable
internal class InterrogationConfig(
    val interrogationStrategy: String = "interrogateOnPreparedRequest",
) : BackgroundState() {
    var enabled: Boolean = false
    var storeHashes: Boolean = false
    var maxRetries: Int = 0
    var timeoutMs: Int? = null
    var expirationKey: String? = "expirationOfToken"
    var limitA: Int? = null
    var limitB: Int? = null
    var limitC: Int? = null

    override fun toJson(): String {
        return sdkJson.encodeToString(this)
    }
}
