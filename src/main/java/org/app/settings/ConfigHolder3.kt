/*
 * Stores a ConfigurationHolder wrapped in a ConfigHolder, and getConfig unwraps it, returning null
 * while config is unset.
 */
package org.app.settings

internal abstract class ConfigHolder3 {
    @JvmField
    var config: ConfigHolder? = null

    constructor()

    open fun setConfig(internalConfiguration: ConfigurationHolder) {
        this.config = ConfigHolder(internalConfiguration)
    }

    fun getConfig(): ConfigurationHolder? {
        return this.config?.internalConfiguration
    }
}
