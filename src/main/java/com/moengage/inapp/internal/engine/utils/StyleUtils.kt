package com.moengage.inapp.internal.engine.utils

import com.moengage.inapp.internal.model.NativeCampaignPayload
import com.moengage.inapp.internal.model.style.ContainerStyle

/**
 * Fetches the primary container from payload and returns it after typecasting it to [ContainerStyle].
 *
 * @param payload payload containing the style for primary container.
 * @return primary container style after typecasting.
 * @throws IllegalStateException - if type-cast fails.
 */
@Throws(IllegalStateException::class)
internal fun getPrimaryContainerStyle(payload: NativeCampaignPayload): ContainerStyle {
    // Throws ClassCastException if the primary container's style is not a ContainerStyle.
    return payload.primaryContainer.style as ContainerStyle
}
