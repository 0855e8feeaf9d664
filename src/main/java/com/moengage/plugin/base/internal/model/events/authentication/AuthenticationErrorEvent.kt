/*
 * Event that carries an AuthenticationError under the given EventType; toString puts the error
 * into its text so it can be logged as is.
 */
package com.moengage.plugin.base.internal.model.events.authentication

import com.moengage.core.model.authentication.AuthenticationError
import com.moengage.plugin.base.internal.model.events.Event
import com.moengage.plugin.base.internal.model.events.EventType

class AuthenticationErrorEvent(
    eventType: EventType,
    val authenticationError: AuthenticationError
) : Event(eventType) {

    override fun toString(): String {
        return "AuthenticationErrorEvent(authenticationError=$authenticationError)"
    }
}
