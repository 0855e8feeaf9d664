/*
 * Serializable holder of the appId that PayloadData carries under the accountMeta key.
 */
package com.moengage.plugin.base.internal.model

import kotlinx.serialization.Serializable

@Serializable
internal class InstanceMeta(
    val appId: String,
)
