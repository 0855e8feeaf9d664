/*
 * Wraps the config response as one string in an inline value class.
 */
package com.moengage.core.internal.model.network.config

@JvmInline
internal value class ConfigApiResponseData(
    val data: String
)
