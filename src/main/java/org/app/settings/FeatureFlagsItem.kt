/*
 * A serializable pair of a flag name and its boolean value.
 */
package org.app.settings

import kotlinx.serialization.Serializable

@Serializable
data class FeatureFlagsItem  constructor(
    val name: String,
    val value: Boolean
)
