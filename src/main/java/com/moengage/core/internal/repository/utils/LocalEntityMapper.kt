/*
 * Converts session and traffic-source models to and from their database entity forms, copying
 * fields one by one. The session entity holds its source as a list, while the model holds one
 * nullable source. Writing wraps it in a list of zero or one elements, and reading takes the first
 * element back, so a round trip keeps the source.
 */
package com.moengage.core.internal.repository.utils

import com.moengage.core.internal.model.analytics.TrafficSource
import com.moengage.core.internal.model.analytics.UserSession
import com.moengage.core.internal.model.database.entity.analytics.TrafficSourceEntity
import com.moengage.core.internal.model.database.entity.analytics.UserSessionEntity

internal fun TrafficSourceEntity.toTrafficSource(): TrafficSource {
    return TrafficSource(
        source = source,
        medium = medium,
        campaignName = campaignName,
        campaignId = campaignId,
        sourceUrl = sourceUrl,
        content = content,
        term = term,
        extras = extras
    )
}

internal fun TrafficSource.toTrafficSourceEntity(): TrafficSourceEntity {
    return TrafficSourceEntity(
        source = source,
        medium = medium,
        campaignName = campaignName,
        campaignId = campaignId,
        sourceUrl = sourceUrl,
        content = content,
        term = term,
        extras = extras
    )
}

internal fun UserSessionEntity.toUserSession(): UserSession {
    // An empty list gives a null source; if the list holds several sources, all but the first are
    // dropped.
    val trafficSource = this.source.firstOrNull()?.toTrafficSource()
    return UserSession(
        sessionId = sessionId,
        startTime = startTime,
        source = trafficSource,
        lastInteractionTime = lastInteractionTime
    )
}

internal fun UserSession.toUserSessionEntity(): UserSessionEntity {
    return UserSessionEntity(
        sessionId = sessionId,
        startTime = startTime,
        source = listOfNotNull(source?.toTrafficSourceEntity()),
        lastInteractionTime = lastInteractionTime
    )
}
